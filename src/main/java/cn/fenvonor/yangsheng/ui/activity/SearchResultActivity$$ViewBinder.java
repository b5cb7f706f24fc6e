/*
 * Wires the four views of the search result screen into the activity's fields, and later clears
 * them. bind looks up each view by its resource id with findRequiredView, which throws if the id
 * is not in the inflated layout. It then casts the view to the field's declared type, and the
 * quoted field name only feeds the error message. unbind sets the same four fields back to null,
 * so the activity keeps no view references.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_result_related_food, "field 'txtRelatedFood'");
    target.txtRelatedFood = finder.castView(view, R.id.search_result_related_food, "field 'txtRelatedFood'");
    view = finder.findRequiredView(source, R.id.search_result_related_cookbook, "field 'txtRelatedCookbook'");
    target.txtRelatedCookbook = finder.castView(view, R.id.search_result_related_cookbook, "field 'txtRelatedCookbook'");
    view = finder.findRequiredView(source, R.id.search_result_related_food_recycler, "field 'relatedFoodRecycler'");
    target.relatedFoodRecycler = finder.castView(view, R.id.search_result_related_food_recycler, "field 'relatedFoodRecycler'");
    view = finder.findRequiredView(source, R.id.search_result_related_cookbook_recycler, "field 'relatedCookbookRecycler'");
    target.relatedCookbookRecycler = finder.castView(view, R.id.search_result_related_cookbook_recycler, "field 'relatedCookbookRecycler'");
  }

  /**
   * Clears exactly the fields that bind set. Reading them after this point gives null.
   */
  @Override public void unbind(T target) {
    target.txtRelatedFood = null;
    target.txtRelatedCookbook = null;
    target.relatedFoodRecycler = null;
    target.relatedCookbookRecycler = null;
  }
}
