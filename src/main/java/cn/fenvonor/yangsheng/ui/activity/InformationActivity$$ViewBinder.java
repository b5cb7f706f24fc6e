/*
 * Binds InformationActivity's rootLayout and webView fields to the feature_detail_layout and
 * content_webview views, throwing if either is missing. unbind nulls both fields so the activity
 * stops referencing the views.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class InformationActivity$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.activity.InformationActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(
            ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.feature_detail_layout, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.feature_detail_layout, "field 'rootLayout'");
        view = finder.findRequiredView(source, R.id.content_webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.content_webview, "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same two fields that bind sets.
        target.rootLayout = null;
        target.webView = null;
    }
}
