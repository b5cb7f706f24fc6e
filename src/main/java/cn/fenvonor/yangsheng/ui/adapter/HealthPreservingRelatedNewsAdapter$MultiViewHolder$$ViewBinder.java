/*
 * Looks up each widget of a multi-picture news row by its resource id inside the row view and
 * stores it in the matching MultiViewHolder field, and unbind clears those same seven fields.
 * ButterKnife.bind in the holder's constructor runs bind, and the holder builds its array from
 * img1 to img3 only after that.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class HealthPreservingRelatedNewsAdapter$MultiViewHolder$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.adapter.HealthPreservingRelatedNewsAdapter.MultiViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails, naming the quoted field, when the id is
   * not found in the row, and castView converts the found view to the field's declared type,
   * naming the same field if the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_multi_title, "field 'title'");
    target.title = finder.castView(view, R.id.health_preserving_recycler_item_multi_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_multi_source, "field 'source'");
    target.source = finder.castView(view, R.id.health_preserving_recycler_item_multi_source, "field 'source'");
    view = finder.findRequiredView(source, R.id.health_preserving_recycler_item_multi_number, "field 'number'");
    target.number = finder.castView(view, R.id.health_preserving_recycler_item_multi_number, "field 'number'");
    // multiLayout is the row holding the three pictures; the adapter hides this whole row when an
    // item has no picture list.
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
   * Clears every field that bind set, so the holder no longer references the row's views.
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
