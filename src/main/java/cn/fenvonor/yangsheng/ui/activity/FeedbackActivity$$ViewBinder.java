/*
 * Binds four views of FeedbackActivity by their ids into the activity's fields, and clears those
 * fields again on unbind.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id in source and then cast to the field's declared type; the
    // quoted field name only labels the error raised when a required view is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.feedback_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.feedback_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.feedback_content_input, "field 'et_contentInput'");
    target.et_contentInput = finder.castView(view, R.id.feedback_content_input, "field 'et_contentInput'");
    view = finder.findRequiredView(source, R.id.feedback_submit, "field 'tv_submitBtn'");
    target.tv_submitBtn = finder.castView(view, R.id.feedback_submit, "field 'tv_submitBtn'");
    view = finder.findRequiredView(source, R.id.feedback_swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.feedback_swipe_refresh, "field 'refreshLayout'");
  }

  /**
   * Nulls the same four fields that bind set, so the activity stops holding references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.et_contentInput = null;
    target.tv_submitBtn = null;
    target.refreshLayout = null;
  }
}
