/*
 * Finds the picture, name and done-count widgets of an exercise row by resource id and stores them
 * in ItemViewHolder's fields, and unbind sets all three back to null.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class HomeExerciseAdapter$ItemViewHolder$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.adapter.HomeExerciseAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * ItemViewHolder's constructor runs this through ButterKnife.bind before it attaches its click
   * listener. A missing id or a wrong view type fails with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_exercise_img, "field 'exerciseImg'");
    target.exerciseImg = finder.castView(view, R.id.home_exercise_img, "field 'exerciseImg'");
    view = finder.findRequiredView(source, R.id.home_exercise_name, "field 'exerciseName'");
    target.exerciseName = finder.castView(view, R.id.home_exercise_name, "field 'exerciseName'");
    view = finder.findRequiredView(source, R.id.home_exercise_done_person, "field 'exerciseDonePerson'");
    target.exerciseDonePerson = finder.castView(view, R.id.home_exercise_done_person, "field 'exerciseDonePerson'");
  }

  @Override public void unbind(T target) {
    target.exerciseImg = null;
    target.exerciseName = null;
    target.exerciseDonePerson = null;
  }
}
