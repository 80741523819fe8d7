/*
 * Exercises four screens against the stub server that server() sets up before each test: the
 * collection list, the sliding-delete list, the play history and the in-app web screen. pages is
 * the paging check shared by the collection and history screens: a first page of 10, a failed
 * load-more, then the 11th row and the end of data. links asks the server's store directly how
 * many rows a call returns for the seeded member. That count lets the tests compare what a screen
 * shows with what the server holds.
 */
package com.evravex.yb.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.collect.change.XListViewActivity;
import com.evravex.yb.courses.Rows;
import com.evravex.yb.push.Informaticon;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.util.Constant;
import com.evravex.yb.video.fragment.VideoPlayActivity;
import com.evravex.yb.video.recoder.MyVideoRecoderActivity;

/** Issue 18: my collections, the sliding-delete list, the play history and the web screen. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

	private static YbServer server;

	@Before
	public void server() {
		server = Tests.server();
	}

	@Test
	public void myCollectionsPageEditAndCancel() {
		Tests.login(Tests.PHONE, Tests.PWD);
		MyCollectActivity c = Tests.start(MyCollectActivity.class);
		// pages also checks the first row's title, so a change in order fails there.
		ListView list = pages(c, "手指画入门");
		Rows.row(list, 0).findViewById(R.id.collect_web_view).performClick();
		Intent play = shadowOf(c).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// Tapping the row's collect_web_view starts the player with that row's course uid.
		assertEquals("co-105", play.getStringExtra("uid"));

		Tests.click(c, R.id.right_function);
		// right_function switches into edit mode: the rows show tick boxes and the button's label
		// changes.
		assertEquals("取消", ((TextView) c.findViewById(R.id.right_function)).getText().toString());
		assertEquals(View.VISIBLE, Rows.row(list, 0).findViewById(R.id.check_select).getVisibility());
		Tests.click(c, R.id.btn_cancle_collent);
		// Removing with nothing ticked is refused with this toast.
		assertEquals("请选择要取消收藏的视频", Tests.toast());
		Rows.row(list, 0).findViewById(R.id.rl_is_check).performClick();
		Tests.click(c, R.id.btn_cancle_collent);
		// The wait passes only once the server holds 10 collections (11 minus the removed one) and
		// the screen has reloaded without the removed title.
		Tests.until("the refresh without it", () -> links("GetCollectionList") == 10 && Rows.count(list) == 10
				&& !Rows.texts(list).contains("手指画入门"));
		assertTrue(Informaticon.get(c).getMyCollectNumber());

		Tests.click(c, R.id.left_content);
		// The tap on left_content before removing ends with zero collections on the server, so it
		// chose every row.
		Tests.click(c, R.id.btn_cancle_collent);
		Tests.until("no collections", () -> c.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
		assertEquals(0, links("GetCollectionList"));
		server.reset(); // the seeded collections again (the app has no screen that adds one)
		Tests.click(c, R.id.no_data_layout);
		// The empty panel is clickable and reloads: after the reset, the 10-row first page shows
		// again and the list is visible.
		Tests.until("a tap on the empty panel reloads", () -> Rows.count(list) == 10 && list.getVisibility() == View.VISIBLE);
	}

	@Test
	public void slidingListOpensARowAndDeletesIt() {
		Tests.login(Tests.PHONE, Tests.PWD);
		XListViewActivity x = Tests.start(XListViewActivity.class);
		final ListView list = (ListView) x.findViewById(R.id.xListView);
		Tests.until("the collections", () -> Rows.count(list) == 10);
		Tests.idle();
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		assertTrue(Tests.texts(row), Tests.texts(row).contains("手指画入门"));
		// The swipe runs along the middle of row 1, starting 20 pixels in from the right edge and
		// ending 200 pixels further left.
		int y = (row.getTop() + row.getBottom()) / 2, x0 = list.getWidth() - 20;
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, x0 }, { MotionEvent.ACTION_MOVE, x0 - 40 },
				{ MotionEvent.ACTION_MOVE, x0 - 200 }, { MotionEvent.ACTION_UP, x0 - 200 } };
		for (int[] m : moves) {
			// Each event is stamped 20 ms after the one before, so the list sees a drag spread
			// over time.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, m[0], m[1], y, 0));
		}
		View delete = row.findViewById(R.id.slide_view_delete);
		// The row is scrolled by exactly the delete button's width, so the button is fully shown.
		assertEquals(delete.getWidth(), row.getScrollX());
		delete.performClick();
		// The count drops from 10 to 9 right after the click, with no wait for the server.
		assertEquals(9, Rows.count(list));
		assertTrue(!Rows.texts(list).contains("手指画入门"));

		((com.evravex.yb.widget.PageListView) list).startRefresh();
		// A refresh started in code reloads the first page of 10.
		Tests.until("the list again", () -> Rows.count(list) == 10);

		// Constant.WSUrl is static, so the failing address is put back in finally; otherwise every
		// later test in the run would keep failing.
		String url = Constant.WSUrl;
		Constant.WSUrl = "http://127.0.0.1:9/default.asmx?";
		try {
			Tests.start(XListViewActivity.class);
			Tests.until("the failure shown", () -> "请检查网络设置".equals(Tests.toast()));
		} finally {
			Constant.WSUrl = url;
		}
	}

	@Test
	public void playHistoryListsThePlayedCoursesAndRemovesThem() {
		Tests.login(Tests.PHONE, Tests.PWD);
		VideoPlayActivity p = Tests.controller(VideoPlayActivity.class, new Intent().putExtra("uid", "co-108")).get();
		// Playing co-108 is what puts it into the history, which is checked at the end by the
		// single row that returns after the history is cleared and co-108 is played again.
		Tests.until("the play", () -> shadowOf((android.widget.VideoView) p.findViewById(R.id.videoView)).getVideoURIString() != null);
		MyVideoRecoderActivity h = Tests.start(MyVideoRecoderActivity.class);
		assertEquals("播放历史", ((TextView) h.findViewById(R.id.title_center)).getText().toString());
		ListView list = pages(h, "亲子律动操");
		Rows.row(list, 1).findViewById(R.id.collect_web_view).performClick();
		// Row 1 of the history plays co-103.
		assertEquals("co-103", shadowOf(h).getNextStartedActivity().getStringExtra("uid"));

		Tests.click(h, R.id.right_function);
		Tests.click(h, R.id.left_content);
		// Edit mode, choose all with left_content, then remove: the server's history empties and
		// the empty panel shows.
		Tests.click(h, R.id.btn_cancle_collent);
		Tests.until("an empty history", () -> h.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
		assertEquals(0, links("GetVideoList"));
		assertTrue(Informaticon.get(h).getHistoryNumber());
		VideoPlayActivity again = Tests.controller(VideoPlayActivity.class, new Intent().putExtra("uid", "co-108")).get();
		Tests.until("played again", () -> shadowOf((android.widget.VideoView) again.findViewById(R.id.videoView)).getVideoURIString() != null);
		Tests.click(h, R.id.no_data_layout);
		// Only co-108, played again after the clear, comes back on reload, so the list has one
		// row.
		Tests.until("a tap on the empty panel reloads", () -> Rows.count(list) == 1 && list.getVisibility() == View.VISIBLE);
	}

	@Test
	public void webScreenShowsItsPageWithTitleAndProgress() {
		String url = server.url() + "/help.html";
		CollectWebActivity w = Tests.controller(CollectWebActivity.class,
				new Intent().putExtra("url", url).putExtra("newsTitle", "使用帮助")).get();
		assertEquals("使用帮助", ((TextView) w.findViewById(R.id.title_center)).getText().toString());
		WebView web = (WebView) w.findViewById(R.id.web_wv);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		ProgressBar bar = (ProgressBar) w.findViewById(R.id.mProgress);
		// Robolectric does not run the page, so the clients' callbacks are called by hand: a start
		// and 60 percent show the bar at 60, and a finish hides it.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(60, bar.getProgress());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, bar.getVisibility());
	}

	/** The first page of 10 (first row named), then a failed load-more, and load more: the 11th, "no more", and load-more off. */
	private static ListView pages(Activity a, String first) {
		// Loading is asynchronous, so nothing is checked before the first page of 10 is in.
		final ListView list = (ListView) a.findViewById(R.id.lv_mycollect);
		Tests.until("a page of 10", () -> Rows.count(list) == 10);
		assertTrue(Rows.texts(list), Rows.texts(list).startsWith(" | " + first + " | "));
		Tests.failedLoadMore(server, list);
		Tests.loadMore(list);
		Tests.until("the last one", () -> Rows.count(list) == 11);
		// After the 11th row the screen shows the no-more toast and hides the footer content, so
		// load-more is off.
		assertEquals("暂无更多数据", Tests.toast());
		assertEquals(View.GONE, list.findViewById(R.id.pagelistview_footer_content).getVisibility());
		return list;
	}

	/** How many collections (or history rows) the seeded student has on the server. */
	private static int links(String call) {
		// Splitting the reply on Courses_Uid gives one piece more than the number of occurrences:
		// 10 occurrences give 11 pieces and a count of 10. With none, split returns the whole
		// string and the count is 0.
		Map<String, String> p = new HashMap<String, String>();
		p.put("memberUid", "m-0001");
		p.put("pageSize", "0");
		return server.store().call(call, p).split("Courses_Uid").length - 1;
	}
}
