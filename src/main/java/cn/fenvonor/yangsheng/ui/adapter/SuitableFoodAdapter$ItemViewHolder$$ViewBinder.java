/*
 * Assigns SuitableFoodAdapter.ItemViewHolder's img and name fields from the hot_cookbook_img and
 * hot_cookbook_name views, casting each to its field's type. A missing view fails with the field's
 * description, and unbind nulls both fields.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class SuitableFoodAdapter$ItemViewHolder$$ViewBinder<T extends SuitableFoodAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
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
