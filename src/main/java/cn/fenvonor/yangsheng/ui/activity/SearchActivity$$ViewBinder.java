/*
 * Fills SearchActivity's four history-related view fields from the layout, and clears them on
 * unbind. Each id is looked up with findRequiredView, which fails with the quoted field
 * description if the id is missing, and is then cast to the field's declared type. unbind nulls
 * the same four fields so the activity no longer holds its views.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_history_recycler, "field 'historyRecycler'");
        target.historyRecycler = finder.castView(view, R.id.search_history_recycler, "field 'historyRecycler'");
        view = finder.findRequiredView(source, R.id.search_clean_history, "field 'txtCleanHistory'");
        target.txtCleanHistory = finder.castView(view, R.id.search_clean_history, "field 'txtCleanHistory'");
        view = finder.findRequiredView(source, R.id.search_history_layout, "field 'lLayoutSearchHistory'");
        target.lLayoutSearchHistory = finder.castView(view, R.id.search_history_layout, "field 'lLayoutSearchHistory'");
        view = finder.findRequiredView(source, R.id.search_bar_no_history, "field 'txtNoHistory'");
        target.txtNoHistory = finder.castView(view, R.id.search_bar_no_history, "field 'txtNoHistory'");
    }

    /**
     * Must null exactly the fields bind assigns, or a view reference would survive unbinding.
     */
    @Override public void unbind(T target) {
        target.historyRecycler = null;
        target.txtCleanHistory = null;
        target.lLayoutSearchHistory = null;
        target.txtNoHistory = null;
    }
}
