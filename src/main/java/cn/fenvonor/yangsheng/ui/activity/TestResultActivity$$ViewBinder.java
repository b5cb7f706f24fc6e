/*
 * Wires four views of a TestResultActivity layout into its fields. bind finds each view by
 * resource ID, failing when one is absent, and casts it to the field type; unbind sets the same
 * four fields back to null.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class TestResultActivity$$ViewBinder<T extends TestResultActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * The quoted field name labels the lookup if that view cannot be found or cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.test_result_main_physique, "field 'tv_mainPhysique'");
    target.tv_mainPhysique = finder.castView(view, R.id.test_result_main_physique, "field 'tv_mainPhysique'");
    view = finder.findRequiredView(source, R.id.test_result_both_physique, "field 'tv_bothPhysique'");
    target.tv_bothPhysique = finder.castView(view, R.id.test_result_both_physique, "field 'tv_bothPhysique'");
    view = finder.findRequiredView(source, R.id.test_result_order_plan, "field 'tv_orderPlanBtn'");
    target.tv_orderPlanBtn = finder.castView(view, R.id.test_result_order_plan, "field 'tv_orderPlanBtn'");
    view = finder.findRequiredView(source, R.id.test_result_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.test_result_recycler, "field 'recyclerView'");
  }

  /**
   * Releases the views, so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_mainPhysique = null;
    target.tv_bothPhysique = null;
    target.tv_orderPlanBtn = null;
    target.recyclerView = null;
  }
}
