/*
 * Helpers the Robolectric tests share to drive the app as a user would. server must run first in
 * each test, to point the app at the stub server and clear static state. login then opens the
 * launcher and the login screen and waits for the login screen to close. Waiting alternates
 * between advancing the main looper's fake clock and sleeping in real time, because work queued on
 * ThreadManager pools runs on real threads whose replies reach the main looper.
 */
package com.evravex.yb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.util.ThreadManager;

/** Shared test steps: the stub server, waiting for the app's worker threads, logging in through the login screen. */
public final class Tests {

	/** The seeded student (阳光幼儿园 小班(1)班). */
	public static final String PHONE = "13800138000";
	public static final String PWD = "123456";

	/**
	 * Started on first use and kept; server() resets its data rather than restarting it.
	 */
	private static YbServer server;

	/**
	 * Starts the stub server once per sandbox (before any app class reads yb.server), resets its data, and
	 * clears the app's static state that outlives a test's application (login flag, shared services): call it in
	 * {@code @Before} and keep what it returns.
	 */
	public static synchronized YbServer server() {
		try {
			if (server == null) {
				server = YbServer.start(0);
			}
			// set again each time: another sandbox's server may have taken the setting since
			System.setProperty("yb.server", server.url());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		server.reset();
		MyApplication.setLogin(false);
		BaseActivity.internetService = null;
		BaseActivity.dbService = null;
		return server;
	}

	/** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
	public static void until(String what, Callable<Boolean> condition) {
		// The deadline is 20 s ahead in nanoseconds, measured on the real clock rather than the
		// looper's.
		long end = System.nanoTime() + 20000000000L;
		try {
			while (!condition.call()) {
				assertTrue("timed out waiting for " + what, System.nanoTime() < end);
				// Each round advances the looper by 50 ms of fake time, then sleeps 10 ms of real
				// time so worker threads can progress.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// Exceptions thrown by the condition are wrapped. The timeout's AssertionError is an
			// Error, so it passes through unchanged.
			throw new AssertionError(what, e);
		}
		// One more round handles replies posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs after everything queued on the screen's named worker, then handles the replies. */
	public static void drain(String pool) {
		final AtomicBoolean done = new AtomicBoolean();
		// The marker task runs on the worker itself; AtomicBoolean makes its write visible to the
		// test thread.
		ThreadManager.getSinglePool(pool).execute(() -> done.set(true));
		until(pool + " idle", done::get);
	}

	/** Lets the clock pass the screens' double-click guards and runs what is due. */
	public static void idle() {
		// Moves the fake clock 300 ms, running everything scheduled in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	public static <T extends Activity> T start(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		idle();
		return activity;
	}

	public static <T extends Activity> ActivityController<T> controller(Class<T> type, android.content.Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks after the screens' 100 ms double-click guard (wall clock) has passed. */
	public static void click(Activity activity, int id) {
		idle();
		try {
			// The guard reads the wall clock, which idle does not move, so real time must pass
			// too.
			Thread.sleep(110);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		activity.findViewById(id).performClick();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the launcher, then logs in through the login screen, as a user does; returns the closed screen. */
	public static LoginActivity login(String phone, String pwd) {
		start(MainTabActivity.class);
		// Clears the launcher's toasts, so toast() afterwards returns the login screen's.
		ShadowToast.reset();
		final LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pwd, pwd);
		click(login, R.id.login_submit);
		until("login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return login;
	}

	/** Taps a list's load-more footer, as a user does at the end of the list. */
	public static void loadMore(ListView list) {
		idle();
		ListAdapter adapter = list.getAdapter();
		// In a list with footers, the last adapter position is the footer view itself. This
		// therefore clicks the real footer content and runs PageListView's load-more listener.
		adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.pagelistview_footer_content).performClick();
	}

	/** A load-more while the server is down: waits until the list stops loading, then brings the server back. */
	public static void failedLoadMore(YbServer server, final ListView list) {
		server.down(true);
		loadMore(list);
		// PageListView.stopLoadMore sets this hint back, so its return means the failed request
		// has been handled.
		until("the failed load-more", () -> "查看更多".equals(((TextView) list.findViewById(R.id.pagelistview_footer_hint)).getText().toString()));
		server.down(false);
	}

	/** Sets up the device's media store listing these pictures (folder Camera). */
	public static void mediaStore(String... paths) {
		// Registers Media under the media store's authority, so the app's MediaStore.Images
		// queries reach it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		for (String path : paths) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	/** The text a screen's TextView shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** All visible texts under the view, joined by " | ". */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		// An invisible or gone view hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Each text is preceded by " | ", so the result starts with the separator and is empty
			// when nothing shows.
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The device's media store: the pictures inserted, listed as MediaStore.Images rows. */
	public static class Media extends ContentProvider {
		/**
		 * Rows in insert order; a row's position plus one is both its _ID and the number in the
		 * URI that insert returns.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Only the requested columns are built. Selection, arguments and sort are ignored, and
			// a column never inserted comes back null.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++)
					row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? i + 1 : rows.get(i).get(projection[c]);
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// The URI ends in the same number that query reports as _ID.
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// delete and update change nothing and report 0 rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
