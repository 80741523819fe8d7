// Stand-in for the Umeng social SDK's logging class, not the real one: debug logging handed on to
// android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
