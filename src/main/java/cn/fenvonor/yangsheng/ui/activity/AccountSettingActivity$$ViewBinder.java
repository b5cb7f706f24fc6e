/*
 * Copies ten views from the account settings layout into the activity's fields and clears them
 * again. bind looks up each view by id and casts it to the field's declared type. unbind sets the
 * same ten fields to null so the activity stops holding the views.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class AccountSettingActivity$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.activity
        .AccountSettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required: an id missing from the inflated layout makes findRequiredView fail,
     * and the quoted field name appears in that failure message. The lookups are independent, so
     * their order does not matter.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.account_setting_login_layout, "field 'lLayoutLogin'");
        // castView converts to whatever type the field declares, here a LinearLayout, so changing
        // a field's type in the activity needs a matching view in the layout.
        target.lLayoutLogin = finder.castView(view, R.id.account_setting_login_layout, "field 'lLayoutLogin'");
        view = finder.findRequiredView(source, R.id.account_setting_phone, "field 'tv_phone'");
        target.tv_phone = finder.castView(view, R.id.account_setting_phone, "field 'tv_phone'");
        view = finder.findRequiredView(source, R.id.account_setting_change_phone_btn, "field 'tv_changePhone'");
        target.tv_changePhone = finder.castView(view, R.id.account_setting_change_phone_btn, "field 'tv_changePhone'");
        view = finder.findRequiredView(source, R.id.account_setting_unlogin_layout, "field 'lLayoutUnlogin'");
        target.lLayoutUnlogin = finder.castView(view, R.id.account_setting_unlogin_layout, "field 'lLayoutUnlogin'");
        view = finder.findRequiredView(source, R.id.account_setting_register_btn, "field 'tv_registerBtn'");
        target.tv_registerBtn = finder.castView(view, R.id.account_setting_register_btn, "field 'tv_registerBtn'");
        view = finder.findRequiredView(source, R.id.account_setting_existing_account, "field 'tv_existingAccount'");
        target.tv_existingAccount = finder.castView(view, R.id.account_setting_existing_account, "field 'tv_existingAccount'");
        view = finder.findRequiredView(source, R.id.account_setting_logout, "field 'tv_logout'");
        target.tv_logout = finder.castView(view, R.id.account_setting_logout, "field 'tv_logout'");
        view = finder.findRequiredView(source, R.id.account_setting_binding_account, "field 'lLayout_bindingAccount'");
        target.lLayout_bindingAccount = finder.castView(view, R.id.account_setting_binding_account, "field 'lLayout_bindingAccount'");
        view = finder.findRequiredView(source, R.id.account_setting_clean_cache, "field 'lLayout_cleanCacheLayout'");
        target.lLayout_cleanCacheLayout = finder.castView(view, R.id.account_setting_clean_cache, "field 'lLayout_cleanCacheLayout'");
        // tv_cacheValue is the label whose text the activity compares with "0.0B" to decide
        // whether there is cache to clear.
        view = finder.findRequiredView(source, R.id.account_setting_clean_cache_value, "field 'tv_cacheValue'");
        target.tv_cacheValue = finder.castView(view, R.id.account_setting_clean_cache_value, "field 'tv_cacheValue'");
    }

    /**
     * Must list every field bound above; a field added to bind but not here would keep its view
     * after unbinding.
     */
    @Override public void unbind(T target) {
        target.lLayoutLogin = null;
        target.tv_phone = null;
        target.tv_changePhone = null;
        target.lLayoutUnlogin = null;
        target.tv_registerBtn = null;
        target.tv_existingAccount = null;
        target.tv_logout = null;
        target.lLayout_bindingAccount = null;
        target.lLayout_cleanCacheLayout = null;
        target.tv_cacheValue = null;
    }
}
