/*
 * Checks the launcher's MainTabActivity: its menu rows are all present, the menu button opens the
 * sliding menu, a left swipe closes it, and the menu header starts the login. The swipe is built
 * from raw touch events sent to the activity.
 */
package com.evravex.yb.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.main.fragment.MainTabActivity;

/** The app's start on the launcher: its menu, opened by the button and closed by a left swipe. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void setUp() {
		// Only a fresh stub is needed here; the returned server is not used.
		Tests.server();
	}

	@Test
	public void theMenuOpensClosesWithALeftSwipeAndItsHeaderOpensTheLogin() {
		MainTabActivity main = Tests.start(MainTabActivity.class);
		// All visible text under the window, joined, so each expected row label can be looked for.
		String texts = Tests.texts(main.getWindow().getDecorView());
		for (String row : new String[] { "登录 /注册", "观看历史", "宝宝相册", "宝宝成长", "晨检", "食谱", "缴费" }) {
			assertTrue(row + " in" + texts, texts.contains(row));
		}

		assertFalse(MainTabActivity.sm.isMenuShowing());
		Tests.click(main, R.id.menu_btn);
		assertTrue(MainTabActivity.sm.isMenuShowing());
		// from the strip of the home tab still in view, leftwards over the menu
		int x = MainTabActivity.sm.getWidth() - 10;
		swipe(main, x, x - 200);
		assertFalse(MainTabActivity.sm.isMenuShowing());

		Tests.click(main, R.id.menu_btn);
		Tests.click(main, R.id.head);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static void swipe(MainTabActivity main, int fromX, int toX) {
		// Down, a move to the midpoint at +50 ms, and up at +100 ms, all at y = 300. The idle lets
		// the menu finish closing.
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
		Tests.idle();
	}
}
