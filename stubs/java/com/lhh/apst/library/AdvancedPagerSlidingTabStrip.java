/*
 * Replacement for the AdvancedPagerSlidingTabStrip library (not served by any registry), written
 * from the app's calls. The strip shows one tab per page of its ViewPager, sharing the width: the
 * icon the pager's adapter gives (when it is a ViewTabProvider) above the page's text. Tapping a
 * tab shows its page; the tab of the shown page gets the selected icon and the accent colour.
 * showDot puts a small red dot with a text (a count) on a tab's icon, hideDot takes it away.
 */
package com.lhh.apst.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdvancedPagerSlidingTabStrip extends HorizontalScrollView {
    private static final int TEXT_COLOR = Color.parseColor("#FF999999");
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#FF8B4C39");
    private static final int DOT_COLOR = Color.parseColor("#FFE53935");

    /** Icons for the tabs, given by the pager's adapter. */
    public interface ViewTabProvider {
        View onSelectIconView(int position, View view, ViewGroup parent);

        View onIconView(int position, View view, ViewGroup parent);

        String getPageIconText(int position);
    }

    private final LinearLayout mTabsContainer;
    private final List<Tab> mTabs = new ArrayList<>();
    private ViewPager mPager;
    private int mSelected = -1;
    private float mTextSizePx;

    private static class Tab {
        View icon;
        TextView text;
        TextView dot;
    }

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        buildTabs();
        select(pager.getCurrentItem());
    }

    /** Text size of the tabs, in pixels. */
    public void setTextSize(int textSizePx) {
        mTextSizePx = textSizePx;
        for (Tab tab : mTabs) {
            tab.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
        }
    }

    public void setSelectItem(int position) {
        if (mPager != null && position >= 0 && position < mTabs.size()) {
            mPager.setCurrentItem(position, false);
            select(position);
        }
    }

    public void showDot(int index, String dotText) {
        if (index >= 0 && index < mTabs.size()) {
            mTabs.get(index).dot.setText(dotText);
            mTabs.get(index).dot.setVisibility(View.VISIBLE);
        }
    }

    public void hideDot(int index) {
        if (index >= 0 && index < mTabs.size()) {
            mTabs.get(index).dot.setVisibility(View.GONE);
        }
    }

    private void buildTabs() {
        mTabsContainer.removeAllViews();
        mTabs.clear();
        mSelected = -1;
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            final int position = i;
            Tab tab = new Tab();
            // The icon and the text below it are centred as one block in the tab.
            RelativeLayout tabView = new RelativeLayout(getContext());
            tabView.setGravity(Gravity.CENTER);
            if (adapter instanceof ViewTabProvider) {
                tab.icon = ((ViewTabProvider) adapter).onIconView(i, null, tabView);
                tab.icon.setId(View.generateViewId());
                tabView.addView(tab.icon, iconParams(tab.icon));
            }
            tab.text = new TextView(getContext());
            tab.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
            tab.text.setTextColor(TEXT_COLOR);
            tab.text.setGravity(Gravity.CENTER);
            CharSequence text = adapter instanceof ViewTabProvider
                    ? ((ViewTabProvider) adapter).getPageIconText(i) : adapter.getPageTitle(i);
            tab.text.setText(text);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (tab.icon != null) {
                textParams.addRule(RelativeLayout.BELOW, tab.icon.getId());
            }
            tabView.addView(tab.text, textParams);

            tab.dot = new TextView(getContext());
            tab.dot.setTextColor(Color.WHITE);
            tab.dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            tab.dot.setGravity(Gravity.CENTER);
            tab.dot.setMinWidth((int) (14 * density));
            tab.dot.setMinHeight((int) (14 * density));
            tab.dot.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
            GradientDrawable dotBackground = new GradientDrawable();
            dotBackground.setColor(DOT_COLOR);
            dotBackground.setCornerRadius(7 * density);
            tab.dot.setBackgroundDrawable(dotBackground);
            tab.dot.setVisibility(View.GONE);
            RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int anchor = tab.icon != null ? tab.icon.getId() : View.NO_ID;
            dotParams.addRule(anchor != View.NO_ID ? RelativeLayout.ALIGN_TOP : RelativeLayout.ALIGN_PARENT_TOP, anchor);
            dotParams.addRule(anchor != View.NO_ID ? RelativeLayout.ALIGN_RIGHT : RelativeLayout.ALIGN_PARENT_RIGHT, anchor);
            tabView.addView(tab.dot, dotParams);

            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position, false);
                    select(position);
                }
            });
            mTabsContainer.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            mTabs.add(tab);
        }
    }

    /** The icon's own size (from its layout params, if any), centred across the tab. */
    private static RelativeLayout.LayoutParams iconParams(View icon) {
        ViewGroup.LayoutParams given = icon.getLayoutParams();
        RelativeLayout.LayoutParams params = given instanceof RelativeLayout.LayoutParams
                ? (RelativeLayout.LayoutParams) given
                : given != null ? new RelativeLayout.LayoutParams(given)
                : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }

    private void select(int position) {
        if (position == mSelected || position < 0 || position >= mTabs.size()) {
            return;
        }
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < mTabs.size(); i++) {
            Tab tab = mTabs.get(i);
            boolean selected = i == position;
            if (tab.icon != null && (selected || i == mSelected)) {
                ViewTabProvider provider = (ViewTabProvider) adapter;
                ViewGroup parent = (ViewGroup) tab.icon.getParent();
                View icon = selected ? provider.onSelectIconView(i, tab.icon, parent)
                        : provider.onIconView(i, tab.icon, parent);
                if (icon != tab.icon) {
                    // A new view takes the old one's place (and id, which the text and dot use).
                    int at = parent.indexOfChild(tab.icon);
                    icon.setId(tab.icon.getId());
                    parent.removeViewAt(at);
                    parent.addView(icon, at, iconParams(icon));
                    tab.icon = icon;
                } else {
                    icon.setLayoutParams(iconParams(icon));
                }
            }
            tab.text.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
        mSelected = position;
    }
}
