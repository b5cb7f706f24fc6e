/*
 * Binds eleven view fields of the home fragment to the views in an inflated layout. bind looks up
 * each id in the source with findRequiredView, which requires the view to exist, then casts it
 * with castView to the field's declared type and stores it on the target. unbind sets the same
 * eleven fields back to null. The quoted field name passed with each id lets a failed lookup or
 * cast report which binding went wrong. bind can only run once the layout holding these ids has
 * been inflated.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.ui.view.HomeSolarTermView;

import com.daimajia.slider.library.SliderLayout;

/**
 * The type parameter accepts the home fragment or a subclass, so the package-visible fields below
 * can be assigned directly.
 */
public class HomeFragment$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair reuses the one local: find the view by id, then narrow it with castView before
    // assigning, so a wrong view type fails at bind time rather than at first use.
    view = finder.findRequiredView(source, R.id.home_solar_term_bar, "field 'solarTermView'");
    target.solarTermView = finder.castView(view, R.id.home_solar_term_bar, "field 'solarTermView'");
    view = finder.findRequiredView(source, R.id.slider, "field 'mSliderLayout'");
    target.mSliderLayout = finder.castView(view, R.id.slider, "field 'mSliderLayout'");
    view = finder.findRequiredView(source, R.id.home_loop_banner, "field 'loopBannerLayout'");
    target.loopBannerLayout = finder.castView(view, R.id.home_loop_banner, "field 'loopBannerLayout'");
    view = finder.findRequiredView(source, R.id.home_loading, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.home_loading, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.home_content, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.home_content, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.home_plan_more, "field 'lLayout_planMore'");
    target.lLayout_planMore = finder.castView(view, R.id.home_plan_more, "field 'lLayout_planMore'");
    view = finder.findRequiredView(source, R.id.view_home_customize_plan_layout, "field 'customizePlanLayout'");
    target.customizePlanLayout = finder.castView(view, R.id.view_home_customize_plan_layout, "field 'customizePlanLayout'");
    view = finder.findRequiredView(source, R.id.view_home_no_plan_layout, "field 'noPlanLayout'");
    target.noPlanLayout = finder.castView(view, R.id.view_home_no_plan_layout, "field 'noPlanLayout'");
    view = finder.findRequiredView(source, R.id.view_home_no_plan_recycler, "field 'noPlanRecyclerView'");
    target.noPlanRecyclerView = finder.castView(view, R.id.view_home_no_plan_recycler, "field 'noPlanRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_home_plan_empty, "field 'mPlanEmptyText'");
    target.mPlanEmptyText = finder.castView(view, R.id.view_home_plan_empty, "field 'mPlanEmptyText'");
    view = finder.findRequiredView(source, R.id.view_home_plan_recycler, "field 'planRecyclerView'");
    target.planRecyclerView = finder.castView(view, R.id.view_home_plan_recycler, "field 'planRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same order bind assigns them, so the target holds no view
    // references after unbind.
    target.solarTermView = null;
    target.mSliderLayout = null;
    target.loopBannerLayout = null;
    target.loadingLayout = null;
    target.contentLayout = null;
    target.lLayout_planMore = null;
    target.customizePlanLayout = null;
    target.noPlanLayout = null;
    target.noPlanRecyclerView = null;
    target.mPlanEmptyText = null;
    target.planRecyclerView = null;
  }
}
