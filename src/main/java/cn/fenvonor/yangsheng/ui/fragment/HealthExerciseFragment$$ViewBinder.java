/*
 * Binds HealthExerciseFragment's two RecyclerViews, the current-symptom grid and the
 * common-symptom list, from their layout ids through ButterKnife's Finder. Each is a required
 * view, so a missing id fails bind with the field name quoted. unbind nulls both fields so the
 * fragment keeps no view references.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class HealthExerciseFragment$$ViewBinder<T extends HealthExerciseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exercise_current_symptom_recycler, "field 'currentSymptomRecyclerView'");
    target.currentSymptomRecyclerView = finder.castView(view, R.id.exercise_current_symptom_recycler, "field 'currentSymptomRecyclerView'");
    view = finder.findRequiredView(source, R.id.exercise_common_symptom_recycler, "field 'commonSymptomRecyclerView'");
    target.commonSymptomRecyclerView = finder.castView(view, R.id.exercise_common_symptom_recycler, "field 'commonSymptomRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.currentSymptomRecyclerView = null;
    target.commonSymptomRecyclerView = null;
  }
}
