/*
 * Connects LoginActivity's nine view fields to the views of its inflated layout, and later
 * releases them. bind looks up each id in the given source through the finder, which fails with
 * the quoted field description when that view is absent. It then casts the view to the field's
 * declared type and stores it on the target. unbind sets the same nine fields back to null. bind
 * has to run before any of these fields are read, as LoginActivity does in init and
 * initClickListener, and nothing should touch them after unbind.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, so a layout that lacks one of them, for example R.id.other_login_method,
   * makes binding fail instead of leaving that field null.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.login_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.login_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPwd'");
    target.forgetPwd = finder.castView(view, R.id.forget_password, "field 'forgetPwd'");
    view = finder.findRequiredView(source, R.id.register_account, "field 'registerAccount'");
    target.registerAccount = finder.castView(view, R.id.register_account, "field 'registerAccount'");
    view = finder.findRequiredView(source, R.id.qq_login_layout, "field 'qqLogin'");
    target.qqLogin = finder.castView(view, R.id.qq_login_layout, "field 'qqLogin'");
    view = finder.findRequiredView(source, R.id.weibo_login_layout, "field 'weiboLogin'");
    target.weiboLogin = finder.castView(view, R.id.weibo_login_layout, "field 'weiboLogin'");
    view = finder.findRequiredView(source, R.id.wechat_login_layout, "field 'wechatLogin'");
    target.wechatLogin = finder.castView(view, R.id.wechat_login_layout, "field 'wechatLogin'");
    view = finder.findRequiredView(source, R.id.other_login_method, "field 'otherLoginMethod'");
    target.otherLoginMethod = finder.castView(view, R.id.other_login_method, "field 'otherLoginMethod'");
  }

  /**
   * Clears every field that bind set, so the target stops holding references to the views after
   * teardown.
   */
  @Override public void unbind(T target) {
    target.etUsername = null;
    target.etPassword = null;
    target.loginBtn = null;
    target.forgetPwd = null;
    target.registerAccount = null;
    target.qqLogin = null;
    target.weiboLogin = null;
    target.wechatLogin = null;
    target.otherLoginMethod = null;
  }
}
