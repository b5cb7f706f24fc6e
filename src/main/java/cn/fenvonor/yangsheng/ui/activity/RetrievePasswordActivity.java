/*
 * Drives a password reset by phone: the user requests an SMS code, then submits the phone, the
 * code and a new password entered twice. Both buttons route to onClick, which branches on the view
 * id. Sending a code validates the phone, unhooks the send button's listener and issues a signed
 * GET; the listener comes back when the request ends, and the countdown timer starts only on a
 * non-null reply. Resetting runs a chain of checks that stops at the first failure, then issues a
 * signed PUT and closes the screen on a non-null reply.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.Guid;
import cn.fenvonor.yangsheng.model.SmsVertifyCode;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.util.RegexUtils;
import cn.fenvonor.yangsheng.util.VerifyCodeTimer;

import com.lzy.okhttputils.model.HttpParams;

public class RetrievePasswordActivity extends XSwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.retrieve_password_telephone)
    EditText et_phone;
    @Bind(R.id.retrieve_password_identifying_code)
    EditText et_identifyingCode;
    @Bind(R.id.retrieve_password_send_identifying_code)
    TextView tv_sendCode;
    @Bind(R.id.retrieve_password_new_password)
    EditText et_newPwd;
    @Bind(R.id.retrieve_password_repeat_password)
    EditText et_repeatPwd;
    @Bind(R.id.retrieve_password_resetting_password)
    TextView tv_resettingPwd;

    /**
     * Countdown tied to the send-code button. It is created in init, started only after a code
     * request returns an entity, and cancelled in onDestroy.
     */
    private VerifyCodeTimer timeCount;
    /**
     * True when the trimmed new and repeat passwords are equal. It is recomputed whenever either
     * field's text changes, and it starts false, so an untouched repeat field never passes.
     */
    private boolean repeatCheck = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    protected void initTitleBar() {
        // The back arrow closes the screen with the swipe-back animation. The action and title
        // callbacks are empty, so taps there do nothing.
        TitleBar.createForActivity(this)
                .setTitle(getResources().getString(R.string.retrieve_password_title))
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        scrollToFinishActivity();
                    }

                    @Override
                    public void onActionClick() {

                    }

                    @Override
                    public void onTitleClick() {

                    }
                });
    }

    /**
     * Registers listeners on the bound views and hands tv_sendCode to the timer, so the views must
     * already be bound when this runs.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        tv_sendCode.setOnClickListener(this);
        tv_resettingPwd.setOnClickListener(this);

        // 倒计时
        timeCount = new VerifyCodeTimer(60000, 1000, tv_sendCode);

        // 编辑框输入监视
        TextWatcher repeatWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares trimmed text, so "abc123 " and "abc123" count as equal. The submit step
                // also trims before sending, which keeps this check consistent with the payload.
                repeatCheck = TextUtils.equals(et_newPwd.getText().toString().trim(),
                        et_repeatPwd.getText().toString().trim());
            }
        };
        // The same watcher goes on both fields. If only the repeat field were watched, editing the
        // new password after a match would leave repeatCheck stuck at true.
        et_repeatPwd.addTextChangedListener(repeatWatcher);
        et_newPwd.addTextChangedListener(repeatWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in this order: phone, code present, password present, password format,
            // repeat match. Each failure shows one toast and breaks out of the switch, so no
            // request is sent.
            case R.id.retrieve_password_resetting_password:
                // The phone must be an optional prefix 0, 86 or 17951, then one of the listed
                // three-digit starts, then exactly eight digits. For example, 8613912345678 splits
                // into 86, 139 and 12345678 and passes, while 139123 fails.
                if (!RegexUtils.matches(et_phone.getText().toString().trim(),
                        "^(0|86|17951)?(13[0-9]|15[0-9]|17[678]|18[0-9]|14[57])[0-9]{8}$")) {
                    YsApp.getInstance().showToast("请检查手机号码格式");
                    break;
                }
                if (TextUtils.isEmpty(et_identifyingCode.getText())) {
                    YsApp.getInstance().showToast("请填写验证码");
                    break;
                }
                if (TextUtils.isEmpty(et_newPwd.getText())) {
                    YsApp.getInstance().showToast("密码不能为空");
                    break;
                }
                // Accepts 6 to 12 characters drawn from letters, digits, underscore and dot.
                // "abc_12" passes, "abc12" is one character short, and "abc-123" fails on the
                // hyphen.
                if (!RegexUtils.matches(et_newPwd.getText().toString().trim(),
                        "^[a-zA-Z0-9_.]{6,12}$")) {
                    YsApp.getInstance().showToast("密码长度不符（6-12个字符）或密码含非法字符\n" +
                            "注:只允许英文字符、数字、_和.（英文“点”）");
                    break;
                }
                // Uses the watcher's cached result instead of comparing the two fields again here.
                if (!repeatCheck) {
                    YsApp.getInstance().showToast("两次输入的密码不一致");
                    break;
                }

                // Every value is trimmed before sending, including both the password and its
                // repeat.
                HttpParams resetParams = new HttpParams();
                resetParams.put("act", "findPasswd");
                resetParams.put("mobile", et_phone.getText().toString().trim());
                resetParams.put("code", et_identifyingCode.getText().toString().trim());
                resetParams.put("password", et_newPwd.getText().toString().trim());
                resetParams.put("re_password", et_repeatPwd.getText().toString().trim());
                ApiClient.putSigned(this, new ApiClient.UrlBuilder("/users/1").build(), resetParams,
                        new JsonCallback<Guid>(true, true, Guid.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Guid entity, Request request, @Nullable Response response) {
                        onResetSucceeded(isFromCache, entity, request, response);
                    }

                    public void onResetSucceeded(boolean isFromCache, Guid entity,
                            Request request, @Nullable Response response) {
                        // With a null entity the screen stays open for another try; only a parsed
                        // reply closes it.
                        if (entity != null) {
                            scrollToFinishActivity();
                        }
                    }
                });
                break;
            case R.id.retrieve_password_send_identifying_code:
                // Same phone pattern as the reset branch, so a bad number is refused before any
                // network call and before the button is unhooked.
                if (!RegexUtils.matches(et_phone.getText().toString().trim(),
                        "^(0|86|17951)?(13[0-9]|15[0-9]|17[678]|18[0-9]|14[57])[0-9]{8}$")) {
                    YsApp.getInstance().showToast("请检查手机号码格式");
                    break;
                }

                // 在获得服务器响应前禁止响应
                tv_sendCode.setOnClickListener(null);

                HttpParams sendCodeParams = new HttpParams();
                sendCodeParams.put("type", "3");
                sendCodeParams.put("mobile", et_phone.getText().toString().trim());
                ApiClient.getSigned(this, new ApiClient.UrlBuilder("/send-msgs").build(),
                        sendCodeParams, new JsonCallback<SmsVertifyCode>(true, true,
                                SmsVertifyCode.class) {
                            @Override
                            public void onResponse(boolean isFromCache, SmsVertifyCode entity,
                                    Request request, @Nullable Response response) {
                                onCodeSent(isFromCache, entity, request, response);
                            }

                            public void onCodeSent(boolean isFromCache, SmsVertifyCode entity,
                                    Request request, @Nullable Response response) {
                                // The countdown starts only when the reply parses, so a failed
                                // send leaves the button free to be tapped again.
                                if (entity != null) {
                                    timeCount.start();
                                }
                            }

                            @Override
                            public void onAfter(boolean isFromCache, @Nullable SmsVertifyCode entity,
                                    Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onAfter(isFromCache, entity, call, response, e);
                                // onAfter receives the exception as well as the response, so it is
                                // reached when the request ends. Restoring the listener here,
                                // instead of in onCodeSent, re-enables the button even when no
                                // entity arrives.
                                tv_sendCode.setOnClickListener(RetrievePasswordActivity.this);
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it does not keep running after the screen is destroyed.
        timeCount.cancel();
    }
}
