/*
 * Connects the feature list RecyclerView and its swipe-refresh layout to the matching
 * FeatureFragment fields by id, and unbind clears both.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class FeatureFragment$$ViewBinder<T extends FeatureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_feature_recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.fragment_feature_recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.feature_swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.feature_swipe_refresh, "field 'refreshLayout'");
  }

  /**
   * Clears both references; FeatureFragment does not call this itself.
   */
  @Override public void unbind(T target) {
    target.recycler = null;
    target.refreshLayout = null;
  }
}
