/*
 * Binds the two views of a CookbookFoodAdapter item holder by id into its foodImg and foodName
 * fields, failing with the quoted field name if a required view is absent. unbind sets both fields
 * back to null.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class CookbookFoodAdapter$ItemViewHolder$$ViewBinder<T extends CookbookFoodAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is first looked up as required, then cast to the field's type.
    view = finder.findRequiredView(source, R.id.suitable_food_recycler_food_img, "field 'foodImg'");
    target.foodImg = finder.castView(view, R.id.suitable_food_recycler_food_img, "field 'foodImg'");
    view = finder.findRequiredView(source, R.id.suitable_food_recycler_food_name, "field 'foodName'");
    target.foodName = finder.castView(view, R.id.suitable_food_recycler_food_name, "field 'foodName'");
  }

  @Override public void unbind(T target) {
    target.foodImg = null;
    target.foodName = null;
  }
}
