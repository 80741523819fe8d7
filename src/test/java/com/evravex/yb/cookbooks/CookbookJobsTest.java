/*
 * Opens the cookbook screen from the main menu after a login and checks the week rows built from
 * the stub server's entries, their icons, their picture grids and the pager the pictures open.
 * Both tests share open(). The second test first puts the member into another class on the server,
 * so the same path ends in the empty state. icon reads the resource id a row's head image was
 * created from.
 */
package com.evravex.yb.cookbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.cookbooks.activity.CookBooksActivity;
import com.evravex.yb.cookbooks.adapter.CookbookAdapter;
import com.evravex.yb.entity.CookBookEntity;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.stub.YbServer;

/** The cookbook and timetable (menu 食谱). */
@RunWith(RobolectricTestRunner.class)
public class CookbookJobsTest {

	YbServer server;

	@Before
	public void server() {
		server = Tests.server();
	}

	static CookBooksActivity open() {
		MainTabActivity main = Tests.start(MainTabActivity.class);
		Tests.login(Tests.PHONE, Tests.PWD);
		Tests.click(main, R.id.cook_book);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CookBooksActivity.class.getName(), intent.getComponent().getClassName());
		return Tests.controller(CookBooksActivity.class, intent).get();
	}

	static int icon(View row) {
		// Robolectric's shadow keeps the resource id a drawable was made from, so icons are
		// compared by id rather than by pixels.
		return shadowOf(((ImageView) row.findViewById(R.id.head)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void weeksWithMenusTimetablesAndTheirPictures() {
		CookBooksActivity book = open();
		final ListView list = (ListView) book.findViewById(R.id.listview);
		// Rows pair up by week: row 0 is week 1's menu, row 1 its timetable, and row 2 starts week
		// 2.
		Tests.until("cookbook", () -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
		Tests.idle();
		View menu = list.getChildAt(0), timetable = list.getChildAt(1);
		assertEquals(" | 第1周(2月29日-3月4日) | 食谱", Tests.texts(menu));
		assertEquals(R.drawable.cookbook_cook_icon, icon(menu));
		assertEquals(" | 课程表", Tests.texts(timetable));
		assertEquals(R.drawable.cookbook_edu_icon, icon(timetable));
		assertEquals(View.VISIBLE, timetable.findViewById(R.id.line).getVisibility());
		assertTrue(Tests.texts(list.getChildAt(2)).contains("第2周(3月7日-3月11日)"));

		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		View picture = ((ViewGroup) grid.getChildAt(1)).findViewById(R.id.album_pic);
		assertTrue(grid.getWidth() > 0);
		// Each picture is a square a third of the grid's width, matching the three columns.
		assertEquals(grid.getWidth() / 3, picture.getWidth());
		assertEquals(grid.getWidth() / 3, picture.getHeight());
		assertEquals(3, grid.getNumColumns());
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(1, ((GridView) timetable.findViewById(R.id.gridview)).getAdapter().getCount());
		picture.performClick();
		Intent pager = shadowOf(book).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// Tapping the second picture opens the pager at index 1 with both of the week's picture
		// urls in order.
		assertEquals(1, pager.getIntExtra("image_index", -1));
		assertEquals(Arrays.asList(server.url() + "/files/img/menu-w1-1.png", server.url() + "/files/img/menu-w1-2.png"),
				pager.getStringArrayListExtra("image_urls"));

		// the menu's row recycled for an entry without content shows no pictures
		View reused = new CookbookAdapter(book, Arrays.asList(new CookBookEntity(5, null, 1, ""))).getView(0, menu, list);
		// Passing the menu row back as the convert view checks that, for an entry without content,
		// the adapter clears the grid's adapter instead of keeping the old pictures.
		assertEquals(null, ((GridView) reused.findViewById(R.id.gridview)).getAdapter());
	}

	@Test
	public void aKindergartenWithoutEntriesShowsTheEmptyState() {
		Map<String, String> p = new HashMap<String, String>();
		p.put("loginMemberUid", "m-0001");
		p.put("classUid", "cls-02-1");
		// Calling JoinClass directly on the store puts the seeded member into cls-02-1, whose
		// kindergarten has no entries, before the screen opens.
		server.store().call("JoinClass", p);
		final CookBooksActivity book = open();
		Tests.until("empty", () -> book.findViewById(R.id.no_data_layout).isShown());
		assertEquals(View.GONE, book.findViewById(R.id.have_data_layout).getVisibility());
		assertEquals(" | 暂无数据", Tests.texts(book.findViewById(R.id.no_data_layout)));
	}
}
