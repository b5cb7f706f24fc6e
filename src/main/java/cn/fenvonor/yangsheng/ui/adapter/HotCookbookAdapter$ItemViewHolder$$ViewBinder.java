/*
 * Connects HotCookbookAdapter.ItemViewHolder's image and name fields to views inside an inflated
 * row. bind looks each id up as a required view and casts it to the field's declared type, and
 * unbind sets both fields back to null so the holder keeps no views.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

/**
 * Fills and clears the ButterKnife-bound fields of HotCookbookAdapter.ItemViewHolder.
 */
public class HotCookbookAdapter$ItemViewHolder$$ViewBinder<T extends HotCookbookAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.img = finder.castView(finder.findRequiredView(source, R.id.hot_cookbook_img, "field 'img'"), R.id.hot_cookbook_img, "field 'img'");
        target.name = finder.castView(finder.findRequiredView(source, R.id.hot_cookbook_name, "field 'name'"), R.id.hot_cookbook_name, "field 'name'");
    }

    @Override
    public void unbind(T target) {
        target.img = null;
        target.name = null;
    }
}
