/*
 * bind looks up each of the four ids in the row view, fails with the field name in its message if
 * one is missing, and casts the view to the field's type: TextView for title, source and views,
 * ImageView for img. HomeInfoAdapter binds in the holder constructor, and onBindHolder writes to
 * all four fields, so each must be set here.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

/**
 * Binds the four views of the home news row to ItemViewHolder fields.
 */
public class HomeInfoAdapter$ItemViewHolder$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.adapter.HomeInfoAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_info_title, "field 'title'");
    target.title = finder.castView(view, R.id.home_info_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.home_info_source, "field 'source'");
    target.source = finder.castView(view, R.id.home_info_source, "field 'source'");
    view = finder.findRequiredView(source, R.id.home_info_views, "field 'views'");
    target.views = finder.castView(view, R.id.home_info_views, "field 'views'");
    view = finder.findRequiredView(source, R.id.home_info_img, "field 'img'");
    target.img = finder.castView(view, R.id.home_info_img, "field 'img'");
  }

  /**
   * unbind nulls the same four fields, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.source = null;
    target.views = null;
    target.img = null;
  }
}
