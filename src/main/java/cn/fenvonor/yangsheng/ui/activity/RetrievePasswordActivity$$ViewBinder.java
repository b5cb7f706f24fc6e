/*
 * Copies six views from the retrieve-password layout into the activity's package-visible fields,
 * and clears them again on unbind. bind looks up each id with findRequiredView, which in
 * ButterKnife fails with the quoted field description when the id is absent from the source. It
 * then casts the view to the field's declared type. unbind nulls the same six fields so the
 * activity stops referencing its views.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class RetrievePasswordActivity$$ViewBinder<T extends RetrievePasswordActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup-and-cast pair names the same id twice. If a layout widget's type does not match
     * its field's type, the cast fails here at bind time rather than later in use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.retrieve_password_telephone, "field 'et_phone'");
        target.et_phone = finder.castView(view, R.id.retrieve_password_telephone, "field 'et_phone'");
        view = finder.findRequiredView(source, R.id.retrieve_password_identifying_code, "field 'et_identifyingCode'");
        target.et_identifyingCode = finder.castView(view, R.id.retrieve_password_identifying_code, "field 'et_identifyingCode'");
        view = finder.findRequiredView(source, R.id.retrieve_password_send_identifying_code, "field 'tv_sendCode'");
        target.tv_sendCode = finder.castView(view, R.id.retrieve_password_send_identifying_code, "field 'tv_sendCode'");
        view = finder.findRequiredView(source, R.id.retrieve_password_new_password, "field 'et_newPwd'");
        target.et_newPwd = finder.castView(view, R.id.retrieve_password_new_password, "field 'et_newPwd'");
        view = finder.findRequiredView(source, R.id.retrieve_password_repeat_password, "field 'et_repeatPwd'");
        target.et_repeatPwd = finder.castView(view, R.id.retrieve_password_repeat_password, "field 'et_repeatPwd'");
        view = finder.findRequiredView(source, R.id.retrieve_password_resetting_password, "field 'tv_resettingPwd'");
        target.tv_resettingPwd = finder.castView(view, R.id.retrieve_password_resetting_password, "field 'tv_resettingPwd'");
    }

    @Override public void unbind(T target) {
        target.et_phone = null;
        target.et_identifyingCode = null;
        target.tv_sendCode = null;
        target.et_newPwd = null;
        target.et_repeatPwd = null;
        target.tv_resettingPwd = null;
    }
}
