// Stand-in for the Baidu Mobile Statistics (mobstat) SDK, not the real one: the analytics calls
// the app makes, doing nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	/** Page start, for visit-length statistics: no analytics here. */
	public static void onResume(Context context) {
	}

	/** Page end, for visit-length statistics: no analytics here. */
	public static void onPause(Context context) {
	}
}
