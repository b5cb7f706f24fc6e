/*
 * Binds the feature row holder. bind looks up the image and title views by id in source and casts
 * them into img and name, and unbind resets both to null.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class FeatureAdapter$ItemViewHolder$$ViewBinder<T extends FeatureAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feature_recycler_img, "field 'img'");
    target.img = finder.castView(view, R.id.feature_recycler_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.feature_recycler_title, "field 'name'");
    target.name = finder.castView(view, R.id.feature_recycler_title, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.name = null;
  }
}
