package cn.fenvonor.yangsheng.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class HealthPreservingActivity$$ViewBinder<T extends HealthPreservingActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.preservingBtn = (RadioButton) finder.castView ((View) finder.findRequiredView(source, R.id.health_preserving, "field 'preservingBtn'"), R.id.health_preserving, "field 'preservingBtn'");
        target.featureBtn = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.health_feature, "field 'featureBtn'"), R.id.health_feature, "field 'featureBtn'");
        target.imageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.health_underline, "field 'imageView'"), R.id.health_underline, "field 'imageView'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.health_preserving_view_pager, "field 'viewPager'"), R.id.health_preserving_view_pager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.preservingBtn = null;
        target.featureBtn = null;
        target.imageView = null;
        target.viewPager = null;
    }
}
