/*
 * Wires the four views of ChangePhoneActivity: bind looks up the phone field, the code field, the
 * send-code button and the submit button by id as required views, casts each to its field's type
 * and assigns it. unbind sets all four fields back to null.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_phone_telephone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.change_phone_telephone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.change_phone_identifying_code, "field 'et_identifyingCode'");
    target.et_identifyingCode = finder.castView(view, R.id.change_phone_identifying_code, "field 'et_identifyingCode'");
    view = finder.findRequiredView(source, R.id.change_phone_send_identifying_code, "field 'tv_sendIdentifyingCode'");
    target.tv_sendIdentifyingCode = finder.castView(view, R.id.change_phone_send_identifying_code, "field 'tv_sendIdentifyingCode'");
    view = finder.findRequiredView(source, R.id.change_phone_submit_btn, "field 'tv_submitBtn'");
    target.tv_submitBtn = finder.castView(view, R.id.change_phone_submit_btn, "field 'tv_submitBtn'");
  }

  /**
   * Clears exactly the four fields that bind assigned, so the activity keeps no references to
   * those views afterwards.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_identifyingCode = null;
    target.tv_sendIdentifyingCode = null;
    target.tv_submitBtn = null;
  }
}
