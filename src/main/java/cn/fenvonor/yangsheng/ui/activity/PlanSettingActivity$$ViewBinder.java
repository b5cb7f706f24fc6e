/*
 * Binds the twelve views of the plan settings layout into the matching fields of a
 * PlanSettingActivity by resource id, and clears those fields again. bind looks up each id in the
 * given source through the ButterKnife Finder and casts it to the field's declared type. unbind
 * sets the same fields back to null, so the activity holds no view references after unbinding.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class PlanSettingActivity$$ViewBinder<T extends PlanSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing from the source, and the quoted field name
   * identifies the failing binding in that error. The view is then cast to the field's type, so a
   * layout whose id points at a different widget class fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rate_selected_text, "field 'selectedRate'");
    target.selectedRate = finder.castView(view, R.id.rate_selected_text, "field 'selectedRate'");
    view = finder.findRequiredView(source, R.id.cycle_selected_text, "field 'selectedCycle'");
    target.selectedCycle = finder.castView(view, R.id.cycle_selected_text, "field 'selectedCycle'");
    view = finder.findRequiredView(source, R.id.plan_setting_save, "field 'savePlanText'");
    target.savePlanText = finder.castView(view, R.id.plan_setting_save, "field 'savePlanText'");
    view = finder.findRequiredView(source, R.id.rate_arrow, "field 'rateArrow'");
    // rateArrow and cycleArrow are declared as plain View because the activity only rotates them,
    // so they are assigned without a cast.
    target.rateArrow = view;
    view = finder.findRequiredView(source, R.id.cycle_arrow, "field 'cycleArrow'");
    target.cycleArrow = view;
    view = finder.findRequiredView(source, R.id.rate, "field 'rateLLayout'");
    target.rateLLayout = finder.castView(view, R.id.rate, "field 'rateLLayout'");
    view = finder.findRequiredView(source, R.id.cycle, "field 'cycleRadioGroup'");
    target.cycleRadioGroup = finder.castView(view, R.id.cycle, "field 'cycleRadioGroup'");
    view = finder.findRequiredView(source, R.id.cycle_2, "field 'cycleRadioBtn'");
    target.cycleRadioBtn = finder.castView(view, R.id.cycle_2, "field 'cycleRadioBtn'");
    view = finder.findRequiredView(source, R.id.timing_selected_text, "field 'selectedTiming'");
    target.selectedTiming = finder.castView(view, R.id.timing_selected_text, "field 'selectedTiming'");
    view = finder.findRequiredView(source, R.id.layout_timing, "field 'timingRLayout'");
    target.timingRLayout = finder.castView(view, R.id.layout_timing, "field 'timingRLayout'");
    view = finder.findRequiredView(source, R.id.layout_cycle, "field 'cycleRLayout'");
    target.cycleRLayout = finder.castView(view, R.id.layout_cycle, "field 'cycleRLayout'");
    view = finder.findRequiredView(source, R.id.layout_rate, "field 'rateRLayout'");
    target.rateRLayout = finder.castView(view, R.id.layout_rate, "field 'rateRLayout'");
  }

  /**
   * Must null exactly the fields that bind assigned. Any field added to bind also needs a line
   * here, or the activity keeps that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.selectedRate = null;
    target.selectedCycle = null;
    target.savePlanText = null;
    target.rateArrow = null;
    target.cycleArrow = null;
    target.rateLLayout = null;
    target.cycleRadioGroup = null;
    target.cycleRadioBtn = null;
    target.selectedTiming = null;
    target.timingRLayout = null;
    target.cycleRLayout = null;
    target.rateRLayout = null;
  }
}
