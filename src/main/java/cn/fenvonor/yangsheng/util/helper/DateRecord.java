package cn.fenvonor.yangsheng.util.helper;

import java.util.Calendar;

/**
 * 某一天的农历日期与节气（1900 - 2100 年）
 *
 * The day is the calendar day of the given instant in the device's time zone. The lunar date comes
 * from the lunar-year table below; the solar terms from the sun's apparent longitude, dated in
 * China Standard Time (UTC+8), as the Chinese calendar dates them.
 */
public class DateRecord {

    /**
     * One entry per lunar year from 1900: bits 0-3 leap month (0 = none), bits 15 to 4 months 1 to
     * 12 (1 = 30 days, 0 = 29), bit 16 the leap month (1 = 30 days). Lunar 1900 starts on
     * 1900-01-31.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520 // 2100
    };

    /**
     * Two terms a month, from 小寒 in January; term i begins when the sun's apparent longitude
     * reaches 285 + 15 * i degrees.
     */
    private static final String[] TERM_NAMES = {
            "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"
    };

    /**
     * {year, term index, days to add}: terms that begin within minutes of midnight, where the
     * longitude series below lands on the wrong side (checked against a full ephemeris).
     */
    private static final int[][] TERM_FIXES = {
            {1917, 22, 1}, {1923, 3, -1}, {1948, 4, -1}, {1951, 23, -1}, {2008, 9, 1}
    };

    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    private final int mYear;
    private final int mMonth;
    private final int mDay;

    private int mLunarMonth;
    private int mLunarDay;
    private boolean mLeapMonth;

    public DateRecord(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        computeLunarDate();
    }

    /**
     * 农历月份，如 "十一"、"闰四"（不带"月"字）
     */
    public String getMonth() {
        return (mLeapMonth ? "闰" : "") + MONTH_NAMES[mLunarMonth - 1];
    }

    /**
     * 农历日，如 "初八"、"廿三"
     */
    public String getDay() {
        if (mLunarDay <= 10) {
            return "初" + NUMBERS[mLunarDay - 1];
        } else if (mLunarDay < 20) {
            return "十" + NUMBERS[mLunarDay - 11];
        } else if (mLunarDay == 20) {
            return "二十";
        } else if (mLunarDay < 30) {
            return "廿" + NUMBERS[mLunarDay - 21];
        }
        return "三十";
    }

    /**
     * 当天交节气时返回节气名，否则返回 ""
     */
    public String formatText() {
        for (int i = (mMonth - 1) * 2; i < mMonth * 2; i++) {
            if (termDay(mYear, i) == mDay) {
                return TERM_NAMES[i];
            }
        }
        return "";
    }

    private void computeLunarDate() {
        int offset = (int) (julianDay(mYear, mMonth, mDay) - julianDay(1900, 1, 31));
        int index = 0;
        while (offset >= lunarYearDays(index)) {
            offset -= lunarYearDays(index);
            index++;
        }
        int info = LUNAR_INFO[index];
        int leap = info & 0xf;
        for (int month = 1; month <= 12; month++) {
            int days = (info & (0x10000 >> month)) != 0 ? 30 : 29;
            if (offset < days) {
                setLunar(month, offset, false);
                return;
            }
            offset -= days;
            if (month == leap) {
                days = (info & 0x10000) != 0 ? 30 : 29;
                if (offset < days) {
                    setLunar(month, offset, true);
                    return;
                }
                offset -= days;
            }
        }
    }

    private void setLunar(int month, int dayOffset, boolean leap) {
        mLunarMonth = month;
        mLunarDay = dayOffset + 1;
        mLeapMonth = leap;
    }

    private static int lunarYearDays(int index) {
        int info = LUNAR_INFO[index];
        int days = 348;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            days += (info & bit) != 0 ? 1 : 0;
        }
        if ((info & 0xf) != 0) {
            days += (info & 0x10000) != 0 ? 30 : 29;
        }
        return days;
    }

    /**
     * Day of the month (China Standard Time) on which term index begins in that year.
     */
    private static int termDay(int year, int index) {
        int month = index / 2 + 1;
        double target = (285 + 15 * index) % 360;
        // 小寒, 立春, ... fall near the 6th, 大寒, 雨水, ... near the 21st
        double jd = julianDay(year, month, index % 2 == 0 ? 6 : 21);
        double u = (year - 1820) / 100.0;
        double deltaT = (-20 + 32 * u * u) / 86400;
        for (int i = 0; i < 5; i++) {
            double diff = target - apparentLongitude(jd + deltaT);
            diff -= 360 * Math.floor((diff + 180) / 360);
            jd += diff * 365.2422 / 360;
        }
        int day = (int) (Math.floor(jd + 8 / 24.0 + 0.5) - Math.floor(julianDay(year, month, 1) + 0.5)) + 1;
        for (int[] fix : TERM_FIXES) {
            if (fix[0] == year && fix[1] == index) {
                day += fix[2];
            }
        }
        return day;
    }

    /**
     * The sun's apparent longitude in degrees at a Julian ephemeris day (Meeus, with the main
     * perturbations by Venus, Jupiter and the Moon).
     */
    private static double apparentLongitude(double jde) {
        double t = (jde - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        // the perturbation arguments count centuries from 1900
        double t0 = (jde - 2415020.0) / 36525;
        double a = Math.toRadians(153.23 + 22518.7541 * t0);
        double b = Math.toRadians(216.57 + 45037.5082 * t0);
        double j = Math.toRadians(312.69 + 32964.3577 * t0);
        double d = Math.toRadians(350.74 + 445267.1142 * t0 - 0.00144 * t0 * t0);
        double e = Math.toRadians(231.19 + 20.20 * t0);
        return l0 + c - 0.00569 - 0.00478 * Math.sin(omega)
                + 0.00134 * Math.cos(a) + 0.00154 * Math.cos(b) + 0.00200 * Math.cos(j)
                + 0.00179 * Math.sin(d) + 0.00178 * Math.sin(e);
    }

    /**
     * Julian day at 0h UT of a Gregorian date.
     */
    private static double julianDay(int year, int month, int day) {
        if (month <= 2) {
            year--;
            month += 12;
        }
        int a = year / 100;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + 2 - a + a / 4 - 1524.5;
    }
}
