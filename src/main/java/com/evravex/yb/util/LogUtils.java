/*
 * Writes error-level log lines under the fixed tag yb or under a tag the caller gives.
 */
package com.evravex.yb.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

	private static final String TAG = "yb";

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
