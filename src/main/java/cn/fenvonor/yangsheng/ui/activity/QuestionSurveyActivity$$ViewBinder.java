/*
 * Wires the survey screen's views into a QuestionSurveyActivity: bind looks up the pager and the
 * loading indicator by layout id and assigns them to the target's fields, and unbind nulls both
 * fields again.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class QuestionSurveyActivity$$ViewBinder<T extends QuestionSurveyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.question_survey_loading_progressBar, "field 'progressBar'");
    target.progressBar = view;
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.progressBar = null;
  }
}
