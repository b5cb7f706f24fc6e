/*
 * Connects the views of FoodDetailActivity's layout to the activity's fields, and later clears
 * them again. bind finds each of the thirteen ids inside source through finder, then casts the
 * found view to the type of the field it is stored in. unbind sets the same thirteen fields back
 * to null. Any code that reads these fields needs bind to have run against a source that already
 * holds the layout, and each field added to one method must be added to the other.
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

/**
 * Binder for FoodDetailActivity or any subclass of it, as T is bounded by the activity type.
 */
public class FoodDetailActivity$$ViewBinder<T extends FoodDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One holder is reused for every lookup, because each found view is only needed until it is
    // cast into its field.
    View view;
    // findRequiredView fails with this description when the id is missing, so a layout lacking any
    // of these ids stops binding at the first missing one.
    view = finder.findRequiredView(source, R.id.food_detail_img_layout, "field 'rLayout'");
    // castView converts the found view to the field's declared type, here RelativeLayout, and uses
    // the same id and description to report a type mismatch.
    target.rLayout = finder.castView(view, R.id.food_detail_img_layout, "field 'rLayout'");
    view = finder.findRequiredView(source, R.id.food_detail_recycler, "field 'cookbookRecycler'");
    target.cookbookRecycler = finder.castView(view, R.id.food_detail_recycler, "field 'cookbookRecycler'");
    view = finder.findRequiredView(source, R.id.food_detail_food_summary_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.food_detail_food_summary_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.food_detail_food_function, "field 'tv_foodFunction'");
    target.tv_foodFunction = finder.castView(view, R.id.food_detail_food_function, "field 'tv_foodFunction'");
    view = finder.findRequiredView(source, R.id.food_detail_food_pick, "field 'tv_foodPick'");
    target.tv_foodPick = finder.castView(view, R.id.food_detail_food_pick, "field 'tv_foodPick'");
    view = finder.findRequiredView(source, R.id.food_detail_food_properties, "field 'tv_foodProperties'");
    target.tv_foodProperties = finder.castView(view, R.id.food_detail_food_properties, "field 'tv_foodProperties'");
    view = finder.findRequiredView(source, R.id.food_detail_no_recommend_method, "field 'tv_noRecommend'");
    target.tv_noRecommend = finder.castView(view, R.id.food_detail_no_recommend_method, "field 'tv_noRecommend'");
    view = finder.findRequiredView(source, R.id.food_detail_recommend_method_text, "field 'mFoodDetailRecommendMethodText'");
    target.mFoodDetailRecommendMethodText = finder.castView(view, R.id.food_detail_recommend_method_text, "field 'mFoodDetailRecommendMethodText'");
    view = finder.findRequiredView(source, R.id.food_detail_food_intro_text, "field 'mFoodDetailFoodIntroText'");
    target.mFoodDetailFoodIntroText = finder.castView(view, R.id.food_detail_food_intro_text, "field 'mFoodDetailFoodIntroText'");
    view = finder.findRequiredView(source, R.id.food_detail_food_function_text, "field 'mFoodDetailFoodFunctionText'");
    target.mFoodDetailFoodFunctionText = finder.castView(view, R.id.food_detail_food_function_text, "field 'mFoodDetailFoodFunctionText'");
    view = finder.findRequiredView(source, R.id.food_detail_food_pick_text, "field 'mFoodDetailFoodPickText'");
    target.mFoodDetailFoodPickText = finder.castView(view, R.id.food_detail_food_pick_text, "field 'mFoodDetailFoodPickText'");
    view = finder.findRequiredView(source, R.id.food_detail_food_properties_text, "field 'mFoodDetailFoodPropertiesText'");
    target.mFoodDetailFoodPropertiesText = finder.castView(view, R.id.food_detail_food_properties_text, "field 'mFoodDetailFoodPropertiesText'");
    // The slider is the custom FontSliderBar type, so the view under this id must be that class or
    // a subclass of it.
    view = finder.findRequiredView(source, R.id.food_font_slider_bar, "field 'mFontSliderBar'");
    target.mFontSliderBar = finder.castView(view, R.id.food_font_slider_bar, "field 'mFontSliderBar'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind filled, so the target no longer holds its views once it is
    // unbound.
    target.rLayout = null;
    target.cookbookRecycler = null;
    target.webView = null;
    target.tv_foodFunction = null;
    target.tv_foodPick = null;
    target.tv_foodProperties = null;
    target.tv_noRecommend = null;
    target.mFoodDetailRecommendMethodText = null;
    target.mFoodDetailFoodIntroText = null;
    target.mFoodDetailFoodFunctionText = null;
    target.mFoodDetailFoodPickText = null;
    target.mFoodDetailFoodPropertiesText = null;
    target.mFontSliderBar = null;
  }
}
