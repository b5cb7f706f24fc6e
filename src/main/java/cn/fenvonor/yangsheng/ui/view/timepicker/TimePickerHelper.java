/*
 * Builds date and time pickers for a Context: each create method inflates the timepicker layout,
 * wraps it in a new TimeWheelPicker kept in mTimeWheelPicker, and sets which wheels appear and
 * where they start. formatSelected reads from whichever picker was created last, so a create
 * method must run first, or the null field throws NullPointerException. createView() shows all six
 * wheels at the current moment, createView(time, pattern) shows only the date wheels, and
 * createTimeView shows only hour and minute. showDateDialog puts a date-only view in a
 * BottomDialog and writes the chosen date into a TextView on confirm.
 */
package cn.fenvonor.yangsheng.ui.view.timepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimePickerHelper {
    /**
     * Replaced on every create call, so only the latest view's selection can be read back.
     */
    private TimeWheelPicker mTimeWheelPicker;
    private Context mContext;

    public TimePickerHelper(Context context) {
        this.mContext = context;
    }

    // 格式化选择的时间
    public String formatSelected(String suffixYear, String suffixMonth, String suffixDay, String suffixHour, String suffixMinute, String suffixSecond) {
        return mTimeWheelPicker.formatSelected(suffixYear, suffixMonth, suffixDay, suffixHour, suffixMinute, suffixSecond);
    }


    // 创建选择日期和时间的View
    public View createView() {

        View view = View.inflate(mContext, R.layout.timepicker, null);
        mTimeWheelPicker = new TimeWheelPicker(view);
        // 创建对象
        Calendar calendar = Calendar.getInstance();
        // 获得当前时间的年月日时分秒
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which matches the month wheel's item index, so it is
        // passed on without adding one.
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSecond = calendar.get(Calendar.SECOND);
        // 设置最小年份(默认1930)和最大年份
        mTimeWheelPicker.setMaxYear(currentYear);
        // 日期选择器
        mTimeWheelPicker.setDateTime(currentYear, currentMonth, currentDay, currentHour, currentMinute, currentSecond);
        return view;
    }

    // 创建选择日期的View
    public View createView(String time, String patternTime) {

        View view = View.inflate(mContext, R.layout.timepicker, null);
        mTimeWheelPicker = new TimeWheelPicker(view);
        // 创建对象
        Calendar calendar = Calendar.getInstance();
        // 获得当前时间的年月日
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // 设置最小年份(默认1930)和最大年份
        mTimeWheelPicker.setMaxYear(currentYear);

        // A null or empty time starts the wheels at today; the -1 values hide the hour, minute and
        // second wheels.
        if (time == null || time.equals("")) {
            // 日期选择器
            mTimeWheelPicker.setDateTime(currentYear, currentMonth, currentDay, -1, -1, -1);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The pattern given to the constructor is overwritten here, so patternTime alone
                // decides how time is parsed.
                formatter.applyPattern(patternTime);
                Date date = formatter.parse(time);

                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // 日期选择器
                mTimeWheelPicker.setDateTime(year, month, day, -1, -1, -1);
            } catch (ParseException e) {
                // On a parse failure setDateTime is never called, so no wheel gets an adapter or
                // is hidden by this code.
                e.printStackTrace();
            }
        }
        return view;
    }

    // 创建选择时间的View
    public View createTimeView(String time, String patternTime) {

        View view = View.inflate(mContext, R.layout.timepicker, null);
        mTimeWheelPicker = new TimeWheelPicker(view);
        // 创建对象
        Calendar calendar = Calendar.getInstance();
        // 获得当前时间的时分秒
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSecond = calendar.get(Calendar.SECOND);
        // The current hour, minute and second stay as fallbacks if parsing fails for any reason,
        // including a null time; the finally block sets the wheels either way, and second is -1,
        // so only hour and minute show.
        try {

            //创建日期格式化
            SimpleDateFormat formatter = new SimpleDateFormat();
            formatter.applyPattern(patternTime);
            Date date = formatter.parse(time);

            calendar.setTime(date);
            currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            currentMinute = calendar.get(Calendar.MINUTE);
            currentSecond = calendar.get(Calendar.SECOND);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 时间选择器
            mTimeWheelPicker.setDateTime(-1, -1, -1, currentHour, currentMinute, -1);
        }
        return view;
    }



    public void showDateDialog(final TextView textview) {

        final BottomDialog dialog = new BottomDialog(mContext);
        dialog.init();
        dialog.setTitle("选择日期");
        // An empty time gives the date-only view at today's date.
        dialog.setContentView(createView("", "yyyy-MM-dd"));

        dialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });


        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // These suffixes give a four-digit year, a dash, a two-digit month, a dash and a
                // two-digit day; the hidden time wheels add nothing.
                textview.setText(formatSelected("-", "-", "", "", "", ""));

            }
        });

        dialog.show();
    }

}
