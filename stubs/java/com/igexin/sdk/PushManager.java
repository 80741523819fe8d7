// Stand-in for the Getui (igexin) push SDK, not the real one: only the call the app makes. There
// is no push service here; the feedback is logged and accepted.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** Reports that a push message was handled; always accepted. */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		Log.d("PushManager", "feedback taskid=" + taskid + " messageid=" + messageid + " actionid=" + actionid);
		return true;
	}
}
