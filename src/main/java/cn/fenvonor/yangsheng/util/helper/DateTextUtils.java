/*
 * Builds short date texts from DateRecord, looking back over recent days for the latest one that
 * has text.
 */
package cn.fenvonor.yangsheng.util.helper;

import android.text.TextUtils;

import java.util.Calendar;

public class DateTextUtils {

	/**
	 * 在16天以内查找最近一个有文本的日期
	 */
	public static String buildLatestDateText() {
		StringBuilder sb = new StringBuilder();
		
		Calendar cal = Calendar.getInstance();
		
		for (int i=0; i<16; i++) {
			int day = cal.get(Calendar.DAY_OF_MONTH);
			
			Calendar tempCal = Calendar.getInstance();
			// Calendar is lenient, so a day - i below 1 rolls back into the previous month; on the
			// 3rd, i = 5 lands five days earlier in last month. The first non-empty text is
			// returned, or "" when all 16 days are empty.
			tempCal.set(Calendar.DAY_OF_MONTH, day - i);
			DateRecord dateRecord = new DateRecord(tempCal.getTimeInMillis());
			String dayText = dateRecord.formatText();
			if (!TextUtils.isEmpty(dayText)) {
				sb.append(dayText);
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * 当前月几号
	 * */
	public static String currentMonthTitle() {
		// Built from the current time; the title joins DateRecord's month and day around the month
		// character.
		DateRecord dateRecord = new DateRecord(System.currentTimeMillis());
		
		return (dateRecord.getMonth() + "月" + dateRecord.getDay());
	}
	
}
