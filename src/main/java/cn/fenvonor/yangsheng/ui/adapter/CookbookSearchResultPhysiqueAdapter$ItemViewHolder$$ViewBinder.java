package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class CookbookSearchResultPhysiqueAdapter$ItemViewHolder$$ViewBinder<T extends CookbookSearchResultPhysiqueAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_result_physique_name, "field 'name'");
    target.name = finder.castView(view, R.id.search_result_physique_name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
