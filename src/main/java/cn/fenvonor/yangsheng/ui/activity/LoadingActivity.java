/*
 * Shows a loading screen with no title bar: an animated loader drawable in a square one fifth of
 * the screen width. The back key simply finishes the screen.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import in.srain.cube.util.LocalDisplay;

public class LoadingActivity extends XSwipeBackActivity {
    @Override
    protected void initTitleBar() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A 1080 px wide screen gives a 216 px square indicator.
        int indicatorSize = (int) (LocalDisplay.SCREEN_WIDTH_PIXELS * 0.2);
        Logger.e("size " + indicatorSize);
        ImageView loading = (ImageView) findViewById(R.id.loading_progress);
        ViewGroup.LayoutParams layoutParams = loading.getLayoutParams();
        layoutParams.width = indicatorSize;
        layoutParams.height = indicatorSize;
        loading.setLayoutParams(layoutParams);
        loading.setScaleType(ImageView.ScaleType.CENTER);
        // Loads through the application context, so the image request is not tied to this
        // activity's lifecycle.
        Glide.with(YsApp.getInstance().getApplicationContext()).load(R.drawable.loader).crossFade().into(loading);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the base class's back handling.
        finish();
    }
}
