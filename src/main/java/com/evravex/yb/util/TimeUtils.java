/*
 * Formats server timestamps as relative labels measured against the device's current time.
 */
package com.evravex.yb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtils {

	/**
	 * 把服务器时间（yyyy-MM-ddTHH:mm:ss）转成相对时间：刚刚、n分钟前、n小时前、昨天 HH:mm，
	 * 今年内 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm；无法解析时原样返回
	 */
	public static String progressDateB(String date) {
		if (date == null) {
			return "";
		}
		Date time;
		try {
			// Replacing T with a space lets one pattern parse either separator; text it can't
			// parse is returned as given.
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date.replace("T", " "));
		} catch (ParseException e) {
			return date;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(time);
		long minutes = (now.getTimeInMillis() - then.getTimeInMillis()) / 60000;
		// Times in the future give a negative count and also land here.
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60 && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			// Hours are whole and rounded down, so a time 90 minutes earlier on the same day gives
			// 1.
			return minutes / 60 + "小时前";
		}
		// A time on the previous calendar day, even one only 90 minutes ago across midnight, falls
		// through to the yesterday label.
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(time);
		} else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(time);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time);
	}
}
