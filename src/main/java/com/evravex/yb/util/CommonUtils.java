/*
 * Groups static helpers that share no state. There is a connectivity check, a background probe
 * that reports through a Handler whether a URL serves an image, and a linear growth standard with
 * checks that rate a height or weight against it.
 */
package com.evravex.yb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.evravex.yb.growth.domain.GrowthDataView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 公共工具：网络状态、图片地址检测、成长标准
 */
public class CommonUtils {

	/** 图片地址可用 */
	private static final int URL_IMAGE = 1001;
	/** 图片地址不可用 */
	private static final int URL_NONE = 1002;

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no network, getActiveNetworkInfo returns null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 在子线程中访问地址：返回图片时发送 1001，否则发送 1002
	 */
	public static void checkURL(final String url, final Handler handler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Starts as 1002, so an empty URL, an exception or a non-image reply all report
				// 1002. The Handler gets exactly one message per call.
				int what = URL_NONE;
				if (!TextUtils.isEmpty(url)) {
					HttpURLConnection conn = null;
					try {
						conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(10000);
						// Reading the content type opens the connection, so both timeouts already
						// apply here.
						String type = conn.getContentType();
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK
								&& type != null && type.startsWith("image/")) {
							what = URL_IMAGE;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
				// Sent from the worker thread; the Handler then runs it on its own looper.
				handler.sendEmptyMessage(what);
			}
		}).start();
	}

	/**
	 * 成长标准：身高 年龄×5+75 cm，体重 年龄×2+7 kg
	 * 
	 * @param age
	 *            年龄（岁）
	 */
	public static GrowthDataView getGrowthData(float age) {
		GrowthDataView data = new GrowthDataView();
		data.setGrow_Date(age);
		// Example: age 2 gives a height of 85 cm and a weight of 11 kg.
		data.setGrow_Height(age * 5 + 75);
		data.setGrow_Weight(age * 2 + 7);
		return data;
	}

	/**
	 * 判定身高：-1 偏低，0 正常（标准的 ±10%），1 偏高，2 无法判定
	 */
	public static int checkHight(Float age, float hight) {
		// Missing, NaN or negative ages and non-positive heights return 2 before any standard is
		// computed.
		if (age == null || age.isNaN() || age < 0 || hight <= 0) {
			return 2;
		}
		return check(getGrowthData(age).getGrow_Height(), hight);
	}

	/**
	 * 判定体重：-1 偏轻，0 正常（标准的 ±10%），1 偏重，2 无法判定
	 */
	public static int checkWeight(Float age, float weight) {
		// Uses the same guard as checkHight, so a weight of 0 returns 2 rather than -1.
		if (age == null || age.isNaN() || age < 0 || weight <= 0) {
			return 2;
		}
		return check(getGrowthData(age).getGrow_Weight(), weight);
	}

	private static int check(float standard, float value) {
		// Example: a standard of 85 gives a normal band of 76.5 to 93.5. A value of 76 returns -1,
		// 94 returns 1, and both bounds count as normal.
		if (value < standard * 0.9) {
			return -1;
		} else if (value > standard * 1.1) {
			return 1;
		}
		return 0;
	}
}
