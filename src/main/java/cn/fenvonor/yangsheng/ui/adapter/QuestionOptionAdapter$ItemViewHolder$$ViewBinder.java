/*
 * Binds the single option TextView of a QuestionOptionAdapter.ItemViewHolder from its item view,
 * and clears it in unbind. A missing question_survey_recycler_option id makes bind fail with a
 * message naming the field.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.fenvonor.yangsheng.R;

public class QuestionOptionAdapter$ItemViewHolder$$ViewBinder<T extends QuestionOptionAdapter.ItemViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_survey_recycler_option, "field 'option'");
    target.option = finder.castView(view, R.id.question_survey_recycler_option, "field 'option'");
  }

  @Override public void unbind(T target) {
    target.option = null;
  }
}
