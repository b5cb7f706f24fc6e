/*
 * Wires an ItemViewHolder to its row layout: bind looks up the image, name and physique-list views
 * by resource id in the given source, fails if any is absent, casts each to its field's type and
 * stores it; unbind clears the same three fields.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.fenvonor.yangsheng.R;

public class FoodSearchResultAdapter$ItemViewHolder$$ViewBinder<T extends FoodSearchResultAdapter.ItemViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_result_img, "field 'img'");
    target.img = finder.castView(view, R.id.search_result_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.search_result_name, "field 'name'");
    target.name = finder.castView(view, R.id.search_result_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.search_result_physique_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.search_result_physique_recycler, "field 'recyclerView'");
  }

  /**
   * Clears the references so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.img = null;
    target.name = null;
    target.recyclerView = null;
  }
}
