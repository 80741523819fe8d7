/*
 * Sends broadcasts shaped like the push service's to the application and checks the receiver's
 * effects: a notification, red-dot flags in Informaticon, its own broadcasts, and the stored
 * client id. Action 10001 carries UTF-8 JSON with a type and a message, and action 10002 carries a
 * client id.
 */
package com.evravex.yb.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evravex.yb.Tests;
import com.evravex.yb.main.fragment.MainActivity;

/** Push messages as the push SDK broadcasts them to the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class PushDemoReceiverTest {

	private Application app;
	private Informaticon info;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the flags live in a process-wide singleton: start each test from a fresh install's values
		info = Informaticon.get(app);
		info.setShowPush(true);
		info.setClaDynamicRedDot(false);
		info.setClientId(null);
	}

	@Test
	public void aMessageShowsTheNotificationSetsItsRedDotAndSendsItsBroadcast() throws Exception {
		// Type 10017 must set both the class and the main right red dots and send both
		// ACTION_CLA_DYNC and main_right_red_show.
		push("{\"type\":10017,\"message\":\"班级有新动态\"}");
		List<Notification> shown = shadowOf(nm()).getAllNotifications();
		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		assertEquals("童讯家长", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("班级有新动态", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(info.getClaDynamicRedDot());
		assertTrue(info.getMainRightRedDot());
		List<String> actions = new ArrayList<String>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			actions.add(sent.getAction());
		}
		assertTrue(actions.toString(), actions.contains(Constants.ACTION_CLA_DYNC) && actions.contains("main_right_red_show"));

		// Sending the notification's contentIntent must open MainActivity.
		n.contentIntent.send();
		Tests.idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void withTheSwitchOffNothingIsShownAndTheClientIdIsStoredOnce() {
		// With the switch off, a message of type 10014 shows no notification.
		info.setShowPush(false);
		push("{\"type\":10014,\"message\":\"今日食谱\"}");
		assertEquals(0, shadowOf(nm()).getAllNotifications().size());

		app.sendBroadcast(new Intent("com.igexin.sdk.action.yb").putExtra("action", 10002).putExtra("clientid", "cid-1"));
		// A second client id does not replace the first; only the first broadcast's id is kept.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.yb").putExtra("action", 10002).putExtra("clientid", "cid-2"));
		Tests.idle();
		assertEquals("cid-1", info.getClientId());
	}

	private void push(String json) {
		// Wraps the JSON as a byte payload under action 10001 with task and message ids, then
		// idles so the receiver has run before the test asserts.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.yb").putExtra("action", 10001)
				.putExtra("payload", json.getBytes(StandardCharsets.UTF_8))
				.putExtra("taskid", "t1").putExtra("messageid", "m1"));
		Tests.idle();
	}

	private NotificationManager nm() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
