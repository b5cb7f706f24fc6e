/*
 * Binds the two @Bind fields of QuestionFragment: bind looks up each view by id in the source and
 * casts it into the matching field, and unbind clears both fields.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class QuestionFragment$$ViewBinder<T extends QuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails with the quoted field name in the error.
    view = finder.findRequiredView(source, R.id.question_survey_title, "field 'tv_questionTitle'");
    target.tv_questionTitle = finder.castView(view, R.id.question_survey_title, "field 'tv_questionTitle'");
    view = finder.findRequiredView(source, R.id.question_survey_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.question_survey_recycler, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.tv_questionTitle = null;
    target.recyclerView = null;
  }
}
