/*
 * Backs a four-tab pager. FragmentPagerAdapter serves the given fragments by position, and
 * AdvancedPagerSlidingTabStrip calls the ViewTabProvider methods for each tab's normal icon,
 * selected icon and label. Icons, selected icons and labels sit in parallel arrays, so position n
 * uses entry n of each.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.fenvonor.yangsheng.R;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter implements AdvancedPagerSlidingTabStrip.ViewTabProvider {

    private List<Fragment> mFragmentList;

    /**
     * Every icon view is 34 by 28 dp, converted to pixels once when the adapter is built.
     */
    private final int iconWidth = LocalDisplay.dp2px(34);
    private final int iconHeight = LocalDisplay.dp2px(28);
    /**
     * Each array holds four entries, so only positions 0 to 3 have icons and labels; fragments
     * past the fourth would have no tab data.
     */
    private String[] tabText = {"首页", "养生操", "计划", "我"};
    private int[] iconId = {R.drawable.home_unselected, R.drawable.exercise_unselected, R.drawable.plan_unselected, R.drawable.mine_unselected};
    private int[] selectedIconId = {R.drawable.home_selected, R.drawable.exercise_selected, R.drawable.plan_selected, R.drawable.mine_selected};
    private Context mContext;

    public TabPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mContext = context;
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

    @Override
    public View onIconView(int position, View view, ViewGroup parent) {
        // The strip may pass back a view to reuse, and a new ImageView is made only when it passes
        // null.
        if (view == null) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
            view = imageView;
        }

        // The icon is set as the background, so it stretches to the 34 by 28 dp bounds and is not
        // placed by CENTER_INSIDE.
        view.setBackgroundResource(iconId[position]);
        return view;
    }

    @Override
    public View onSelectIconView(int position, View view, ViewGroup parent) {
        if (view == null) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
            view = imageView;
        }

        // Same as onIconView but with the selected icon for the tab at position.
        view.setBackgroundResource(selectedIconId[position]);
        return view;
    }

    @Override
    public String getPageIconText(int position) {
        return tabText[position];
    }
}
