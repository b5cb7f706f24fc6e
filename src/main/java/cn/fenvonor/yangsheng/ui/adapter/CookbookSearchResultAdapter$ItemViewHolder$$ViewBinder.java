/*
 * Wires the search-result row holder to its views. bind looks up the image, the name and the
 * nested grid by resource id in the given source and casts each one to the holder's field type.
 * unbind clears those same three fields.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class CookbookSearchResultAdapter$ItemViewHolder$$ViewBinder<T extends CookbookSearchResultAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_result_img, "field 'img'");
    target.img = finder.castView(view, R.id.search_result_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.search_result_name, "field 'name'");
    target.name = finder.castView(view, R.id.search_result_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.search_result_physique_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.search_result_physique_recycler, "field 'recyclerView'");
  }

  /**
   * Nulls each bound field so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.img = null;
    target.name = null;
    target.recyclerView = null;
  }
}
