/*
 * Binds the nine view fields of a NewsDetailActivity to the views with matching resource ids, and
 * clears them again. bind takes the views in a fixed order, looking each one up with
 * findRequiredView and then casting it with castView to the field's type. Butter Knife's
 * findRequiredView throws when an id is absent, and the quoted field description goes into that
 * error message. unbind sets the same nine fields to null so the activity stops holding the views.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.ui.view.font.FontSliderBar;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.new_detail_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.new_detail_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.news_detail_time_source, "field 'tv_timeSource'");
        target.tv_timeSource = finder.castView(view, R.id.news_detail_time_source, "field 'tv_timeSource'");
        view = finder.findRequiredView(source, R.id.news_detail_webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.news_detail_webview, "field 'webView'");
        view = finder.findRequiredView(source, R.id.news_detail_related_layout, "field 'lLayoutRelated'");
        target.lLayoutRelated = finder.castView(view, R.id.news_detail_related_layout, "field 'lLayoutRelated'");
        view = finder.findRequiredView(source, R.id.news_detail_related_news_empty, "field 'tv_empty'");
        target.tv_empty = finder.castView(view, R.id.news_detail_related_news_empty, "field 'tv_empty'");
        view = finder.findRequiredView(source, R.id.news_detail_recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.news_detail_recycler, "field 'recycler'");
        view = finder.findRequiredView(source, R.id.news_detail_advertisement, "field 'rLayout'");
        target.rLayout = finder.castView(view, R.id.news_detail_advertisement, "field 'rLayout'");
        view = finder.findRequiredView(source, R.id.news_detail_line, "field 'lineView'");
        // lineView is declared as a plain View, so the found view is assigned directly with no
        // cast.
        target.lineView = view;
        view = finder.findRequiredView(source, R.id.news_font_slider_bar, "field 'mFontSliderBar'");
        target.mFontSliderBar = finder.castView(view, R.id.news_font_slider_bar, "field 'mFontSliderBar'");
    }

    /**
     * Nulls every field that bind assigned; after this, any code that reads these fields gets null
     * until bind runs again.
     */
    @Override public void unbind(T target) {
        target.tv_title = null;
        target.tv_timeSource = null;
        target.webView = null;
        target.lLayoutRelated = null;
        target.tv_empty = null;
        target.recycler = null;
        target.rLayout = null;
        target.lineView = null;
        target.mFontSliderBar = null;
    }
}
