/*
 * Connects a SingleViewHolder to the single-picture news row: bind looks up title, source, view
 * count, the picture container and the picture itself by resource id, requires each to exist,
 * casts it and stores it; unbind nulls those five fields.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.fenvonor.yangsheng.R;

public class HealthPreservingAdapter$SingleViewHolder$$ViewBinder<T extends HealthPreservingAdapter.SingleViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.health_preserving_single_recycler_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.health_preserving_single_recycler_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.health_preserving_single_recycler_item_source, "field 'source'");
    target.source = finder.castView(view, R.id.health_preserving_single_recycler_item_source, "field 'source'");
    view = finder.findRequiredView(source, R.id.health_preserving_single_recycler_item_number, "field 'number'");
    target.number = finder.castView(view, R.id.health_preserving_single_recycler_item_number, "field 'number'");
    // singleLayout wraps the picture and is hidden by onBindHolder when the item has no first
    // picture URL.
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_single_img_layout, "field 'singleLayout'");
    target.singleLayout = finder.castView(view, R.id.health_preserving_recycler_item_single_img_layout, "field 'singleLayout'");
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_single_img, "field 'singleImg'");
    target.singleImg = finder.castView(view, R.id.health_preserving_recycler_item_single_img, "field 'singleImg'");
  }

  /**
   * Releases the five view references set in bind.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.source = null;
    target.number = null;
    target.singleLayout = null;
    target.singleImg = null;
  }
}
