/*
 * Passes a slider click on to onThrottledSlide only when more than CLICK_INTERVAL ms have passed
 * since the last click let through. Dropped clicks leave the timer unchanged. Each listener
 * instance times itself separately.
 */
package cn.fenvonor.yangsheng.ui.view;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.Calendar;

/**
 * 轮播点击监听
 */

public abstract class ThrottledSliderListener implements BaseSliderView.OnSliderClickListener {
    public static final int CLICK_INTERVAL = 1000;//点击事件，连击时间间隔，单位毫秒
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime;

    @Override
    public void onSliderClick(BaseSliderView slider) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if(currentTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTime;
            onThrottledSlide(slider);
        }
    }

    public abstract void onThrottledSlide(BaseSliderView slider);
}
