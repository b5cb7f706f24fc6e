/*
 * Binds the two row layouts of an OtherActivity by resource id, looking each one up with
 * findRequiredView and casting it with castView, and sets both fields to null in unbind.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class OtherActivity$$ViewBinder<T extends OtherActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.other_about_app_layout, "field 'lLayout_aboutApp'");
        target.lLayout_aboutApp = finder.castView(view, R.id.other_about_app_layout, "field 'lLayout_aboutApp'");
        view = finder.findRequiredView(source, R.id.other_assess_app_layout, "field 'lLayout_assessApp'");
        target.lLayout_assessApp = finder.castView(view, R.id.other_assess_app_layout, "field 'lLayout_assessApp'");
    }

    @Override public void unbind(T target) {
        target.lLayout_aboutApp = null;
        // After unbind both rows are null until bind runs again.
        target.lLayout_assessApp = null;
    }
}
