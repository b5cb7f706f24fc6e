/*
 * Hands survey fragments to a ViewPager straight from a list the caller owns. FragmentPagerAdapter
 * calls getItem only for a position whose fragment is not already in the FragmentManager, so
 * replacing an entry the pager has already used does not change that page. getCount treats a null
 * list as zero pages.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.fenvonor.yangsheng.ui.view.NoScrollViewPager;

import java.util.List;

/**
 * 问卷页的 Fragment 适配器。列表由调用方持有，页面追加后调用 notifyDataSetChanged 即可显示；
 * 已有页面的位置不变，新页面按位置取自列表。
 */
public class QuestionSurveyPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public QuestionSurveyPagerAdapter(FragmentManager fm, NoScrollViewPager viewPager, List<Fragment> fragmentList) {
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
