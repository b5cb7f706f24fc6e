/*
 * Connects a MultiViewHolder to the multi-picture news row. bind finds each required view by
 * resource id in the source, casts it to its field's type and assigns title, source, number, the
 * picture row layout and the three picture views in turn. unbind sets all seven fields back to
 * null.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.fenvonor.yangsheng.R;

public class HealthPreservingAdapter$MultiViewHolder$$ViewBinder<T extends HealthPreservingAdapter.MultiViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_multi_title, "field 'title'");
    target.title = finder.castView(view, R.id.health_preserving_recycler_item_multi_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_multi_source, "field 'source'");
    target.source = finder.castView(view, R.id.health_preserving_recycler_item_multi_source, "field 'source'");
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_multi_number, "field 'number'");
    target.number = finder.castView(view, R.id.health_preserving_recycler_item_multi_number, "field 'number'");
    // multiLayout is the row that onBindHolder hides when a news item has no picture list; img1 to
    // img3 are later gathered into the holder's imageViews array.
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_multi_img_layout, "field 'multiLayout'");
    target.multiLayout = finder.castView(view, R.id.health_preserving_recycler_item_multi_img_layout, "field 'multiLayout'");
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_multi_img_1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.health_preserving_recycler_item_multi_img_1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_multi_img_2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.health_preserving_recycler_item_multi_img_2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_multi_img_3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.health_preserving_recycler_item_multi_img_3, "field 'img3'");
  }

  /**
   * Drops every view reference taken in bind, so the holder keeps none of them afterwards.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.source = null;
    target.number = null;
    target.multiLayout = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
  }
}
