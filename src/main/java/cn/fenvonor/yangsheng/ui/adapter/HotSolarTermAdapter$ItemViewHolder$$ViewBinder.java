/*
 * Fills the three view fields of a HotSolarTermAdapter.ItemViewHolder from an item view, and
 * clears them again. bind looks up each id in the source view and casts the result to the field's
 * type. unbind sets the same three fields back to null.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.fenvonor.yangsheng.R;

public class HotSolarTermAdapter$ItemViewHolder$$ViewBinder<T extends HotSolarTermAdapter.ItemViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source view, and the quoted text
    // names the field in the message, so a layout without this id fails at holder creation instead
    // of leaving img null.
    view = finder.findRequiredView(source, R.id.hot_solar_term_cookbook_img, "field 'img'");
    target.img = finder.castView(view, R.id.hot_solar_term_cookbook_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.hot_solar_term_cookbook_name, "field 'cookbookName'");
    target.cookbookName = finder.castView(view, R.id.hot_solar_term_cookbook_name, "field 'cookbookName'");
    view = finder.findRequiredView(source, R.id.hot_solar_term_cookbook_desc, "field 'cookbookDesc'");
    target.cookbookDesc = finder.castView(view, R.id.hot_solar_term_cookbook_desc, "field 'cookbookDesc'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.cookbookName = null;
    target.cookbookDesc = null;
  }
}
