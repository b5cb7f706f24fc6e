/*
 * Binds the hot-cookbook screen's view fields to views in the given source. bind looks up each of
 * five views by resource id through the Finder and casts it to the field's declared type. unbind
 * clears the same five fields so the activity no longer holds the views. The quoted field names
 * serve only as descriptions in the Finder's error messages.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class HotCookbookActivity$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.activity.HotCookbookActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder,
                                               final T target, Object source) {
        View view;
        // findRequiredView is used instead of an optional lookup, so a layout that lacks any of
        // these ids makes binding throw instead of leaving a null field. The cast step reports a
        // type mismatch with the same description.
        view = finder.findRequiredView(source, R.id.suitable_food_name, "field 'txt_cookbookName'");
        target.txt_cookbookName = finder.castView(view, R.id.suitable_food_name, "field 'txt_cookbookName'");
        view = finder.findRequiredView(source, R.id.desc_image, "field 'cookbookImg'");
        target.cookbookImg = finder.castView(view, R.id.desc_image, "field 'cookbookImg'");
        view = finder.findRequiredView(source, R.id.desc_text, "field 'mTextView'");
        target.mTextView = finder.castView(view, R.id.desc_text, "field 'mTextView'");
        view = finder.findRequiredView(source, R.id.suitable_food_recommend_food_name, "field 'txt_recommendcookbookName'");
        target.txt_recommendcookbookName = finder.castView(view, R.id.suitable_food_recommend_food_name, "field 'txt_recommendcookbookName'");
        view = finder.findRequiredView(source, R.id.suitable_food_recycler, "field 'recommendcookbookRecycler'");
        target.recommendcookbookRecycler = finder.castView(view, R.id.suitable_food_recycler, "field 'recommendcookbookRecycler'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is nulled here, so this list must change whenever a binding is
        // added or removed.
        target.txt_cookbookName = null;
        target.cookbookImg = null;
        target.mTextView = null;
        target.txt_recommendcookbookName = null;
        target.recommendcookbookRecycler = null;
    }
}
