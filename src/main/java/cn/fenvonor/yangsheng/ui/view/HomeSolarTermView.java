/*
 * Header card for the home screen showing a lunar month title and the latest solar term text. The
 * constructor inflates the layout, finds the child views, makes the container background fully
 * transparent and fills both texts from DateTextUtils. setBackgroundAlpha cross-fades the
 * container background against the lower background. setFlipText hands a SolarTerm to the flip
 * widget. setCalendar trims the held Calendar to the start of its day.
 */
package cn.fenvonor.yangsheng.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.SolarTerm;
import cn.fenvonor.yangsheng.ui.widget.FlipTextView;
import cn.fenvonor.yangsheng.util.helper.DateTextUtils;
import cn.fenvonor.yangsheng.util.helper.NumberFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HomeSolarTermView extends LinearLayout {

    private Context context;

    private TextView dateText; // 时间：显示农历日期
    private TextView solarTermText; // 节气

    private ImageView solarTermIcon; // 节气小图标

    private LinearLayout containerLayout; //背景图标，整体，与下半部分联动
    private LinearLayout bgLayout; //背景图标，下半部分

    public LinearLayout solarTermLayout;

    private FlipTextView flipText;

    /**
     * Starts at the moment of creation; only setCalendar changes it.
     */
    private Calendar calendar = Calendar.getInstance();

    public HomeSolarTermView(Context context) {
        this(context, null);
        this.context = context;
    }

    public HomeSolarTermView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_home_solar_term, this, true);

        dateText = findViewById(R.id.view_home_date);
        solarTermText = findViewById(R.id.view_home_solar_term);
        flipText = findViewById(R.id.view_home_flip_text);
        solarTermIcon = findViewById(R.id.view_home_top_solar_term_icon);
        solarTermLayout = findViewById(R.id.view_home_solar_term_layout);
        containerLayout = findViewById(R.id.solar_term_container);
        // mutate() gives this view its own drawable state, so the alpha change does not spread to
        // other views that share the same background drawable.
        containerLayout.getBackground().mutate().setAlpha(0);
        bgLayout = findViewById(R.id.view_home_solar_term_linear_bg);

        // Texts are filled only once here; call these methods again to refresh them.
        getLunarDate();
        getSolarTerm();
    }

    /**
     * 设置整体背景与下半部分背景的透明度（二者互补）
     *
     * @param alpha
     */
    public void setBackgroundAlpha(int alpha) {
        // alpha should be in 0–255; the two values always add up to 255, e.g. 100 makes the
        // container 100 and the lower part 155.
        containerLayout.getBackground().mutate().setAlpha(alpha);
        bgLayout.getBackground().mutate().setAlpha(255 - alpha);
    }

    /**
     * 设置flip自定义控件内容
     *
     * @param solarTerm：数据
     */
    public void setFlipText(SolarTerm solarTerm) {
        flipText.setDatas(solarTerm);
    }

    /**
     * 按日历当前的年月日重新解析并设置日历
     */
    public void setCalendar() {
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.applyPattern("yyyy-MM-dd");
        // Calendar months are zero-based, hence +1 (index 2 becomes "03"). The day is not padded,
        // and the parse still accepts a one-digit day.
        String dateStr = calendar.get(Calendar.YEAR) + "-" +
                NumberFormatUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1) + "-" +
                calendar.get(Calendar.DATE);

        try {
            // Parsing a date-only string leaves hour, minute, second and millisecond at zero, the
            // start of that day in the default time zone.
            calendar.setTime(dateFormat.parse(dateStr)); //将字符串解析为日期格式
        } catch (ParseException e) {
            // On a parse failure the calendar keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * 显示农历日期
     */
    public void getLunarDate() {
        dateText.setText(String.format("农历%s", DateTextUtils.currentMonthTitle()));
    }

    /**
     * 显示节气文字
     */
    public void getSolarTerm() {
        solarTermText.setText(DateTextUtils.buildLatestDateText());
    }

}
