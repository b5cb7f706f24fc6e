/*
 * Fills PlanListAdapter.ItemViewHolder's image, name, timing and progress fields from the row view
 * and clears them again. bind reuses one local view for each lookup. findRequiredView fails when
 * an id is missing from the row layout, and castView converts the found view to the field's
 * declared type. unbind sets all four fields back to null.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class PlanListAdapter$ItemViewHolder$$ViewBinder<T extends PlanListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plan_list_img, "field 'img'");
    target.img = finder.castView(view, R.id.plan_list_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.plan_list_name, "field 'name'");
    target.name = finder.castView(view, R.id.plan_list_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.plan_list_timing, "field 'timing'");
    target.timing = finder.castView(view, R.id.plan_list_timing, "field 'timing'");
    view = finder.findRequiredView(source, R.id.plan_list_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.plan_list_progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.name = null;
    target.timing = null;
    target.progress = null;
  }
}
