/*
 * Copies three views from the bound source into the activity's fields on bind, finding each by
 * layout id and casting it to the field's type, and sets the same fields back to null on unbind.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class CollectionActivity$$ViewBinder<T extends CollectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is missing, so each
        // view is found before it is cast.
        view = finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.collection_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.collection_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.collection_delete, "field 'deleteButton'");
        target.deleteButton = finder.castView(view, R.id.collection_delete, "field 'deleteButton'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's view references, and any later use of them sees
        // null.
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.deleteButton = null;
    }
}
