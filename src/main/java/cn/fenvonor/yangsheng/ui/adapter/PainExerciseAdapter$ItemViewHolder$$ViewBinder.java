/*
 * Finds the image container and the name text view of a PainExerciseAdapter.ItemViewHolder in an
 * item view, and stores them in rLayout and text; unbind clears both. The holder's image field is
 * left alone here, because the holder creates that view itself.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.fenvonor.yangsheng.R;

public class PainExerciseAdapter$ItemViewHolder$$ViewBinder<T extends PainExerciseAdapter.ItemViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pain_exercise_recycler_image_container, "field 'rLayout'");
    target.rLayout = finder.castView(view, R.id.pain_exercise_recycler_image_container, "field 'rLayout'");
    view = finder.findRequiredView(source, R.id.pain_exercise_recycler_health_name, "field 'text'");
    target.text = finder.castView(view, R.id.pain_exercise_recycler_health_name, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.rLayout = null;
    target.text = null;
  }
}
