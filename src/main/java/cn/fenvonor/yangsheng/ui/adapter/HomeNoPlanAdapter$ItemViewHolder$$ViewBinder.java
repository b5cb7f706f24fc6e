/*
 * bind resolves the image container, name and order-plan ids in the cell and casts them to a
 * RelativeLayout and two TextViews; unbind clears those three fields. HomeNoPlanAdapter's holder
 * reads rLayout's layout params right after ButterKnife.bind, so rLayout must be set by this bind
 * before the holder sizes the container.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

/**
 * Binds the image container, name and order-plan link of the recommended exercise cell. The image
 * itself is created by the holder.
 */
public class HomeNoPlanAdapter$ItemViewHolder$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.adapter.HomeNoPlanAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_no_plan_img_container, "field 'rLayout'");
    target.rLayout = finder.castView(view, R.id.home_no_plan_img_container, "field 'rLayout'");
    view = finder.findRequiredView(source, R.id.home_no_plan_name, "field 'name'");
    target.name = finder.castView(view, R.id.home_no_plan_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.home_no_plan_order_plan, "field 'orderPlan'");
    target.orderPlan = finder.castView(view, R.id.home_no_plan_order_plan, "field 'orderPlan'");
  }

  /**
   * image is not cleared here because it is not one of the fields this binder sets.
   */
  @Override public void unbind(T target) {
    target.rLayout = null;
    target.name = null;
    target.orderPlan = null;
  }
}
