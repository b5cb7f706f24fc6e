/*
 * Login screen offering account and password login plus QQ, Weibo and WeChat login through the
 * UMeng social API, each ending in a signed PUT to /users/1. init sizes the banner and makes the
 * activity the click listener for six views, and onClick dispatches by view id. Each third-party
 * button removes its own listener when an attempt starts, and every auth or login callback puts
 * the activity back, so repeated taps cannot start parallel attempts. A non-null Login reply is
 * posted on the shared event bus, followed by LoginStateEvent(true), and then the screen finishes.
 * Third-party logins post a LoginSuccessEvent first.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.event.LoginStateEvent;
import cn.fenvonor.yangsheng.event.LoginSuccessEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.model.Login;

import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.util.LocalDisplay;

import java.util.Map;

public class LoginActivity extends XSwipeBackActivity implements View.OnClickListener {
    /**
     * Filled by LoginActivity$$ViewBinder from the ids named in these annotations, so all nine
     * fields are null before binding and after unbinding.
     */
    @Bind(R.id.login_username)
    EditText etUsername;//用户账号
    @Bind(R.id.login_password)
    EditText etPassword;//用户密码
    @Bind(R.id.login_btn)
    TextView loginBtn;//登录
    @Bind(R.id.forget_password)
    TextView forgetPwd;//忘记密码
    @Bind(R.id.register_account)
    TextView registerAccount;//注册新账号
    @Bind(R.id.qq_login_layout) LinearLayout qqLogin;//qq登录
    @Bind(R.id.weibo_login_layout) LinearLayout weiboLogin;//新浪登录
    @Bind(R.id.wechat_login_layout) LinearLayout wechatLogin;//微信登录
    @Bind(R.id.other_login_method) TextView otherLoginMethod;

    /**
     * The layout inflated for this screen must contain every bound id, and also banner_frame,
     * which init looks up by hand.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Needs the views already bound, because it reads the banner and wires listeners onto the
     * bound fields.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.banner_frame);
        ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
        // Banner height follows an 18:11 width-to-height ratio of the screen width, rounded. On a
        // 1080-pixel-wide screen, 1080 / 18 * 11 = 660. The floating-point divisors prevent
        // truncation: for 1000 pixels the result is 611, whereas integer division would give 55 *
        // 11 = 605.
        lp.height = (int) Math.round(LocalDisplay.SCREEN_WIDTH_PIXELS / 18. * 11.);
        frameLayout.setLayoutParams(lp);

        // Only these six views get the activity as their listener, and onClick handles exactly
        // their ids.
        initClickListener();

        UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
    }

    private void initClickListener() {
        loginBtn.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        registerAccount.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        wechatLogin.setOnClickListener(this);
        weiboLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id passes through without effect.
        switch (v.getId()) {
            case R.id.login_btn://登录
                // Both checks use the raw text, so input made only of spaces passes and is sent as
                // an empty string once trimmed. The username is checked first, so when both fields
                // are empty only the username message appears.
                if(!TextUtils.isEmpty(etUsername.getText())){
                    if(!TextUtils.isEmpty(etPassword.getText())){
                        // Password login sends act=login, the trimmed credentials and
                        // phone_type=Android to /users/1 through the signed PUT helper.
                        final HttpParams params = new HttpParams();
                        params.put("act", "login");
                        params.put("user_name",etUsername.getText().toString().trim());
                        params.put("password",etPassword.getText().toString().trim());
                        params.put("phone_type","Android");
                        String url = new ApiClient.UrlBuilder("/users/1").build();
                        ApiClient.putSigned(this, url, params, new JsonCallback<Login>(true, true, Login.class) {
                            @Override
                            public void onResponse(boolean isFromCache, Login login, Request request, @Nullable Response response) {
                                onLoginResult(isFromCache, login, request, response);
                            }

                            // A null Login leaves the screen open and shows nothing here. A
                            // non-null one is broadcast first as the Login object and then as a
                            // logged-in LoginStateEvent before the activity closes, so subscribers
                            // see the account data before the state change.
                            public void onLoginResult(boolean isFromCache, Login login, Request request, @Nullable Response response
                            ) {
                                if (login != null) {
                                    BusHolder.getBus().post(login);
                                    BusHolder.getBus().post(new LoginStateEvent(true));
                                    finish();
                                }

                            }
                        });
                    }else
                        YsApp.getInstance().showToast("\u8bf7\u8f93\u5165\u5bc6\u7801");
                }else {
                    YsApp.getInstance().showToast("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                }
                break;
            case R.id.forget_password://找回密码
                // The login screen stays in the back stack, so returning from password recovery
                // lands here again.
                ActivityUtils.startActivity(this,RetrievePasswordActivity.class);
                break;
            case R.id.register_account://注册新账号
                // Finishing right after starting registration removes the login screen, so Back
                // from registration does not return to it.
                ActivityUtils.startActivity(this,RegisterActivity.class);
                finish();
                break;
            case R.id.qq_login_layout:
                // Kept so the activity can be reattached as listener from inside the anonymous
                // callbacks, where this refers to the callback object.
                final Activity qqActivity = LoginActivity.this;
                // Clearing the listener ignores further taps on the QQ button until one of the
                // callbacks below restores it.
                qqLogin.setOnClickListener(null);
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // A null data map ends the attempt silently and only re-enables the
                        // button.
                        if(data != null) {
                            Logger.e("info--" + data.keySet());
                            // The openid from authorization is captured here because the profile
                            // request's callback receives only profile fields.
                            final String openId = data.get("openid");
                            // The second step fetches the QQ profile to obtain the nickname,
                            // avatar and gender for the third-party login request.
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                                @Override
                                public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                                    Logger.e("info---getUserInfo " + map.keySet());
                                    HttpParams params = new HttpParams();
                                    params.put("act","thirdLogin");
                                    params.put("open_id",openId);//第三方openid
                                    // app_type tells the server which provider is used: 1 for QQ,
                                    // 2 for WeChat and 3 for Weibo in this class.
                                    params.put("app_type","1");//登陆方式
                                    params.put("login_ip", YsApp.getInstance().getIpAddress());
                                    params.put("nick_name",map.get("screen_name"));//昵称
                                    params.put("avatar",map.get("profile_image_url"));//头像
                                    // Gender is compared as a string against two literal values,
                                    // which map to sex 1 and 2. Anything else maps to 0, including
                                    // a missing key, which the concatenation turns into the text
                                    // null.
                                    switch (""+map.get("gender")){
                                        case "\u7537":
                                            params.put("sex",1+"");
                                            break;
                                        case "\u5973":
                                            params.put("sex",2+"");
                                            break;
                                        default:
                                            params.put("sex",0+"");
                                    }
                                    String url = new ApiClient.UrlBuilder("/users/1").build();
                                    ApiClient.putSigned(this, url, params, new JsonCallback<Login>(true, true, Login.class) {
                                        @Override
                                        public void onResponse(boolean isFromCache, Login login, Request request, @Nullable Response response) {
                                            onLoginResult(isFromCache, login, request, response);
                                        }

                                        // The button is re-enabled on both outcomes. Only a
                                        // non-null Login broadcasts LoginSuccessEvent, then the
                                        // Login, then LoginStateEvent(true), in that order, and
                                        // closes the screen.
                                        public void onLoginResult(boolean isFromCache, Login login, Request request, @Nullable Response response) {
                                            if(login == null){
                                                qqLogin.setOnClickListener((View.OnClickListener) qqActivity);
                                            }else{
                                                qqLogin.setOnClickListener((View.OnClickListener) qqActivity);
                                                // 如果不为空 登录成功
                                                BusHolder.getBus().post(new LoginSuccessEvent());
                                                BusHolder.getBus().post(login);
                                                BusHolder.getBus().post(new LoginStateEvent(true));
                                                finish();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                                    qqLogin.setOnClickListener((View.OnClickListener) qqActivity);
                                    YsApp.getInstance().showMessage("\u767b\u5f55\u5931\u8d25");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media, int action) {
                                    qqLogin.setOnClickListener((View.OnClickListener) qqActivity);
                                    YsApp.getInstance().showMessage("\u53d6\u6d88\u767b\u5f55");
                                }
                            });
                        } else {
                            qqLogin.setOnClickListener((View.OnClickListener) qqActivity);
                        }
                    }

                    // Authorization errors and cancellations re-enable the button in the same way
                    // as profile failures.
                    @Override
                    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                        qqLogin.setOnClickListener((View.OnClickListener) qqActivity);
                        YsApp.getInstance().showMessage("\u767b\u5f55\u5931\u8d25");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int action) {
                        qqLogin.setOnClickListener((View.OnClickListener) qqActivity);
                        YsApp.getInstance().showMessage("\u53d6\u6d88\u767b\u5f55");
                    }
                });
                break;
            case R.id.weibo_login_layout:
                final Activity weiboActivity = LoginActivity.this;
                // Same tap guard as for QQ: the Weibo button ignores taps until a callback
                // restores the activity as its listener.
                weiboLogin.setOnClickListener(null);
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                        // Weibo makes no separate profile request. uid, userName and the icon
                        // extra are all read from the authorization map itself, and no sex
                        // parameter is sent.
                        if (map != null){
                            Logger.e("info--" + map.keySet());
                            final String openId = map.get("uid");
                            HttpParams params = new HttpParams();
                            params.put("act","thirdLogin");
                            params.put("open_id",openId);//第三方openid
                            params.put("app_type","3");//登陆方式
                            params.put("login_ip", YsApp.getInstance().getIpAddress());
                            params.put("nick_name",map.get("userName"));//昵称
                            params.put("avatar",map.get("com.sina.weibo.intent.extra.USER_ICON"));//头像
                            String url = new ApiClient.UrlBuilder("/users/1").build();
                            ApiClient.putSigned(this, url, params, new JsonCallback<Login>(true, true, Login.class) {
                                @Override
                                public void onResponse(boolean isFromCache, Login login, Request request, @Nullable Response response) {
                                    onLoginResult(isFromCache, login, request, response);
                                }

                                // Same outcome handling as the QQ branch, restoring the Weibo
                                // button on both paths.
                                public void onLoginResult(boolean isFromCache, Login login, Request request, @Nullable Response response) {
                                    if(login == null){
                                        weiboLogin.setOnClickListener((View.OnClickListener) weiboActivity);
                                    }else{
                                        weiboLogin.setOnClickListener((View.OnClickListener) weiboActivity);
                                        // 如果不为空 登录成功
                                        BusHolder.getBus().post(new LoginSuccessEvent());
                                        BusHolder.getBus().post(login);
                                        BusHolder.getBus().post(new LoginStateEvent(true));
                                        finish();
                                    }
                                }
                            });
                        } else {
                            weiboLogin.setOnClickListener((View.OnClickListener) weiboActivity);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                        weiboLogin.setOnClickListener((View.OnClickListener) weiboActivity);
                        YsApp.getInstance().showMessage("\u767b\u5f55\u5931\u8d25");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int action) {
                        weiboLogin.setOnClickListener((View.OnClickListener) weiboActivity);
                        YsApp.getInstance().showMessage("\u53d6\u6d88\u767b\u5f55");
                    }
                });
                break;
            case R.id.wechat_login_layout:
                final Activity wechatActivity = LoginActivity.this;
                // Same tap guard as for the other providers, held until an auth, profile or login
                // callback reattaches the activity.
                wechatLogin.setOnClickListener(null);
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                        if(map != null){
                            Logger.e("info--" + map.keySet());
                            // The openid is kept for the profile step; the inner callback's map
                            // parameter shadows this outer map.
                            final String openId = map.get("openid");
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN,new UMAuthListener() {
                                @Override
                                public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                                    Logger.e("info---getUserInfo " + map.keySet());
                                    HttpParams params = new HttpParams();
                                    params.put("act","thirdLogin");
                                    params.put("open_id",openId);//第三方openid
                                    params.put("app_type","2");//登陆方式
                                    params.put("login_ip", YsApp.getInstance().getIpAddress());
                                    params.put("nick_name",map.get("nickname"));//昵称
                                    params.put("avatar",map.get("headimgurl"));//头像
                                    // sex is forwarded exactly as WeChat reports it, with no
                                    // mapping; a missing key is sent as the text null because of
                                    // the concatenation.
                                    params.put("sex",""+map.get("sex"));//性别
                                    String url = new ApiClient.UrlBuilder("/users/1").build();
                                    ApiClient.putSigned(this, url, params, new JsonCallback<Login>(true, true, Login.class) {
                                        @Override
                                        public void onResponse(boolean isFromCache, Login login, Request request, @Nullable Response response) {
                                            onLoginResult(isFromCache, login, request, response);
                                        }

                                        public void onLoginResult(boolean isFromCache, Login login, Request request, @Nullable Response response
                                        ) {
                                            // Same outcome handling as QQ, restoring the WeChat
                                            // button whether or not login succeeded.
                                            if(login == null){
                                                wechatLogin.setOnClickListener((View.OnClickListener) wechatActivity);
                                            }else{
                                                wechatLogin.setOnClickListener((View.OnClickListener) wechatActivity);
                                                // 如果不为空 登录成功
                                                BusHolder.getBus().post(new LoginSuccessEvent());

                                                BusHolder.getBus().post(login);
                                                BusHolder.getBus().post(new LoginStateEvent(true));
                                                finish();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                                    wechatLogin.setOnClickListener((View.OnClickListener) wechatActivity);
                                    YsApp.getInstance().showMessage("\u767b\u5f55\u5931\u8d25");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media, int action) {
                                    wechatLogin.setOnClickListener((View.OnClickListener) wechatActivity);
                                    YsApp.getInstance().showMessage("\u53d6\u6d88\u767b\u5f55");
                                }
                            });
                        } else {
                            wechatLogin.setOnClickListener((View.OnClickListener) wechatActivity);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

                        wechatLogin.setOnClickListener((View.OnClickListener) wechatActivity);
                        YsApp.getInstance().showMessage("\u767b\u5f55\u5931\u8d25");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int action) {
                        wechatLogin.setOnClickListener((View.OnClickListener) wechatActivity);
                        YsApp.getInstance().showMessage("\u53d6\u6d88\u767b\u5f55");
                    }
                });
                break;
        }
    }

}
