/*
 * Wires three views of a recommended-exercise row into
 * TestResultRecommendExerciseAdapter.ItemViewHolder: the image container, the name text and the
 * order-plan text, each found by id and cast to its field's type. The image field is not bound
 * here because the holder creates it in code. unbind nulls the three bound fields.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class TestResultRecommendExerciseAdapter$ItemViewHolder$$ViewBinder<T extends TestResultRecommendExerciseAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rLayout = finder.castView(finder.findRequiredView(source, R.id.home_no_plan_img_container, "field 'rLayout'"), R.id.home_no_plan_img_container, "field 'rLayout'");
        target.name = finder.castView(finder.findRequiredView(source, R.id.home_no_plan_name, "field 'name'"), R.id.home_no_plan_name, "field 'name'");
        target.orderPlan = finder.castView(finder.findRequiredView(source, R.id.home_no_plan_order_plan, "field 'orderPlan'"), R.id.home_no_plan_order_plan, "field 'orderPlan'");
    }

    @Override
    public void unbind(T target) {
        target.rLayout = null;
        target.name = null;
        target.orderPlan = null;
    }
}
