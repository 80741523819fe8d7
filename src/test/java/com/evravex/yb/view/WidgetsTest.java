/*
 * Checks WheelView's drag handling with a cyclic year wheel over 1960 to 2026, starting at 1996. A
 * drag with no movement still reports a start and a finish but keeps the year, and a drag moves by
 * whole rows. The listener records -1 on each start and the year on each finish, so heard fills in
 * pairs.
 */
package com.evravex.yb.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.evravex.yb.R;
import com.evravex.yb.view.datepicker.NumericWheelAdapter;
import com.evravex.yb.view.datepicker.OnWheelScrollListener;
import com.evravex.yb.view.datepicker.WheelView;

/** The date wheel's drag, which the screens' tests set directly. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	@Test
	public void yearWheelKeepsItsYearOnAStillDragAndMovesByTheRowsDragged() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		View picker = LayoutInflater.from(activity).inflate(R.layout.wheel_date_picker, null);
		final WheelView year = (WheelView) picker.findViewById(R.id.year);
		NumericWheelAdapter years = new NumericWheelAdapter(activity, 1960, 2026);
		years.setLabel("年");
		year.setViewAdapter(years);
		year.setCyclic(true);
		// The wheel's current item is an offset from 1960, so 36 selects 1996.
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
		// Row height is 36 dp in pixels; at density 1 a row is 36 px, so -3 rows is a 108 px
		// upward drag.
		int row = (int) (36 * activity.getResources().getDisplayMetrics().density);
		drag(year, 0);
		assertEquals(List.of(-1, 1996), heard);
		// Dragging up three rows moves the year from 1996 to 1999.
		drag(year, -3 * row);
		assertEquals(List.of(-1, 1996, -1, 1999), heard);
		// Dragging down two rows from 1999 gives 1997.
		drag(year, 2 * row);
		assertEquals(1997, year.getCurrentItem() + 1960);
	}

	/**
	 * Sends down, move and up 50 ms apart at x 20, all sharing down time t, with the move and up
	 * both offset by dy from y 100.
	 */
	private static void drag(WheelView wheel, int dy) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 100 + dy, 0));
	}
}
