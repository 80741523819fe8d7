/*
 * Walks the school-news flow under Robolectric. The menu row opens NewsActivity, the first page
 * fills ten rows, and load-more is tried through a server outage and a missing network before it
 * fetches the last page. A row then opens the details screen, whose page fetch makes the stub
 * server count the view. Because the list wraps its adapter in a HeaderViewListAdapter, counts are
 * read from the wrapped adapter, while visible rows are reached through row(). The view count is
 * checked three times: in the extra passed to details, in the list after returning, and in a
 * freshly opened screen.
 */
package com.evravex.yb.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.news.activity.NewsActivity;
import com.evravex.yb.news.activity.NewsDetailsActivity;
import com.evravex.yb.news.domain.News;
import com.evravex.yb.stub.YbServer;

/** School news (menu 园所): pages of 10, more on pulling up, a row opens its details and counts the view. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	YbServer server;

	@Before
	public void server() {
		server = Tests.server();
	}

	/**
	 * Turns an adapter position into the child now on screen; getChildAt gives null for a position
	 * scrolled out of view, which is why the list is reset with setSelection(0) before row 1 is
	 * clicked.
	 */
	static View row(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void pagesOfTenAndARowOpensItsDetails() throws Exception {
		MainTabActivity main = Tests.start(MainTabActivity.class);
		Tests.login(Tests.PHONE, Tests.PWD);
		Tests.click(main, R.id.company);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		NewsActivity news = Tests.controller(NewsActivity.class, intent).get();
		final ListView list = (ListView) news.findViewById(R.id.dynamic_list);
		// The wrapped adapter counts news rows only, without the list's header and footer views.
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Tests.until("page 1", () -> rows.getCount() == 10);
		Tests.idle();
		assertEquals(" | 儿童春季饮食小贴士 | 2016-03-19 | 浏览：73", Tests.texts(row(list, 1)));

		// pulling up past the last row loads page 2 (the class's own news), which is the last
		View more = news.findViewById(R.id.pagelistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		// a failed load-more: the next one asks for the same page again
		server.down(true);
		more.performClick();
		Tests.idle();
		Tests.drain("REQUESTFOR");
		server.down(false);
		// and one without network
		ConnectivityManager cm = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network stands for no connection. The saved NetworkInfo is restored
		// afterwards so that the third click can reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		Tests.idle();
		more.performClick();
		Tests.idle();
		shadowOf(cm).setActiveNetworkInfo(network);
		more.performClick();
		// Page 2 adds two rows, making 12, and the 暂无更多 toast and the hidden footer show it was
		// taken as the last page.
		Tests.until("page 2", () -> rows.getCount() == 12);
		assertEquals("小班(1)班新学期家长会通知", ((News) rows.getItem(11)).getNews_Title());
		assertEquals("暂无更多", Tests.toast());
		assertEquals(View.GONE, more.getVisibility());

		list.setSelection(0);
		Tests.idle();
		list.performItemClick(row(list, 1), 1, 0);
		ShadowActivity.IntentForResult next = shadowOf(news).getNextStartedActivityForResult();
		assertEquals(NewsDetailsActivity.class.getName(), next.intent.getComponent().getClassName());
		// The news passed to details already carries 74, one more than the 73 shown in the list.
		assertEquals("74", ((News) next.intent.getSerializableExtra("NOTICE")).getNews_ClicksCount());
		NewsDetailsActivity details = Tests.controller(NewsDetailsActivity.class, next.intent).get();
		assertEquals("儿童春季饮食小贴士", ((TextView) details.findViewById(R.id.news_title)).getText().toString());
		String page = shadowOf((WebView) details.findViewById(R.id.web)).getLastLoadedUrl();
		assertEquals(server.url() + "/detail.html?uid=n-10", page);
		// Robolectric's WebView loads nothing: fetch the page as the phone's would, and the server counts the view
		try (Scanner served = new Scanner(new URL(page).openStream(), "UTF-8")) {
			assertTrue(served.useDelimiter("\\A").next().contains("儿童春季饮食小贴士"));
		}

		details.onBackPressed();
		// The details screen's result code is handed back to the list by hand, and row 1 must then
		// show 74.
		shadowOf(news).receiveResult(next.intent, shadowOf(details).getResultCode(), null);
		Tests.idle();
		assertEquals(" | 儿童春季饮食小贴士 | 2016-03-19 | 浏览：74", Tests.texts(row(list, 1)));

		// reopening 园所新闻 shows the count the server kept
		NewsActivity again = Tests.controller(NewsActivity.class, intent).get();
		final ListView list2 = (ListView) again.findViewById(R.id.dynamic_list);
		final ListAdapter rows2 = ((HeaderViewListAdapter) list2.getAdapter()).getWrappedAdapter();
		// The new screen loads its count from the server, so the 74 checked here does not depend
		// on the first screen's rows.
		Tests.until("reopened", () -> rows2.getCount() == 10);
		Tests.idle();
		assertEquals(" | 儿童春季饮食小贴士 | 2016-03-19 | 浏览：74", Tests.texts(row(list2, 1)));
	}
}
