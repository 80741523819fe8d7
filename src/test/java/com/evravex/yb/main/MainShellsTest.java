/*
 * Covers the older main screens, MainActivity and MainFragment, and the home banner, all against
 * the YbServer stub. Gated rows are checked in three states: logged out, logged in without a
 * kindergarten, and fully logged in. The home page WebView is checked for the URL it loads and for
 * what the stub serves there. MainFragment's tabs are switched and the fragments left visible are
 * compared. The banner test reads the stub's banner list, then moves Robolectric's main-looper
 * clock to watch the pager advance every 5 s and stop once paused.
 */
package com.evravex.yb.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evravex.yb.R;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.Tests;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.charge.activity.ChargeListActivity;
import com.evravex.yb.dynamic.activity.DynamicActivity;
import com.evravex.yb.kindergarten.JioinKindergartenActivity;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.main.fragment.MainActivity;
import com.evravex.yb.main.fragment.MainFragment;
import com.evravex.yb.main.fragment.MainFragmentMenu1;
import com.evravex.yb.main.fragment.MainFragmentMenu2;
import com.evravex.yb.main.fragment.MainFragmentMenu3;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.main.view.SlidingMenu;
import com.evravex.yb.morningcheck.activity.MorningCheckActivity;
import com.evravex.yb.util.AppPerference;

/** The earlier main screens (MainActivity, MainFragment) and the home banner. */
@RunWith(RobolectricTestRunner.class)
public class MainShellsTest {

	private YbServer server;

	@Before
	public void setUp() {
		server = Tests.server();
	}

	@Test
	public void mainActivityShowsTheHomePageMenuFeedAndAsksBeforeLeaving() throws Exception {
		// logged out: a gated row opens the login screen
		MainActivity out = Tests.start(MainActivity.class);
		Tests.click(out, R.id.morning_check);
		assertEquals(LoginActivity.class.getName(), next(out));
		// logged in without a kindergarten: the kindergarten gate
		MyApplication.setLogin(true);
		Tests.click(out, R.id.charge);
		assertEquals(JioinKindergartenActivity.class.getName(), next(out));

		Tests.login(Tests.PHONE, Tests.PWD);
		// The launcher is started so the exit at the end can be shown to close it too.
		MainTabActivity launcher = Tests.start(MainTabActivity.class);
		MainActivity main = Tests.start(MainActivity.class);
		String uid = new AppPerference(main).getUserUid();
		String url = shadowOf((WebView) main.findViewById(R.id.web_wv)).getLastLoadedUrl();
		// The home page URL is the stub's base plus the stored member uid.
		assertEquals(server.url() + "/html/index.htm?loginMemberUid=" + uid, url);
		// Fetches that page from the stub over HTTP, to show it serves the logged-in account's
		// kindergarten.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("阳光幼儿园"));
		}

		SlidingMenu menu = (SlidingMenu) main.findViewById(R.id.id_menu);
		assertFalse(menu.isMenuShowing());
		Tests.click(main, R.id.menu_btn);
		assertTrue(menu.isMenuShowing());
		Tests.click(main, R.id.charge);
		assertEquals(ChargeListActivity.class.getName(), next(main));
		Tests.click(main, R.id.morning_check);
		assertEquals(MorningCheckActivity.class.getName(), next(main));

		Tests.click(main, R.id.right_function);
		Intent feed = shadowOf(main).getNextStartedActivity();
		assertEquals(DynamicActivity.class.getName(), feed.getComponent().getClassName());
		// The feed screen is told by an extra whether the user is logged in.
		assertTrue(feed.getBooleanExtra("isLogin", false));

		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确认退出?", shadowOf(dialog).getMessage().toString());
		// The exit is confirmed with the negative button; the screen and the launcher both finish.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Tests.idle();
		assertTrue(main.isFinishing());
		assertTrue("the launcher closes too", launcher.isFinishing());
	}

	@Test
	public void mainFragmentShowsItsMenuHomePageAndThreeTabs() {
		MainFragment main = Tests.controller(MainFragment.class, new Intent()).get();
		String url = shadowOf((WebView) main.findViewById(R.id.web_wv)).getLastLoadedUrl();
		// Logged out here, so only the start of the URL is fixed.
		assertTrue(url, url.startsWith(server.url() + "/html/index.htm?loginMemberUid="));
		assertTrue(shown(main).contains(MainFragmentMenu2.class));
		Tests.click(main, R.id.menu1);
		Tests.idle();
		// A tab click leaves exactly its own fragment visible.
		assertEquals(List.of(MainFragmentMenu1.class), shown(main));
		Tests.click(main, R.id.menu3);
		Tests.idle();
		assertEquals(List.of(MainFragmentMenu3.class), shown(main));
		Tests.click(main, R.id.menu2);
		Tests.idle();
		assertEquals(List.of(MainFragmentMenu2.class), shown(main));

		Tests.click(main, R.id.menu_btn);
		// The sliding menu is the first child of the content root.
		assertTrue(((SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).isMenuShowing());
		Tests.click(main, R.id.morning_check);
		assertEquals(LoginActivity.class.getName(), next(main));
	}

	@Test
	public void bannerShowsTheServersBannersAndMovesEveryFiveSecondsWhileShown() {
		ActivityController<MainFragment> controller = Tests.controller(MainFragment.class, new Intent());
		final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.service_top_pager);
		// The pager gets its adapter only once the banner reply has arrived.
		Tests.until("banners", new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		List<String> paths = new ArrayList<String>();
		// Banner pages are child fragments of the MainFragmentMenu2 tab, each holding its picture
		// path in the "path" argument.
		for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
			if (page instanceof MainFragmentMenu2) {
				for (Fragment banner : page.getChildFragmentManager().getFragments()) {
					paths.add(banner.getArguments().getString("path"));
				}
			}
		}
		List<String> pics = new ArrayList<String>();
		// The stub's own banner records give the expected pictures.
		for (Object banner : server.store().banners()) {
			pics.add((String) ((Map<?, ?>) banner).get("Banner_Pic"));
		}
		assertEquals(pics.size(), pager.getAdapter().getCount());
		// Every shown path comes from the stub, and at least one is shown.
		assertTrue(paths + " " + pics, pics.containsAll(paths) && !paths.isEmpty());
		assertEquals(0, pager.getCurrentItem());
		// Each 5000 ms of main-looper time advances the pager by one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(2, pager.getCurrentItem());

		controller.pause();
		// After pause, 20 s of clock time moves nothing, so paging stops while the screen is not
		// shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
		assertEquals(2, pager.getCurrentItem());
	}

	/**
	 * Consumes the started intent, so the next call sees the next start.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static List<Class<?>> shown(MainFragment main) {
		List<Class<?>> shown = new ArrayList<Class<?>>();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Skips null entries and fragments that are not visible, leaving the classes actually
			// on screen.
			if (f != null && f.isVisible()) {
				shown.add(f.getClass());
			}
		}
		return shown;
	}
}
