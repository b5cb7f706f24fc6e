/*
 * Binds the food detail row holder. bind finds the food image and name views by id in source and
 * casts them into img and name, and unbind nulls both so the holder drops its view references.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class FoodDetailAdapter$ItemViewHolder$$ViewBinder<T extends FoodDetailAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.food_detail_recycler_food_img, "field 'img'");
    target.img = finder.castView(view, R.id.food_detail_recycler_food_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.food_detail_recycler_food_name, "field 'name'");
    target.name = finder.castView(view, R.id.food_detail_recycler_food_name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.name = null;
  }
}
