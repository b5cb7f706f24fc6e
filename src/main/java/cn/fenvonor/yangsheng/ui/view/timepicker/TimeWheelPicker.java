/*
 * Drives six WheelViews for year, month, day, hour, minute and second inside a given view.
 * setDateTime finds each wheel by id and gives it a numeric adapter and a starting item for each
 * value other than -1; it hides the wheel when the value is -1. The year and month wheels get
 * listeners that rebuild the day wheel's range when either one changes, so month length and leap
 * years stay consistent. formatSelected turns each visible wheel's item index back into a value
 * and joins the values with suffixes from the caller, so visibility decides which parts appear.
 * minYear and maxYear must be set before setDateTime, because the year adapter and index are
 * computed from them.
 */
package cn.fenvonor.yangsheng.ui.view.timepicker;

import android.view.View;

import cn.fenvonor.yangsheng.R;

import java.util.Arrays;
import java.util.List;

/**
 * <b>滚轮</b>
 *
 */
public class TimeWheelPicker {
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView secondWheel;
    /**
     * Lower bound of the year adapter; year item indices are offsets from it, so changing it after
     * setDateTime shifts what formatSelected reports.
     */
    private int minYear = 1930;
    /**
     * Upper bound of the year adapter; it stays 0 unless setMaxYear is called before setDateTime.
     */
    private int maxYear;
    private View view;

    public TimeWheelPicker(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public TimeWheelPicker(View view, boolean showDay) {
        super();
        this.view = view;
        setView(view);
    }

    public View getView() {
        return view;
    }

    /**
     * Only stores the reference; the wheels are looked up from it in setDateTime.
     */
    public void setView(View view) {
        this.view = view;
    }

    public int getMinYear() {
        return minYear;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public void setDate(int year, int month, int day) {
        // Hides the hour, minute and second wheels.
        setDateTime(year, month, day, -1, -1, -1);
    }
    // 设置日期
    public void setDateTime(int year, int month, int day, int hour, int minute,
                            int second) {
        // 添加大小月月份并将其转换为list,方便之后的判断
        String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
        String[] months_little = { "4", "6", "9", "11"};
        // Month numbers are kept as strings and matched against the wheel index plus one; a month
        // in neither list is February, whose length depends on the leap-year test.
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        // 获取年月日并以上面的设置默认时间

        yearWheel = (WheelView) view.findViewById(R.id.year);

        // All six wheels are read again from the current view on each call.
        monthWheel = (WheelView) view.findViewById(R.id.month);

        dayWheel = (WheelView) view.findViewById(R.id.day);

        hourWheel = (WheelView) view.findViewById(R.id.hour);

        minuteWheel = (WheelView) view.findViewById(R.id.min);
        secondWheel = (WheelView) view.findViewById(R.id.second);

        // This method never makes a wheel visible again, so if one view is reused with a different
        // set of -1 values, wheels hidden earlier stay hidden.
        if (year != -1) {
            // 年
            NumericWheelAdapter yearAdapter = new NumericWheelAdapter(minYear, maxYear);
            yearWheel.setAdapter(yearAdapter);// 设置"年"的显示数据
            yearWheel.setCyclic(false);// 不可循环滚动
            yearWheel.setLabel("年");// 添加文字
            // The item index is the offset from minYear: with minYear 1930 and year 1985 the index
            // is 55.
            yearWheel.setCurrentItem(year - minYear);// 初始化时显示的数据
            // 年份设置监听事件
            OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Reads the month wheel's current index, so when that index is 1 (February)
                    // the new year alone picks 29 or 28 days; 2000 is a leap year by the 400 rule,
                    // and 1900 is not by the 100 rule.
                    int year_num = newValue + minYear;
                    // 判断大小月及是否闰年,用来确定"日"的数据
                    if (list_big.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    } else if (list_little.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    } else {
                        if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        else
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            };
            // 添加"年"监听
            yearWheel.addChangingListener(wheelListener_year);
        } else {
            yearWheel.setVisibility(View.GONE);
        }

        if (month != -1) {
            // 月
            NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
            monthWheel.setAdapter(monthAdapter);
            monthWheel.setCyclic(true);
            monthWheel.setLabel("月");
            // month is zero-based like Calendar.MONTH, so it is used directly as the index into
            // items 1 to 12.
            monthWheel.setCurrentItem(month);
            // 月份设置监听事件
            OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
                // 监听判断大小月和闰年
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Wheel index 0 is month 1; for February the year is read back from the year
                    // wheel as its index plus minYear.
                    int month_num = newValue + 1 ;
                    // 判断大小月及是否闰年,用来确定"日"的数据
                    if (list_big.contains(String.valueOf(month_num))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    } else if (list_little.contains(String.valueOf(month_num))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    } else {
                        if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0)
                                || (yearWheel.getCurrentItem() + minYear) % 400 == 0)
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        else
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            };
            monthWheel.addChangingListener(wheelListener_month);
        } else {
            monthWheel.setVisibility(View.GONE);
        }

        if (day != -1) {
            // 日
            dayWheel.setCyclic(true);
            // The first day range uses month + 1 and the year passed in, with the same 31, 30, 29
            // or 28 rule as the listeners; month 1 with year 2000 gives days 1 to 29.
            if (list_big.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (list_little.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                // 闰年
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                else
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
            dayWheel.setLabel("日");
            // Day items start at 1, so day 1 is index 0.
            dayWheel.setCurrentItem(day - 1);
        } else {
            dayWheel.setVisibility(View.GONE);
        }

        if (hour != -1) {
            // 时
            NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
            hourWheel.setAdapter(hourAdapter);
            hourWheel.setCyclic(true);
            hourWheel.setLabel("时");
            hourWheel.setCurrentItem(hour);
        } else {
            hourWheel.setVisibility(View.GONE);
        }

        if (minute != -1) {
            // 分
            NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59);
            minuteWheel.setAdapter(minuteAdapter);
            minuteWheel.setCyclic(true);
            minuteWheel.setLabel("分");
            minuteWheel.setCurrentItem(minute);
        } else {
            minuteWheel.setVisibility(View.GONE);
        }

        if (second != -1) {
            // 秒
            NumericWheelAdapter secondAdapter = new NumericWheelAdapter(0, 59);
            secondWheel.setAdapter(secondAdapter);
            secondWheel.setCyclic(true);
            secondWheel.setLabel("秒");
            secondWheel.setCurrentItem(second);
        } else {
            secondWheel.setVisibility(View.GONE);
        }
    }

    /**
     * Each part is included only when its wheel is not GONE, so parts hidden by setDateTime become
     * empty strings. The parts are joined in the order year, month, day, hour, minute, second, and
     * each suffix follows its part directly.
     */
    public String formatSelected( String suffixYear, String suffixMonth, String suffixDay, String suffixHour, String suffixMinute, String suffixSecond ) {
        StringBuffer sb = new StringBuffer();
        String date_str_year = "";
        String date_str_month = "";
        String date_str_day = "";
        String date_str_hour = "";
        String date_str_minute = "";
        String date_str_second = "";
        if (yearWheel.getVisibility() != View.GONE) {
            // The year is not padded and gets its suffix only when its wheel is shown.
            date_str_year = String.valueOf(yearWheel.getCurrentItem() + minYear);
            date_str_year = new StringBuffer(date_str_year + suffixYear).toString();
        }
        if (monthWheel.getVisibility() != View.GONE) {

            date_str_month = String.valueOf(monthWheel.getCurrentItem() + 1);
            // Pads to two digits: index 2 gives month 3, which is written as "03" before the
            // suffix.
            if (monthWheel.getCurrentItem() + 1 <= 9) {
                date_str_month = new StringBuffer("0" + date_str_month).toString();
            }
            date_str_month =	  new StringBuffer(date_str_month + suffixMonth).toString();

        }
        if (dayWheel.getVisibility() != View.GONE) {
            date_str_day = String.valueOf(dayWheel.getCurrentItem() + 1);
            if (dayWheel.getCurrentItem() + 1 <= 9) {
                date_str_day = new StringBuffer("0" + date_str_day).toString();
            }
            date_str_day = new StringBuffer(date_str_day + suffixDay).toString();

        }
        if (hourWheel.getVisibility() != View.GONE) {

            // The hour index equals the hour, so no offset is added; 0 to 9 are padded, so 7
            // becomes "07".
            date_str_hour = String.valueOf(hourWheel.getCurrentItem());
            if (hourWheel.getCurrentItem() <= 9) {
                date_str_hour = new StringBuffer("0" + date_str_hour).toString();
            }
            date_str_hour = new StringBuffer(date_str_hour + suffixHour).toString();

        }

        if (minuteWheel.getVisibility() != View.GONE) {
            date_str_minute = String.valueOf(minuteWheel.getCurrentItem());
            if (minuteWheel.getCurrentItem() <= 9) {
                date_str_minute = new StringBuffer("0" + date_str_minute).toString();
            }
            date_str_minute = new StringBuffer(date_str_minute + suffixMinute).toString();
        }

        if (secondWheel.getVisibility() != View.GONE) {
            // Seconds are padded in the same way as minutes.
            date_str_second = String.valueOf(secondWheel.getCurrentItem());
            if (secondWheel.getCurrentItem() <= 9) {
                date_str_second = new StringBuffer("0" + date_str_second).toString();
            }
            date_str_second = new StringBuffer(date_str_second + suffixSecond).toString();
        }

        // With only hour and minute shown, an hour suffix ":" and an empty minute suffix, indices
        // 9 and 5 give "09:05".
        sb.append(date_str_year).append(date_str_month).append(date_str_day).append(date_str_hour).append(date_str_minute).append(date_str_second);
        return sb.toString();
    }
}
