/*
 * Binds the three views of a CookbookRecommendAdapter item holder by id into rLayout, cookbookName
 * and physique: the image container, the name text and the physique text. Each view is looked up
 * as required and then cast. unbind sets all three fields back to null. The holder's image field
 * is not touched here.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class CookbookRecommendAdapter$ItemViewHolder$$ViewBinder<T extends CookbookRecommendAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_cookbook_img_container, "field 'rLayout'");
    target.rLayout = finder.castView(view, R.id.home_cookbook_img_container, "field 'rLayout'");
    view = finder.findRequiredView(source, R.id.home_cookbook_name, "field 'cookbookName'");
    target.cookbookName = finder.castView(view, R.id.home_cookbook_name, "field 'cookbookName'");
    view = finder.findRequiredView(source, R.id.home_physique, "field 'physique'");
    target.physique = finder.castView(view, R.id.home_physique, "field 'physique'");
  }

  @Override public void unbind(T target) {
    target.rLayout = null;
    target.cookbookName = null;
    target.physique = null;
  }
}
