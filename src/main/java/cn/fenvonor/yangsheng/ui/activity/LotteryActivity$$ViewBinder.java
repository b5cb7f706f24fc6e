/*
 * Binds LotteryActivity's webView field to the required R.id.lottery_webView view, failing when
 * the layout lacks it, and clears the field again in unbind.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class LotteryActivity$$ViewBinder<T extends LotteryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lottery_webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.lottery_webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
