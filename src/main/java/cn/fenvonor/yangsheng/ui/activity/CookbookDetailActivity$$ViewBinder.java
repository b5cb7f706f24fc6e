/*
 * Connects the views of the cookbook detail layout to the fields of a CookbookDetailActivity and
 * releases them again. bind looks up each view by resource id in source, casts it to the type of
 * the matching field and writes it straight into the target's package-visible field; unbind sets
 * the same ten fields back to null. Both methods list the same fields, so a new bound field needs
 * a line in each.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.ui.view.font.FontSliderBar;

public class CookbookDetailActivity$$ViewBinder<T extends CookbookDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field takes two steps: findRequiredView fails if source has no view with that id, and
   * castView fails if the view is not of the field's type; the quoted field name in the
   * description is what the resulting error reports. A failure ends binding at that field, so the
   * fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cookbook_detail_img_layout, "field 'rLayout'");
    target.rLayout = finder.castView(view, R.id.cookbook_detail_img_layout, "field 'rLayout'");
    view = finder.findRequiredView(source, R.id.cookbook_detail_food, "field 'tv_food'");
    target.tv_food = finder.castView(view, R.id.cookbook_detail_food, "field 'tv_food'");
    view = finder.findRequiredView(source, R.id.cookbook_detail_food_recycler, "field 'foodRecycler'");
    target.foodRecycler = finder.castView(view, R.id.cookbook_detail_food_recycler, "field 'foodRecycler'");
    view = finder.findRequiredView(source, R.id.cookbook_detail_main_ingredient, "field 'tv_mainIngredient'");
    target.tv_mainIngredient = finder.castView(view, R.id.cookbook_detail_main_ingredient, "field 'tv_mainIngredient'");
    view = finder.findRequiredView(source, R.id.cookbook_detail_main_ingredient_desc, "field 'tv_mainIngredientDesc'");
    target.tv_mainIngredientDesc = finder.castView(view, R.id.cookbook_detail_main_ingredient_desc, "field 'tv_mainIngredientDesc'");
    view = finder.findRequiredView(source, R.id.cookbook_detail_batching, "field 'tv_batching'");
    target.tv_batching = finder.castView(view, R.id.cookbook_detail_batching, "field 'tv_batching'");
    view = finder.findRequiredView(source, R.id.cookbook_detail_batching_desc, "field 'tv_batchingDesc'");
    target.tv_batchingDesc = finder.castView(view, R.id.cookbook_detail_batching_desc, "field 'tv_batchingDesc'");
    view = finder.findRequiredView(source, R.id.cookbook_detail_cookbook_method, "field 'tv_method'");
    target.tv_method = finder.castView(view, R.id.cookbook_detail_cookbook_method, "field 'tv_method'");
    view = finder.findRequiredView(source, R.id.cookbook_detail_cookbook_method_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.cookbook_detail_cookbook_method_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.cookbook_font_slider_bar, "field 'mFontSliderBar'");
    target.mFontSliderBar = finder.castView(view, R.id.cookbook_font_slider_bar, "field 'mFontSliderBar'");
  }

  /**
   * Clears every field that bind set, so the activity keeps no view references after unbinding;
   * the ImageView cookbookImg is not among them because it is never bound here.
   */
  @Override public void unbind(T target) {
    target.rLayout = null;
    target.tv_food = null;
    target.foodRecycler = null;
    target.tv_mainIngredient = null;
    target.tv_mainIngredientDesc = null;
    target.tv_batching = null;
    target.tv_batchingDesc = null;
    target.tv_method = null;
    target.webView = null;
    target.mFontSliderBar = null;
  }
}
