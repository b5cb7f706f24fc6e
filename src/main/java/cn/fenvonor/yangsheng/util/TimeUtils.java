/*
 * Formats the current or a given time in the local zone through one shared static Time object,
 * which every method resets with setToNow or set before formatting.
 */
package cn.fenvonor.yangsheng.util;

import android.text.format.Time;

public class TimeUtils {
	public static final String TIME_FORMAT = "%H:%M:%S";
	public static final String DATETIME_FORMAT = "%Y-%m-%d %H:%M:%S";
	public static final String DATE_FORMAT = "%Y-%m-%d";
	public static final String MONTH_DAY_FORMAT = "%m月%d日";
	public static final String YEAR_MONTH_DAY_FORMAT = "%Y年%m月%d日";
	
	/**
	 * Shared by all methods, so each call overwrites the state left by the previous one and no
	 * call can rely on it.
	 */
	private static Time time = new Time();
	
	public static String currentTime() {
		time.setToNow();
		return time.format(TIME_FORMAT);
	}
	
	public static String currentTimestamp() {
		time.setToNow();
		
		return time.format3339(true);
	}
	
	public static String currentClockTime() {
		time.setToNow();
		
		return time.format(TIME_FORMAT);
	}
	
	public static Long currentMillis() {
		time.setToNow();
		
		return time.toMillis(false);
	}
	
	public static String currentUnixSeconds() {
		time.setToNow();
		
		long millis = time.toMillis(false);
		// Integer division drops the sub-second part: 1500 ms gives "1".
		return String.valueOf(millis / 1000);
	}
	
	public static String formatMillis(Long millis, String format) {
		time.set(millis);

		return time.format(format);
	}
	
	/**
	 * @param format
	 * like "%d" "%B" "%A"
	 * */
	public static String formatDate(int year, int month, int monthDay, String format) {
		// month goes straight to Time, which counts months from 0, so 0 means January.
		time.set(monthDay, month, year);
		
		return time.format(format);
	}
	
}
