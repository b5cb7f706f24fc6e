/*
 * Assigns SearchHistoryAdapter.ItemViewHolder's name field from the search_history_recycler_text
 * view. findRequiredView fails with the field's description when that view is absent, and unbind
 * clears the reference.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class SearchHistoryAdapter$ItemViewHolder$$ViewBinder<T extends SearchHistoryAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.name = finder.castView(finder.findRequiredView(source, R.id.search_history_recycler_text, "field 'name'"), R.id.search_history_recycler_text, "field 'name'");
    }

    @Override
    public void unbind(T target) {
        target.name = null;
    }
}
