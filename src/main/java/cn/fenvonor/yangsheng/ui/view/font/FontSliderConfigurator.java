/*
 * Gives a FontSliderBar one fixed look through its chained setters: five ticks, colorPrimary for
 * the line, labels and thumb, ys_ececec for the unfilled thumb, and no animation. The chain ends
 * with apply().
 */
package cn.fenvonor.yangsheng.ui.view.font;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import cn.fenvonor.yangsheng.R;

public class FontSliderConfigurator {

    public static void configure(Context context, FontSliderBar fontSliderBar) {
        // Sizes are plain numbers with no dp conversion, so they look different on screens of
        // different density.
        fontSliderBar.setTickCount(5) //标尺刻度数量
                .setBarLineWidth(1.0f) //标尺线条宽度
                .setBarColor(ContextCompat.getColor(context, R.color.colorPrimary)) //标尺线条颜色
                .setScaleLength(50) //scale的大小
                .setTextColor(ContextCompat.getColor(context, R.color.colorPrimary)) //标尺刻度文字颜色
                .setTextSize(50) //标尺刻度文字大小像素
                .setScaleWidth(30f) //scale线条宽度
                .setThumbColor(ContextCompat.getColor(context, R.color.colorPrimary)) //滑块填充颜色
                .setThumbUnfilledColor(ContextCompat.getColor(context, R.color.ys_ececec)) //非填充色
                .withAnimation(false)
                .apply(); //生效
    }
}
