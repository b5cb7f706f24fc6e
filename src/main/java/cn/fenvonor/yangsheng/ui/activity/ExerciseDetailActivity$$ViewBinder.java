/*
 * Fills the view fields of ExerciseDetailActivity from a layout and clears them again. bind takes
 * each field's id, finds the view under the given source with findRequiredView and casts it to the
 * field's type with castView. unbind sets the same fields back to null. Each quoted string names
 * the field, so a failed lookup or cast can say which binding broke. The activity must call bind
 * before it reads any of these fields.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

/**
 * T is bounded by ExerciseDetailActivity, so one binder also serves subclasses. It writes the
 * target's fields directly, which only works while those fields stay visible within this package.
 */
public class ExerciseDetailActivity$$ViewBinder<T extends ExerciseDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the 23 pairs looks up one view and then casts it. findRequiredView fails at once when
   * the id is missing under source. The layout therefore has to contain every one of these ids,
   * not only the ones a given screen state shows.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only labels the field in the failure message. If a field is renamed, this
    // text and the assignment target must be changed together.
    view = finder.findRequiredView(source, R.id.exercise_detail_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.exercise_detail_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.do_it, "field 'doIt'");
    target.doIt = finder.castView(view, R.id.do_it, "field 'doIt'");
    view = finder.findRequiredView(source, R.id.no_related_acupoint, "field 'noRelatedAcupointText'");
    target.noRelatedAcupointText = finder.castView(view, R.id.no_related_acupoint, "field 'noRelatedAcupointText'");
    view = finder.findRequiredView(source, R.id.acupoint_list, "field 'relatedAcupoinRecyclerView'");
    target.relatedAcupoinRecyclerView = finder.castView(view, R.id.acupoint_list, "field 'relatedAcupoinRecyclerView'");
    // The id and the field name differ here, as they also do for tv_bg, mYoukuPlayerView and
    // noIntroductionText below. Search by id, not by field name, when matching a binding to the
    // layout.
    view = finder.findRequiredView(source, R.id.no_related_exercise_method, "field 'noIntroductionText'");
    target.noIntroductionText = finder.castView(view, R.id.no_related_exercise_method, "field 'noIntroductionText'");
    view = finder.findRequiredView(source, R.id.attention_text_desc, "field 'attentionTextDesc'");
    target.attentionTextDesc = finder.castView(view, R.id.attention_text_desc, "field 'attentionTextDesc'");
    view = finder.findRequiredView(source, R.id.exercise_list, "field 'relatedExerciseRecyclerView'");
    target.relatedExerciseRecyclerView = finder.castView(view, R.id.exercise_list, "field 'relatedExerciseRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_related_exercise, "field 'noRelatedExercise'");
    target.noRelatedExercise = finder.castView(view, R.id.no_related_exercise, "field 'noRelatedExercise'");
    view = finder.findRequiredView(source, R.id.related_acupoint, "field 'relatedAcupoint'");
    target.relatedAcupoint = finder.castView(view, R.id.related_acupoint, "field 'relatedAcupoint'");
    view = finder.findRequiredView(source, R.id.introduction, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.introduction, "field 'introduction'");
    view = finder.findRequiredView(source, R.id.attention, "field 'attention'");
    target.attention = finder.castView(view, R.id.attention, "field 'attention'");
    view = finder.findRequiredView(source, R.id.related_exercise, "field 'relatedExercise'");
    target.relatedExercise = finder.castView(view, R.id.related_exercise, "field 'relatedExercise'");
    view = finder.findRequiredView(source, R.id.finish_text, "field 'finishText'");
    target.finishText = finder.castView(view, R.id.finish_text, "field 'finishText'");
    view = finder.findRequiredView(source, R.id.praise, "field 'praiseText'");
    target.praiseText = finder.castView(view, R.id.praise, "field 'praiseText'");
    view = finder.findRequiredView(source, R.id.collect, "field 'collectText'");
    target.collectText = finder.castView(view, R.id.collect, "field 'collectText'");
    view = finder.findRequiredView(source, R.id.share, "field 'shareText'");
    target.shareText = finder.castView(view, R.id.share, "field 'shareText'");
    view = finder.findRequiredView(source, R.id.exercise_detail_heping_play, "field 'tv_bg'");
    target.tv_bg = finder.castView(view, R.id.exercise_detail_heping_play, "field 'tv_bg'");
    // castView casts to the declared field type, so the full_holder view in the layout must really
    // be a YoukuPlayerView. Otherwise binding fails here rather than later at use.
    view = finder.findRequiredView(source, R.id.full_holder, "field 'mYoukuPlayerView'");
    target.mYoukuPlayerView = finder.castView(view, R.id.full_holder, "field 'mYoukuPlayerView'");
    view = finder.findRequiredView(source, R.id.related_acupoint_text, "field 'mRelatedAcupointText'");
    target.mRelatedAcupointText = finder.castView(view, R.id.related_acupoint_text, "field 'mRelatedAcupointText'");
    view = finder.findRequiredView(source, R.id.introduction_text, "field 'mIntroductionText'");
    target.mIntroductionText = finder.castView(view, R.id.introduction_text, "field 'mIntroductionText'");
    view = finder.findRequiredView(source, R.id.attention_text, "field 'mAttentionText'");
    target.mAttentionText = finder.castView(view, R.id.attention_text, "field 'mAttentionText'");
    view = finder.findRequiredView(source, R.id.related_exercise_text, "field 'mRelatedExerciseText'");
    target.mRelatedExerciseText = finder.castView(view, R.id.related_exercise_text, "field 'mRelatedExerciseText'");
    view = finder.findRequiredView(source, R.id.exercise_font_slider_bar, "field 'mFontSliderBar'");
    target.mFontSliderBar = finder.castView(view, R.id.exercise_font_slider_bar, "field 'mFontSliderBar'");
  }

  /**
   * Clears exactly the 23 fields that bind assigned, in the same order, so the activity no longer
   * holds its views. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.doIt = null;
    target.noRelatedAcupointText = null;
    target.relatedAcupoinRecyclerView = null;
    target.noIntroductionText = null;
    target.attentionTextDesc = null;
    target.relatedExerciseRecyclerView = null;
    target.noRelatedExercise = null;
    target.relatedAcupoint = null;
    target.introduction = null;
    target.attention = null;
    target.relatedExercise = null;
    target.finishText = null;
    target.praiseText = null;
    target.collectText = null;
    target.shareText = null;
    target.tv_bg = null;
    target.mYoukuPlayerView = null;
    target.mRelatedAcupointText = null;
    target.mIntroductionText = null;
    target.mAttentionText = null;
    target.mRelatedExerciseText = null;
    target.mFontSliderBar = null;
  }
}
