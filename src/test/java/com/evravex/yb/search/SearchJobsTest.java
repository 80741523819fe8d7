/*
 * Tests the search screen's history and suggestions, then the main search with its history, its
 * result screen and paging, against the stub server. Each screen is started a second time to show
 * that history outlives the instance that wrote it. Rows.texts and Rows.count read list rows, and
 * Tests.loadMore and Tests.failedLoadMore drive the result list's paging.
 */
package com.evravex.yb.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.courses.Rows;
import com.evravex.yb.search.activity.MainSearchActivity;
import com.evravex.yb.search.activity.MainSearchResultActivity;
import com.evravex.yb.search.activity.SearchActivity;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.video.fragment.VideoPlayActivity;

/** Issue 16: the search screen, and the main search with its history and results. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	private YbServer server;

	@Before
	public void server() {
		server = Tests.server();
	}

	@Test
	public void searchScreenKeepsTheLastFiveAndSuggestsThem() {
		SearchActivity s = Tests.start(SearchActivity.class);
		Tests.click(s, R.id.serach);
		// An empty box only gives a toast and adds nothing to the history.
		assertEquals("请输入收索内容", Tests.toast());
		// Seven searches with one repeat. The repeated 儿歌 moves up instead of appearing twice, and
		// only the newest five remain, newest first, so 绘本, the oldest distinct entry, drops out.
		for (String t : new String[] { "儿歌", "绘本", "儿歌", "数字", "形状", "时钟", "折纸" }) {
			Tests.type(s, R.id.searchContent, t);
			Tests.click(s, R.id.serach);
		}
		assertEquals(" | 折纸\n | 时钟\n | 形状\n | 数字\n | 儿歌\n", Rows.texts((ListView) s.findViewById(R.id.search_history)));
		// del empties the search box.
		Tests.click(s, R.id.del);
		assertEquals("", ((AutoCompleteTextView) s.findViewById(R.id.searchContent)).getText().toString());

		final AutoCompleteTextView box = (AutoCompleteTextView) Tests.start(SearchActivity.class).findViewById(R.id.searchContent);
		box.setText("儿");
		// On a fresh screen, 儿 gives exactly one suggestion, the remembered 儿歌.
		Tests.until("suggestions for 儿", () -> box.getAdapter().getCount() == 1);
		assertEquals("儿歌", box.getAdapter().getItem(0));
	}

	@Test
	public void mainSearchOpensResultsAndKeepsItsOwnHistory() {
		MainSearchActivity m = Tests.start(MainSearchActivity.class);
		Tests.type(m, R.id.searchContent, "认识");
		// Enter in the box starts the result screen with the text as its content extra and puts it
		// at the top of the history.
		m.findViewById(R.id.searchContent).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent results = shadowOf(m).getNextStartedActivity();
		assertEquals(MainSearchResultActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("认识", results.getStringExtra("content"));
		ListView history = (ListView) m.findViewById(R.id.search_history);
		assertTrue(Rows.texts(history), Rows.texts(history).startsWith(" | 认识\n"));

		MainSearchActivity again = Tests.start(MainSearchActivity.class);
		history = (ListView) again.findViewById(R.id.search_history);
		// Clicking entry 0 on a new instance searches the saved 认识 again.
		history.performItemClick(null, 0, 0);
		assertEquals("认识", shadowOf(again).getNextStartedActivity().getStringExtra("content"));
		// with the keys, down stops at the last entry: the footer (the clear button) is no entry
		history.requestFocus();
		// Each key is sent as a down-then-up pair, as a real press would be.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER }) {
			history.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			history.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("认识", shadowOf(again).getNextStartedActivity().getStringExtra("content"));
		// Clearing the history shows noMsg and hides the list.
		history.findViewById(R.id.clean_history).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.noMsg).getVisibility());
		assertEquals(View.GONE, history.getVisibility());

		final MainSearchResultActivity r = Tests.controller(MainSearchResultActivity.class, results).get();
		final ListView list = (ListView) r.findViewById(R.id.search_result);
		// 认识 matches two courses; (?s) lets .* span the row breaks, and row 1 opens
		// VideoPlayActivity with uid co-104.
		Tests.until("results", () -> Rows.count(list) == 2);
		assertTrue(Rows.texts(list), Rows.texts(list).matches("(?s).*认识形状.*¥\t9\\.9.*"));
		list.performItemClick(null, 1, 0);
		Intent play = shadowOf(r).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("co-104", play.getStringExtra("uid"));

		final MainSearchResultActivity all = Tests.controller(MainSearchResultActivity.class,
				new Intent().putExtra("content", "儿童")).get();
		final ListView allList = (ListView) all.findViewById(R.id.search_result);
		// 儿童 matches eleven courses: ten on the first page, then a failed load, then a retry that
		// brings the eleventh and the 暂无更多 toast.
		Tests.until("a page of 10", () -> Rows.count(allList) == 10);
		Tests.failedLoadMore(server, allList);
		Tests.loadMore(allList);
		Tests.until("the last page", () -> Rows.count(allList) == 11);
		assertEquals("暂无更多", Tests.toast());
	}
}
