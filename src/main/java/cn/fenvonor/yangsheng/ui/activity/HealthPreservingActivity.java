package cn.fenvonor.yangsheng.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.ui.adapter.TabViewPageAdapter;
import cn.fenvonor.yangsheng.ui.fragment.FeatureFragment;
import cn.fenvonor.yangsheng.ui.fragment.HealthPreservingFragment;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class HealthPreservingActivity extends XSwipeBackActivity {

    @Bind(R.id.health_preserving)
    RadioButton preservingBtn;
    @Bind(R.id.health_feature)
    RadioButton featureBtn;
    @Bind(R.id.health_underline)
    ImageView imageView;
    @Bind(R.id.health_preserving_view_pager)
    ViewPager viewPager;

    private int currentIndex = 0;
    private int offset = 0;
    private int animationPictureWidth;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private TabViewPageAdapter tabAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_health_preserving;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this)
                .setTitle("养生经")
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        scrollToFinishActivity();
                    }

                    @Override
                    public void onActionClick() { }

                    @Override
                    public void onTitleClick() { }
                });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //获取动画条宽度
        animationPictureWidth = BitmapFactory.decodeResource(getResources(), R.drawable.line_02).getWidth();
        //获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //偏移量为(分辨率/2减去动画条宽度)的一半
        offset = (dm.widthPixels / 2 - animationPictureWidth) / 2;
        //设置动画条初始位置
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);

        preservingBtn.setOnClickListener(new TabClickListener(0));
        featureBtn.setOnClickListener(new TabClickListener(1));

        fragmentList.add(new HealthPreservingFragment());
        fragmentList.add(new FeatureFragment());

        tabAdapter = new TabViewPageAdapter(fragmentList, getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(tabAdapter);
        if(viewPager.getCurrentItem() == 0) {
            preservingBtn.setTextColor(getResources().getColor(R.color.ys_6d3c2a));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            int tabWidth = offset*2 + animationPictureWidth;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                Animation animation = new TranslateAnimation(tabWidth * currentIndex, tabWidth * position, 0, 0);
                currentIndex = position;
                animation.setFillAfter(true);
                animation.setDuration(300);
                imageView.startAnimation(animation);
                preservingBtn.setTextColor(position == 0 ? getResources().getColor(R.color.ys_6d3c2a) : getResources().getColor(R.color.ys_384044));
                featureBtn.setTextColor(position == 1 ? getResources().getColor(R.color.ys_6d3c2a) : getResources().getColor(R.color.ys_384044));
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    private class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
