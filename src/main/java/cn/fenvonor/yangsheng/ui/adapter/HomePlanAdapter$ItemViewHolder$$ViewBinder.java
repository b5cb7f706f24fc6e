/*
 * bind resolves home_plan_img, home_plan_name, home_plan_timing and home_plan_progress in the row
 * and casts them to the holder's ImageView and TextView fields; a missing id fails at bind time
 * with the field name in the message. HomePlanAdapter binds in the holder constructor before
 * setting its click listener, and onBindViewHolder writes to all four fields, so each must be set
 * here.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

/**
 * Binds the four views of the home plan row to ItemViewHolder fields.
 */
public class HomePlanAdapter$ItemViewHolder$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.adapter.HomePlanAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_plan_img, "field 'planImg'");
    target.planImg = finder.castView(view, R.id.home_plan_img, "field 'planImg'");
    view = finder.findRequiredView(source, R.id.home_plan_name, "field 'planName'");
    target.planName = finder.castView(view, R.id.home_plan_name, "field 'planName'");
    view = finder.findRequiredView(source, R.id.home_plan_timing, "field 'planTiming'");
    target.planTiming = finder.castView(view, R.id.home_plan_timing, "field 'planTiming'");
    view = finder.findRequiredView(source, R.id.home_plan_progress, "field 'planProgress'");
    target.planProgress = finder.castView(view, R.id.home_plan_progress, "field 'planProgress'");
  }

  /**
   * unbind nulls the same four fields, leaving the holder without view references.
   */
  @Override public void unbind(T target) {
    target.planImg = null;
    target.planName = null;
    target.planTiming = null;
    target.planProgress = null;
  }
}
