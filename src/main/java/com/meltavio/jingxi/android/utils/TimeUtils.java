/*
 * Formats a past epoch-millisecond time relative to the device clock.
 */
package com.meltavio.jingxi.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示
 */
public class TimeUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 距今多久：刚刚、N分钟前、N小时前、N天前，30 天以上显示日期
	 */
	public static String getTimeAgo(long time) {
		// A future time gives a negative diff and lands in the first branch.
		long diff = System.currentTimeMillis() - time;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			// Integer division floors, e.g. a diff of 150000 ms gives 2分钟前.
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		// Formatted in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
