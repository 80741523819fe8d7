/*
 * Gives one lazily made instance that reads display metrics from the application context; the
 * context passed on later calls is ignored.
 */
package com.evravex.yb.util;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenTools {

	private static ScreenTools mScreenTools;
	private final Context mContext;

	private ScreenTools(Context context) {
		mContext = context.getApplicationContext();
	}

	public static ScreenTools instance(Context context) {
		if (mScreenTools == null) {
			mScreenTools = new ScreenTools(context);
		}
		return mScreenTools;
	}

	public int dip2px(int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 5
		// px.
		return (int) (dip * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int getScreenWidth() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
}
