/*
 * Binds the four RecyclerView fields of a CookbookActivity to views in its layout, and clears them
 * again. For each field, bind looks the view up by resource id as a required view and casts it
 * into the field; unbind sets the same four fields back to null.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class CookbookActivity$$ViewBinder<T extends CookbookActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field, so a failed lookup or cast can report which
   * binding broke.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cookbook_recommend_cookbook_recycler, "field 'recommendCookbookRecycler'");
    target.recommendCookbookRecycler = finder.castView(view, R.id.cookbook_recommend_cookbook_recycler, "field 'recommendCookbookRecycler'");
    view = finder.findRequiredView(source, R.id.cookbook_hot_solar_term_recycler, "field 'solarTermHotRecycler'");
    target.solarTermHotRecycler = finder.castView(view, R.id.cookbook_hot_solar_term_recycler, "field 'solarTermHotRecycler'");
    view = finder.findRequiredView(source, R.id.cookbook_suitable_food_recycler, "field 'suitableFoodRecycler'");
    target.suitableFoodRecycler = finder.castView(view, R.id.cookbook_suitable_food_recycler, "field 'suitableFoodRecycler'");
    view = finder.findRequiredView(source, R.id.cookbook_hot_cookbook_recycler, "field 'hotCookbookRecycler'");
    target.hotCookbookRecycler = finder.castView(view, R.id.cookbook_hot_cookbook_recycler, "field 'hotCookbookRecycler'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.recommendCookbookRecycler = null;
    target.solarTermHotRecycler = null;
    target.suitableFoodRecycler = null;
    target.hotCookbookRecycler = null;
  }
}
