/*
 * Holds a calendar date with 1-based months and offers static day arithmetic. The distance helpers
 * return the absolute number of whole days between two points, so argument order never matters,
 * and the string forms parse yyyy-MM-dd in UTC. daysSince1900 and secondsSince1900 build on
 * daysBetweenYmd.
 */
package cn.fenvonor.yangsheng.util.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日历日期
 * 
 */
public class CalendarDate {

    private static int[] DAYS_IN_MONTH = {
        31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };

    /**
     * Of these fields, only year, month and day are read by the methods shown.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public boolean leap;
    public int second;

    /**
     * month is 1-based, and 0 or 13 throws ArrayIndexOutOfBoundsException. Example: year 2024,
     * month 2 gives 29.
     */
    public static int daysInMonth(int year, int month) {
        int num = DAYS_IN_MONTH[month - 1];
        if (isLeapYear(year) && month == 2) {
            num++;
        }
        return num;
    }

    public static boolean isLeapYear(int year) {
        return (year % 400 == 0) || ((year % 4) == 0 && (year % 100) != 0);
    }

    /**
     * Uses the raw instants, so partial days are truncated: two times 36 hours apart give 1.
     */
    public static long daysBetweenDates(Date date1, Date date2) {
        long duration = 0L;
        long seconds1 = date1.getTime() / 1000;
        long seconds2 = date2.getTime() / 1000;

        if (seconds1 > seconds2) {
            duration = seconds1 - seconds2;
            duration = duration / (60 * 60 * 24L);
        } else {
            duration = seconds2 - seconds1;
            duration = duration / (60 * 60 * 24L);
        }
        return duration;
    }

    /**
     * Example: "2024-02-28" and "2024-03-01" give 2, since 2024 is a leap year.
     */
    public static long daysBetweenStrings(String date1, String date2) throws ParseException {
        long duration = 0L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Midnights in UTC are whole days apart; local ones differ by an hour across daylight saving.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long seconds1 = sdf.parse(date1).getTime() / 1000;
        long seconds2 = sdf.parse(date2).getTime() / 1000;

        if (seconds1 > seconds2) {
            duration = seconds1 - seconds2;
            duration = duration / (60 * 60 * 24L);
        } else {
            duration = seconds2 - seconds1;
            duration = duration / (60 * 60 * 24L);
        }
        return duration;
    }

    public static long daysBetweenYmd(int year1, int month1, int day1, int year2, int month2,
                                      int day2) throws ParseException {
        long duration = 0L;
        // The fields are not zero-padded, for example "2024-3-5", but the parser still reads this
        // as March 5.
        String date1 = year1 + "-" + month1 + "-" + day1;
        String date2 = year2 + "-" + month2 + "-" + day2;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // UTC midnights, as in daysBetweenStrings
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long seconds1 = sdf.parse(date1).getTime() / 1000;
        long seconds2 = sdf.parse(date2).getTime() / 1000;

        if (seconds1 > seconds2) {
            duration = seconds1 - seconds2;
            duration = duration / (60 * 60 * 24L);
        } else {
            duration = seconds2 - seconds1;
            duration = duration / (60 * 60 * 24L);
        }
        return duration;
    }

    public CalendarDate() {
    }

    public CalendarDate(int year, int month, int day) {
        super();
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Distance to 1900-01-01 as an absolute value, so 1900-01-01 itself gives 0 and a date before
     * 1900 also counts upward. A ParseException is printed and 0 is returned.
     */
    public int daysSince1900() {

        int days = 0;
        try {
            days = (int) CalendarDate.daysBetweenYmd(year, month, day, 1900, 1, 1);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return days;
    }

    /**
     * Counts one extra day: 1900-01-02 has daysSince1900 of 1, giving 86400 * 2 = 172800.
     */
    public long secondsSince1900() {

        return 60 * 60 * 24L * (1L + daysSince1900());
    }
}
