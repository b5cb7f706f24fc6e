package cn.fenvonor.yangsheng.ui.activity;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mHomePager = finder.castView(finder.findRequiredView(source, R.id.home_pager, "field 'mHomePager'"), R.id.home_pager, "field 'mHomePager'");
        target.mAdvancedPagerSlidingTabStrip = finder.castView(finder.findRequiredView(source, R.id.home_tabs, "field 'mAdvancedPagerSlidingTabStrip'"), R.id.home_tabs, "field 'mAdvancedPagerSlidingTabStrip'");
    }

    @Override
    public void unbind(T target) {
        target.mHomePager = null;
        target.mAdvancedPagerSlidingTabStrip = null;
    }
}
