/*
 * Wires the three account buttons of BindingAccountActivity: bind looks up each view by id as a
 * required view, casts it to the field's type and assigns it, and unbind clears the same three
 * fields.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class BindingAccountActivity$$ViewBinder<T extends BindingAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only feeds the message ButterKnife raises when the view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.binding_account_sina, "field 'tv_sinaBtn'");
    target.tv_sinaBtn = finder.castView(view, R.id.binding_account_sina, "field 'tv_sinaBtn'");
    view = finder.findRequiredView(source, R.id.binding_account_qq, "field 'tv_qqBtn'");
    target.tv_qqBtn = finder.castView(view, R.id.binding_account_qq, "field 'tv_qqBtn'");
    view = finder.findRequiredView(source, R.id.binding_account_wechat, "field 'tv_wechatBtn'");
    target.tv_wechatBtn = finder.castView(view, R.id.binding_account_wechat, "field 'tv_wechatBtn'");
  }

  @Override public void unbind(T target) {
    target.tv_sinaBtn = null;
    target.tv_qqBtn = null;
    target.tv_wechatBtn = null;
  }
}
