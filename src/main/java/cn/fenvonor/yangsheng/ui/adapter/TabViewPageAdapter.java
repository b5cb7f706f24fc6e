/*
 * Supplies the tab fragments of the health reading screen to a ViewPager from a list the caller
 * builds. Each position maps directly onto the same list index. getCount follows the list's
 * current size and treats a null list as having no pages.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 养生经的资讯/专题两页。标签的点击与切换由页面自己处理（HealthPreservingActivity）。
 */
public class TabViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public TabViewPageAdapter(List<Fragment> fragmentList, FragmentManager fm, ViewPager viewPager) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
