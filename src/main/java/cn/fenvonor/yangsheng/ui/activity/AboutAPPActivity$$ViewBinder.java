package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

/**
 * Binds tv_versionName to R.id.app_version. findRequiredView fails if the layout lacks that id.
 * unbind clears the field so the view is no longer held.
 */
public class AboutAPPActivity$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.activity
        .AboutAPPActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.app_version, "field 'tv_versionName'");
        target.tv_versionName = finder.castView(view, R.id.app_version, "field 'tv_versionName'");
    }

    @Override public void unbind(T target) {
        target.tv_versionName = null;
    }
}
