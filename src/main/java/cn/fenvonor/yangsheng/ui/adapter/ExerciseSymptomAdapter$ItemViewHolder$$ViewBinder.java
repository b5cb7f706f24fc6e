/*
 * Resolves exercise_symptom_layout and exercise_symptom_name in the cell view and casts them to
 * the holder's LinearLayout and TextView fields; unbind clears both. The holder attaches its click
 * listener to layout right after binding, so layout must be set here first.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class ExerciseSymptomAdapter$ItemViewHolder$$ViewBinder<T extends ExerciseSymptomAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names the field in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.exercise_symptom_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.exercise_symptom_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.exercise_symptom_name, "field 'name'");
    target.name = finder.castView(view, R.id.exercise_symptom_name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.layout = null;
    target.name = null;
  }
}
