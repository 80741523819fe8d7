package com.evravex.yb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evravex.yb.R;
import com.evravex.yb.main.view.SlidingMenu;
import com.evravex.yb.view.datepicker.NumericWheelAdapter;
import com.evravex.yb.view.datepicker.OnWheelScrollListener;
import com.evravex.yb.view.datepicker.WheelView;
import com.evravex.yb.widget.ActionSheet;
import com.evravex.yb.widget.Method;
import com.evravex.yb.widget.PageListView;

/** The app's own views, driven as the screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	@Test
	public void pageListViewRefreshesAndLoadsMoreAtItsFooter() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		PageListView list = new PageListView(activity, null);
		activity.setContentView(list);
		final List<String> calls = new ArrayList<String>();
		list.setPageListViewListener(new PageListView.PageListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setPullLoadEnable(true);
		list.startRefresh();
		assertEquals(List.of("refresh"), calls);
		list.stopRefresh();
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(List.of("refresh"), calls);
		list.setSelection(list.getCount() - 2);
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(List.of("refresh", "more"), calls);
	}

	@Test
	public void yearWheelKeepsItsYearOnAStillDragAndMovesByTheRowsDragged() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		View picker = LayoutInflater.from(activity).inflate(R.layout.wheel_date_picker, null);
		final WheelView year = (WheelView) picker.findViewById(R.id.year);
		NumericWheelAdapter years = new NumericWheelAdapter(activity, 1960, 2026);
		years.setLabel("年");
		year.setViewAdapter(years);
		year.setCyclic(true);
		year.setCurrentItem(1996 - 1960);
		final List<Integer> heard = new ArrayList<Integer>();
		year.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				heard.add(-1);
			}

			public void onScrollingFinished(WheelView wheel) {
				heard.add(wheel.getCurrentItem() + 1960);
			}
		});
		int row = (int) (36 * activity.getResources().getDisplayMetrics().density);
		drag(year, 0);
		assertEquals(List.of(-1, 1996), heard);
		drag(year, -3 * row);
		assertEquals(List.of(-1, 1996, -1, 1999), heard);
		drag(year, 2 * row);
		assertEquals(1997, year.getCurrentItem() + 1960);
	}

	@Test
	public void actionSheetCallsBackWithTheTappedIndex() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<Integer> tapped = new ArrayList<Integer>();
		final ActionSheet sheet = new ActionSheet(activity);
		sheet.show("选择", new String[] { "拍照", "从相册选择" }, new Method.Action1<Integer>() {
			public void invoke(Integer index) {
				tapped.add(index);
				sheet.hide();
			}
		});
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
		items.getChildAt(1).performClick();
		assertEquals(List.of(1), tapped);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void slidingMenuToggles() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		SlidingMenu menu = new SlidingMenu(activity);
		menu.setMenu(new View(activity));
		menu.setContent(new View(activity));
		activity.setContentView(menu);
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(menu.isMenuShowing());
		menu.toggle();
		assertTrue(menu.isMenuShowing());
		assertEquals(0, menu.getScrollX());
		menu.toggle();
		assertFalse(menu.isMenuShowing());
		assertTrue(menu.getScrollX() > 0);
	}

	private static void drag(WheelView wheel, int dy) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 100 + dy, 0));
	}
}
