/*
 * Lets the user change the account's phone number. The send-code button validates the typed number
 * and requests an SMS code, starting a countdown tied to that button once a non-null result comes
 * back. The submit button validates the number and a non-empty code, then sends both in a signed
 * PUT with act changeMobile. On a non-null reply it shows a toast, posts PhoneChangedEvent on the
 * shared bus and finishes. The timer created in init is cancelled in onDestroy.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.PhoneChangedEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.model.Guid;
import cn.fenvonor.yangsheng.model.SmsVertifyCode;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.util.RegexUtils;
import cn.fenvonor.yangsheng.util.VerifyCodeTimer;

import com.lzy.okhttputils.model.HttpParams;

public class ChangePhoneActivity extends XSwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.change_phone_telephone)
    EditText et_phone;
    @Bind(R.id.change_phone_identifying_code)
    EditText et_identifyingCode;
    @Bind(R.id.change_phone_send_identifying_code)
    TextView tv_sendIdentifyingCode;
    @Bind(R.id.change_phone_submit_btn)
    TextView tv_submitBtn;

    /**
     * Built once in init; onClick starts this instance and onDestroy cancels it.
     */
    private VerifyCodeTimer timeCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this).setTitle("修改手机号码")
                .setBackVisible(true).setListener(new TitleBar.TitleBarListener() {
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
        initTitleBar();

        tv_sendIdentifyingCode.setOnClickListener(this);
        tv_submitBtn.setOnClickListener(this);

        timeCount = new VerifyCodeTimer(60000L, 1000L, tv_sendIdentifyingCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone_send_identifying_code:
                String phoneNo = et_phone.getText().toString().trim();
                // The number must match the pattern: an optional prefix group, one of the listed
                // leading digit groups, then eight digits. For example, 13812345678 passes, but a
                // ten-digit number fails.
                if (!RegexUtils.matches(phoneNo, "^(0|86|17951)?(13[0-9]|15[0-9]|17[678]|18[0-9]|14[57])[0-9]{8}$")) {
                    YsApp.getInstance().showToast("请检查手机号码格式");
                } else {
                    // The listener is removed before the request so repeated taps cannot send
                    // several code requests; onAfter, which receives either the result or the
                    // exception, re-attaches it.
                    tv_sendIdentifyingCode.setOnClickListener(null);
                    HttpParams params = new HttpParams();
                    params.put("type", "2");
                    params.put("mobile", et_phone.getText().toString().trim());
                    String url = new ApiClient.UrlBuilder("/send-msgs").build();
                    ApiClient.getSigned(this, url, params, new JsonCallback<SmsVertifyCode>(true, true, SmsVertifyCode.class) {
                        @Override
                        public void onResponse(boolean isFromCache, SmsVertifyCode code, Request request, @Nullable Response response) {
                            // A null result means no code was issued, so the countdown is not
                            // started.
                            if (code != null) {
                                timeCount.start();
                            }
                        }

                        @Override
                        public void onAfter(boolean isFromCache, @Nullable SmsVertifyCode code, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onAfter(isFromCache, code, call, response, e);
                            tv_sendIdentifyingCode.setOnClickListener(ChangePhoneActivity.this);
                        }
                    });
                }
                break;

            case R.id.change_phone_submit_btn:
                String submitPhoneNo = et_phone.getText().toString().trim();
                // The number is checked again because the field may have been edited after the
                // code was sent.
                if (!RegexUtils.matches(submitPhoneNo, "^(0|86|17951)?(13[0-9]|15[0-9]|17[678]|18[0-9]|14[57])[0-9]{8}$")) {
                    YsApp.getInstance().showToast("请检查手机号码格式");
                } else if (TextUtils.isEmpty(et_identifyingCode.getText())) {
                    YsApp.getInstance().showToast("请填写验证码");
                } else {
                    HttpParams params = new HttpParams();
                    params.put("act", "changeMobile");
                    params.put("mobile", et_phone.getText().toString().trim());
                    params.put("code", et_identifyingCode.getText().toString().trim());
                    String url = new ApiClient.UrlBuilder("/users/1").build();
                    ApiClient.putSigned(this, url, params, new JsonCallback<Guid>(true, true, Guid.class) {

                        @Override
                        public void onResponse(boolean isFromCache, Guid guid, Request request, @Nullable Response response) {
                            // A null Guid means no success, so the screen stays open and no event
                            // is posted.
                            if(guid != null){
                                YsApp.getInstance().showLongToast("手机号修改成功");
                                BusHolder.getBus().post(new PhoneChangedEvent());
                                finish();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown started in onClick so it does not keep running after the activity
        // is destroyed.
        timeCount.cancel();
    }
}
