/*
 * Binds HealthPreservingFragment's news RecyclerView and its XSwipeRefreshLayout from their layout
 * ids through ButterKnife's Finder. Each is a required view, so a missing id fails bind with the
 * quoted field name. unbind clears both fields so no views are held once the fragment's view is
 * gone.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.ui.widget.XSwipeRefreshLayout;

public class HealthPreservingFragment$$ViewBinder<T extends HealthPreservingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_health_preserving_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.fragment_health_preserving_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.health_preserving_swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.health_preserving_swipe_refresh, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
