/*
 * Looks up the food image and name views of a RecommendCookbookAdapter.ItemViewHolder, assigns
 * them to img and name cast to their declared types, and nulls both in unbind. The ids match
 * RecommendFoodAdapter's holder, since both adapters inflate suitable_food_recycler_item.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.fenvonor.yangsheng.R;

public class RecommendCookbookAdapter$ItemViewHolder$$ViewBinder<T extends RecommendCookbookAdapter.ItemViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.suitable_food_recycler_food_img, "field 'img'");
    target.img = finder.castView(view, R.id.suitable_food_recycler_food_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.suitable_food_recycler_food_name, "field 'name'");
    target.name = finder.castView(view, R.id.suitable_food_recycler_food_name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.name = null;
  }
}
