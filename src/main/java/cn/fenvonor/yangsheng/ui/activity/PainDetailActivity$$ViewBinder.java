/*
 * Binds the five views of the PainDetailActivity layout to its fields and clears them again. bind
 * looks up each id in source through the finder and casts the view to the field's type. unbind
 * nulls the same five fields, so the activity holds no view references afterwards.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class PainDetailActivity$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.activity.PainDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field if the id is absent from source.
        // castView fails if the view does not fit the field's declared type.
        view = (View) finder.findRequiredView(source, R.id.pain_detail_pain_name, "field 'tv_painName'");
        target.tv_painName = finder.castView(view, R.id.pain_detail_pain_name, "field 'tv_painName'");
        view = (View) finder.findRequiredView(source, R.id.pain_detail_pain_cause, "field 'tv_painCause'");
        target.tv_painCause = finder.castView(view, R.id.pain_detail_pain_cause, "field 'tv_painCause'");
        view = (View) finder.findRequiredView(source, R.id.pain_detail_pain_video, "field 'tv_painVideo'");
        target.tv_painVideo = finder.castView(view, R.id.pain_detail_pain_video, "field 'tv_painVideo'");
        view = (View) finder.findRequiredView(source, R.id.pain_detail_video_empty, "field 'tv_noVideo'");
        target.tv_noVideo = finder.castView(view, R.id.pain_detail_video_empty, "field 'tv_noVideo'");
        view = (View) finder.findRequiredView(source, R.id.pain_detail_recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.pain_detail_recycler, "field 'recycler'");
    }

    @Override
    public void unbind(T target) {
        // This list must stay in step with bind: a field bound there but not cleared here keeps
        // its view reference after unbinding.
        target.tv_painName = null;
        target.tv_painCause = null;
        target.tv_painVideo = null;
        target.tv_noVideo = null;
        target.recycler = null;
    }
}
