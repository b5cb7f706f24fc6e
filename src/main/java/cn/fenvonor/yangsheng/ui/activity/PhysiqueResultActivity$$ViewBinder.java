/*
 * Generated-style binder for the physique result screen: bind looks up four required views by id
 * in the given source and casts each into the matching field on the target activity, and unbind
 * clears those same fields. bind must run before the activity touches the fields.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class PhysiqueResultActivity$$ViewBinder<T extends PhysiqueResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails for a missing id, naming the field in its message. The cast
   * then assigns the view to a package-visible field on the target, which is why the fields cannot
   * be private.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.physique_result_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.physique_result_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.physique_result_physique, "field 'tv_physique'");
    target.tv_physique = finder.castView(view, R.id.physique_result_physique, "field 'tv_physique'");
    view = finder.findRequiredView(source, R.id.physique_result_desc, "field 'tv_physiqueDesc'");
    target.tv_physiqueDesc = finder.castView(view, R.id.physique_result_desc, "field 'tv_physiqueDesc'");
    view = finder.findRequiredView(source, R.id.physique_result_test, "field 'tv_physiqueTestBtn'");
    target.tv_physiqueTestBtn = finder.castView(view, R.id.physique_result_test, "field 'tv_physiqueTestBtn'");
  }

  /**
   * Drops every view reference set in bind so the activity no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_physique = null;
    target.tv_physiqueDesc = null;
    target.tv_physiqueTestBtn = null;
  }
}
