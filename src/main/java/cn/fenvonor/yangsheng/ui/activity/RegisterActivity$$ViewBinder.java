/*
 * Connects the registration form's views to a RegisterActivity. bind finds each of the ten
 * required views by its layout id and casts it to the type of the matching field, and unbind sets
 * the same ten fields back to null.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each description string names its target field, so
    // that ButterKnife can name that field when a required view is absent from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.register_telephone, "field 'telephone'");
    target.telephone = finder.castView(view, R.id.register_telephone, "field 'telephone'");
    view = finder.findRequiredView(source, R.id.register_identifying_code, "field 'identifyingCode'");
    target.identifyingCode = finder.castView(view, R.id.register_identifying_code, "field 'identifyingCode'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'password'");
    target.password = finder.castView(view, R.id.register_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.register_repeat_password, "field 'repeatPwd'");
    target.repeatPwd = finder.castView(view, R.id.register_repeat_password, "field 'repeatPwd'");
    view = finder.findRequiredView(source, R.id.send_identifying_code, "field 'sendIdentifyingCode'");
    target.sendIdentifyingCode = finder.castView(view, R.id.send_identifying_code, "field 'sendIdentifyingCode'");
    view = finder.findRequiredView(source, R.id.register_check, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.register_check, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.register_agree, "field 'agree'");
    target.agree = finder.castView(view, R.id.register_agree, "field 'agree'");
    view = finder.findRequiredView(source, R.id.register_protocol, "field 'protocol'");
    target.protocol = finder.castView(view, R.id.register_protocol, "field 'protocol'");
    view = finder.findRequiredView(source, R.id.register_existing_account, "field 'existingAccount'");
    target.existingAccount = finder.castView(view, R.id.register_existing_account, "field 'existingAccount'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'register'");
    target.register = finder.castView(view, R.id.register_btn, "field 'register'");
  }

  @Override
  public void unbind(T target) {
    // After this the activity holds no references to its views, and any use of these fields before
    // a new bind sees null.
    target.telephone = null;
    target.identifyingCode = null;
    target.password = null;
    target.repeatPwd = null;
    target.sendIdentifyingCode = null;
    target.checkBox = null;
    target.agree = null;
    target.protocol = null;
    target.existingAccount = null;
    target.register = null;
  }
}
