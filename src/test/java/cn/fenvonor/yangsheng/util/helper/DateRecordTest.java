/*
 * Checks DateRecord's lunar month and day texts and its solar-term detection on fixed dates.
 * Checks the two home-bar strings against the full term list and the lunar-date pattern. Checks
 * CalendarDate day counts with the default zone switched to one with daylight saving.
 */
package cn.fenvonor.yangsheng.util.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Lunar dates and solar terms of known days, the texts the home solar-term bar shows, and day counts between dates. */
@RunWith(RobolectricTestRunner.class)
public class DateRecordTest {

    /**
     * Only contains is used on this list, so its order need not match DateRecord's term order.
     */
    private static final List<String> TERMS = Arrays.asList("立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至", "小寒", "大寒");

    private static DateRecord day(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // clear() drops the current time's seconds and milliseconds, and noon keeps the instant
        // well inside the intended local day.
        cal.set(year, month - 1, day, 12, 0);
        return new DateRecord(cal.getTimeInMillis());
    }

    private static String lunar(DateRecord record) {
        return record.getMonth() + "月" + record.getDay();
    }

    @Test
    public void lunarDates() {
        assertEquals("正月初一", lunar(day(2024, 2, 10)));
        assertEquals("正月初一", lunar(day(2025, 1, 29)));
        assertEquals("十一月初八", lunar(day(2024, 12, 8)));
        // Lunar 2023's entry 0x05b52 has low nibble 2, so a leap second month follows the regular
        // one.
        assertEquals("闰二月初一", lunar(day(2023, 3, 22)));
        // Lunar 2029's entry 0x0d530 has bit 4 set, so its twelfth month has 30 days and reaches
        // getDay's 三十 branch.
        assertEquals("十二月三十", lunar(day(2030, 2, 2)));
    }

    @Test
    public void solarTermOnlyOnItsFirstDay() {
        assertEquals("冬至", day(2024, 12, 21).formatText());
        assertEquals("立春", day(2025, 2, 3).formatText());
        assertEquals("清明", day(2024, 4, 4).formatText());
        // 2008's 小满 began at 00:01 on 21 May
        assertEquals("小满", day(2008, 5, 21).formatText());
        // Without TERM_FIXES' {2008, 9, 1} entry, the longitude series would put 小满 (index 9) on
        // the 20th, so this checks both sides of that fix.
        assertEquals("", day(2008, 5, 20).formatText());
        assertEquals("", day(2024, 4, 5).formatText());
    }

    @Test
    public void homeBarTexts() {
        // the latest term within 16 days always exists, so HomeFragment finds its solarTerm.json entry
        assertTrue(TERMS.contains(DateTextUtils.buildLatestDateText()));
        // The regex allows exactly the strings getMonth and getDay can return, joined by 月,
        // including the optional 闰 prefix.
        assertTrue(DateTextUtils.currentMonthTitle().matches("闰?(正|二|三|四|五|六|七|八|九|十|十一|十二)月"
                + "(初[一二三四五六七八九十]|十[一二三四五六七八九]|二十|廿[一二三四五六七八九]|三十)"));
    }

    @Test
    public void dayCountsAcrossDaylightSaving() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // This zone changes its clocks in late March and late October, so each range below spans
        // one 23- or 25-hour day.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            assertEquals(31, CalendarDate.daysBetweenYmd(2024, 3, 1, 2024, 4, 1));
            assertEquals(31, CalendarDate.daysBetweenStrings("2024-10-01", "2024-11-01"));
            // 1900-01-01 to 2024-07-01
            assertEquals(45472, new CalendarDate(2024, 7, 1).daysSince1900());
        } finally {
            // The restore sits in finally so the Berlin zone cannot leak into later tests in the
            // same JVM.
            TimeZone.setDefault(zone);
        }
    }
}
