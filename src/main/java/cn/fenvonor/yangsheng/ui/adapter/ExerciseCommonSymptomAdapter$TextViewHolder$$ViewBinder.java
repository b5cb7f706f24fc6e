/*
 * Connects the symptom-group holder to its views. bind finds the nested RecyclerView and the title
 * TextView by id in source and casts each one to its field type. unbind sets both fields back to
 * null so the holder stops holding the views.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class ExerciseCommonSymptomAdapter$TextViewHolder$$ViewBinder<T extends ExerciseCommonSymptomAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exercise_common_symptom_item_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.exercise_common_symptom_item_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.exercise_common_symptom_item_view_title, "field 'textView'");
    target.textView = finder.castView(view, R.id.exercise_common_symptom_item_view_title, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.textView = null;
  }
}
