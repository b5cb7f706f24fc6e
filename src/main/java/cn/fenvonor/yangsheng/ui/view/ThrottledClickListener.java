/*
 * Passes a click on to onThrottledClick only when more than CLICK_INTERVAL ms have passed since
 * the last click that got through. Dropped clicks do not restart the interval. Each instance keeps
 * its own timer.
 */
package cn.fenvonor.yangsheng.ui.view;

import android.view.View;

import java.util.Calendar;

/**
 * 控制点击事件频率的限制类
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime;
    public static final int CLICK_INTERVAL = 1000;//点击事件，连击时间间隔，单位毫秒

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if(currentTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTime;
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
