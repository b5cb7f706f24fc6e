/*
 * Runs the registration form. A send-code tap checks the phone format and sends a signed GET to
 * /send-msgs, and the countdown starts only if a code object comes back. A register tap checks
 * phone, code, password format, password match and the agreement box in that order, then PUTs a
 * register request to /users/1. If that request succeeds, it PUTs a login request to the same
 * path. After login it posts the Login and a logged-in state event. It then opens BaseInfoActivity
 * when no physique is stored, and finishes in both cases.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.LoginStateEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.PreferencesUtils;
import cn.fenvonor.yangsheng.util.RegexUtils;
import cn.fenvonor.yangsheng.util.VerifyCodeTimer;
import cn.fenvonor.yangsheng.model.Guid;
import cn.fenvonor.yangsheng.model.Login;
import cn.fenvonor.yangsheng.model.SmsVertifyCode;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.lzy.okhttputils.model.HttpParams;

public class RegisterActivity extends XSwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.register_telephone)
    EditText telephone;
    @Bind(R.id.register_identifying_code)
    EditText identifyingCode;
    @Bind(R.id.register_password)
    EditText password;
    @Bind(R.id.register_repeat_password)
    EditText repeatPwd;
    @Bind(R.id.send_identifying_code)
    TextView sendIdentifyingCode;   //发送验证码
    @Bind(R.id.register_check)
    CheckBox checkBox;
    @Bind(R.id.register_agree)
    TextView agree;
    @Bind(R.id.register_protocol)
    TextView protocol;  //注册协议
    @Bind(R.id.register_existing_account)
    TextView existingAccount;   //使用已有账号登录
    @Bind(R.id.register_btn)
    TextView register;
    /**
     * Built in init with 60000 and 1000 and the send-code view, started only after a non-null SMS
     * response, and cancelled in onDestroy.
     */
    private VerifyCodeTimer timeCount;
    /**
     * Recomputed whenever either password field changes, so it always compares the current
     * texts.
     */
    private boolean repeatCheck = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this)
                .setTitle("欢迎注册养生APP")
                .setBackVisible(true)
                .setActionVisible(false)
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

    @Override
    protected void init(Bundle savedInstanceState) {
        initClickListener();
        timeCount = new VerifyCodeTimer(60000, 1000, sendIdentifyingCode);
        //检查密码一致性
        TextWatcher repeatWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both texts are trimmed before comparing, so "abc123 " and "abc123" count as
                // matching; the flag starts false and changes only after an edit.
                repeatCheck = TextUtils.equals(password.getText().toString().trim(), repeatPwd.getText().toString().trim());
            }
        };
        // One watcher instance serves both fields, so the check is the same whichever field
        // changed last.
        repeatPwd.addTextChangedListener(repeatWatcher);
        password.addTextChangedListener(repeatWatcher);
    }

    private void initClickListener() {
        // All five views share this activity's onClick, which dispatches on the view id.
        sendIdentifyingCode.setOnClickListener(this);
        agree.setOnClickListener(this);
        protocol.setOnClickListener(this);
        existingAccount.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The phone regex allows an optional 0, 86 or 17951 prefix followed by an 11-digit
            // number starting 13x, 15x, 17[678], 18x or 14[57]; for example, 8613812345678 passes
            // and 12345678901 fails.
            case R.id.send_identifying_code:
                //发送验证码网络请求

                if (!RegexUtils.matches(telephone.getText().toString().trim(), "^(0|86|17951)?(13[0-9]|15[0-9]|17[678]|18[0-9]|14[57])[0-9]{8}$")) {
                    YsApp.getInstance().showToast("请检查手机号码格式");
                    return;
                }
                // The listener is removed while the request is in flight, so repeated taps send
                // nothing; onAfter reattaches it when the request ends, whether or not a code came
                // back.
                sendIdentifyingCode.setOnClickListener(null);
                HttpParams params = new HttpParams();
                params.put("type", "1");
                params.put("mobile", telephone.getText().toString().trim());
                ApiClient.getSigned(this, new ApiClient.UrlBuilder("/send-msgs").build(), params, new JsonCallback<SmsVertifyCode>(true, true, SmsVertifyCode.class) {
                    @Override
                    public void onResponse(boolean isFromCache, SmsVertifyCode code, Request request, @Nullable Response response) {
                        if (code != null) {
                            timeCount.start();
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable SmsVertifyCode t, Call call, @Nullable Response response, @Nullable Exception exception) {
                        super.onAfter(isFromCache, t, call, response, exception);
                        sendIdentifyingCode.setOnClickListener(RegisterActivity.this);
                    }
                });

                break;
            case R.id.register_agree:
                // Tapping the agreement text toggles the checkbox, the same as tapping the box.
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case R.id.register_protocol:
                //注册协议
                ActivityUtils.startActivity(this, UserRegisterProtocolActivity.class);
                break;
            case R.id.register_existing_account:
                //以有账号登录，跳转登录页面
                ActivityUtils.startActivity(this, LoginActivity.class);
                // Finishing here means back from the login screen does not return to this form.
                finish();
                break;
            case R.id.register_btn:
                //注册按钮
                //1. 检查号码格式
                if (!RegexUtils.matches(telephone.getText().toString().trim(), "^(0|86|17951)?(13[0-9]|15[0-9]|17[678]|18[0-9]|14[57])[0-9]{8}$")) {
                    YsApp.getInstance().showToast("请检查手机号码格式");
                    return;
                }
                //2. 检查验证码、密码不能为空，密码6-12位
                if (TextUtils.isEmpty(identifyingCode.getText())) {
                    // Only emptiness is checked for the code; its content is left for the server
                    // to judge.
                    YsApp.getInstance().showToast("请填写验证码");
                    return;
                }
                if (TextUtils.isEmpty(password.getText())) {
                    YsApp.getInstance().showToast("密码不能为空");
                    return;
                }
                // The trimmed password must be 6 to 12 letters, digits, underscores or dots, so
                // "abc_12" passes while "abc12" and "abc-123" fail.
                if (!RegexUtils.matches(password.getText().toString().trim(), "^[a-zA-Z0-9_.]{6,12}$")) {
                    YsApp.getInstance().showToast("密码长度不符（6-12个字符）或密码含非法字符\n注:只允许英文字符、数字、_和.（英文“点”）");
                    return;
                }
                //3. 检查两次密码一致性
                if (!repeatCheck) {
                    // This relies on the watcher's flag rather than comparing the fields here.
                    YsApp.getInstance().showToast("两次输入的密码不一致");
                    return;
                }
                //4. 检查勾选协议
                if (!checkBox.isChecked()) {
                    YsApp.getInstance().showToast("请勾选同意养生APP使用协议");
                    return;
                }
                //5. 注册网络请求
                HttpParams paramsRegister = new HttpParams();
                // The phone number doubles as the user name; both passwords, the device IP and the
                // SMS code go with the request.
                paramsRegister.put("act", "register");
                paramsRegister.put("user_name", telephone.getText().toString().trim());
                paramsRegister.put("password", password.getText().toString().trim());
                paramsRegister.put("re_password", repeatPwd.getText().toString().trim());
                paramsRegister.put("reg_ip", YsApp.getInstance().getIpAddress());
                paramsRegister.put("code", identifyingCode.getText().toString().trim());
                ApiClient.putSigned(this, new ApiClient.UrlBuilder("/users/1").build(), paramsRegister, new JsonCallback<Guid>(true, true, Guid.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Guid guid, Request request, @Nullable Response response) {
                        if (guid != null) {
                            //6. 登录网络请求
                            HttpParams paramsLogin = new HttpParams();
                            // Login reuses the phone and password, read from the fields again when
                            // the register response arrives rather than at tap time.
                            paramsLogin.put("act", "login");
                            paramsLogin.put("user_name", telephone.getText().toString().trim());
                            paramsLogin.put("password", password.getText().toString().trim());
                            paramsLogin.put("phone_type", "Android");
                            ApiClient.putSigned(this, new ApiClient.UrlBuilder("/users/1").build(), paramsLogin, new JsonCallback<Login>(true, true, Login.class) {
                                @Override
                                public void onResponse(boolean isFromCache, Login login, Request request, @Nullable Response response) {
                                    if (login != null) {
                                        BusHolder.getBus().post(login);
                                        BusHolder.getBus().post(new LoginStateEvent(true));
                                        //注册登录成功，尚无体质信息时跳到填写基本信息
                                        String physique = (String) PreferencesUtils.getValue(RegisterActivity.this, "physique", "");
                                        // physique is written by QuestionSurveyActivity after a
                                        // survey; an empty value sends the new user on to
                                        // BaseInfoActivity, and either way this screen finishes.
                                        if (TextUtils.isEmpty(physique)) {
                                            ActivityUtils.startActivity(RegisterActivity.this, BaseInfoActivity.class);
                                            RegisterActivity.this.finish();
                                        } else {
                                            RegisterActivity.this.finish();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the send-code countdown so it does not keep running after the screen is gone.
        timeCount.cancel();
    }
}
