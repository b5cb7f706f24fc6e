/*
 * Runs the account settings screen, which switches between a logged-in panel and a logged-out
 * panel depending on whether the application holds a login cookie. When logged in, it asks the
 * server for the bound mobile number and sets the phone label and the change/bind button from the
 * answer. Logging out clears the cookie and posts a LoginStateEvent on the shared bus. The screen
 * also listens on that bus, so a login elsewhere flips it back and triggers a PhoneChangedEvent
 * that fetches the number again. It also shows the size of Glide's photo cache and clears that
 * folder on tap.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.LoginStateEvent;
import cn.fenvonor.yangsheng.event.PhoneChangedEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.model.Mobile;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.FileUtils;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;

/**
 * 账户设置
 */
public class AccountSettingActivity extends XSwipeBackActivity {
    /**
     *  已登录界面 start
     */
    // 已登录界面
    @Bind(R.id.account_setting_login_layout)
    LinearLayout lLayoutLogin;

    // 显示当前手机号
    @Bind(R.id.account_setting_phone)
    TextView tv_phone;

    // 修改手机号
    @Bind(R.id.account_setting_change_phone_btn)
    TextView tv_changePhone;

    /**
     * 已登录界面 end
     */

    /**
     * 未登录界面 start
     */
    @Bind(R.id.account_setting_unlogin_layout)
    LinearLayout lLayoutUnlogin;

    // 注册按钮
    @Bind(R.id.account_setting_register_btn)
    TextView tv_registerBtn;

    // 已有账号
    @Bind(R.id.account_setting_existing_account)
    TextView tv_existingAccount;

    /**
     * 未登陆界面 end
     */

    // 退出登陆
    @Bind(R.id.account_setting_logout)
    TextView tv_logout;

    // 绑定第三方账号
    @Bind(R.id.account_setting_binding_account)
    LinearLayout lLayout_bindingAccount;

    // 清楚缓存
    @Bind(R.id.account_setting_clean_cache)
    LinearLayout lLayout_cleanCacheLayout;

    /**
     * Holds the formatted size of Glide's photo cache; its exact text also decides whether
     * clearing goes ahead.
     */
    @Bind(R.id.account_setting_clean_cache_value)
    TextView tv_cacheValue;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this)
                .setTitle("账户设置")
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
     * Runs after the views are bound, so every field used here is already set.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // 设置是否已登陆界面
        if (!TextUtils.isEmpty(YsApp.getInstance().getLoginCookie())) {
            // 已登陆
            Logger.e("cookie set");
            // The same three visibility switches appear in logout and in the login-state handler.
            // Logged in shows the logged-in panel and the logout button and hides the logged-out
            // panel, and all three places must stay in step.
            lLayoutLogin.setVisibility(View.VISIBLE);
            tv_logout.setVisibility(View.VISIBLE);
            lLayoutUnlogin.setVisibility(View.GONE);

            // A signed PUT to /users/1 with act=getMobile returns the bound number, parsed into
            // Mobile.
            HttpParams params = new HttpParams();
            params.put("act", "getMobile");

            ApiClient.putSigned(this, new ApiClient.UrlBuilder("/users/1")
                    .build(), params, new JsonCallback<Mobile>(true, true, Mobile.class) {
                @Override
                public void onResponse(boolean cache, Mobile data, Request call, @Nullable Response response) {
                    // Without a mobile number the label hides and the button offers binding
                    // instead of changing. INVISIBLE keeps the row's space, where GONE would not.
                    // A failed request (null) leaves the rows as they are.
                    if (data == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(data.getMobile())) {
                        tv_phone.setVisibility(View.VISIBLE);
                        tv_phone.setText(String.format("已登录:%s", data.getMobile()));
                        tv_changePhone.setText("修改手机号");
                    } else {
                        tv_phone.setVisibility(View.INVISIBLE);
                        tv_changePhone.setText("绑定手机号");
                    }
                }
            });
        } else {
            lLayoutLogin.setVisibility(View.GONE);
            tv_logout.setVisibility(View.GONE);
            lLayoutUnlogin.setVisibility(View.VISIBLE);
        }

        // 修改手机号事件监听
        tv_changePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(AccountSettingActivity.this, ChangePhoneActivity.class);
            }
        });

        // 设置退出登陆点击事件
        tv_logout.setOnClickListener(new View.OnClickListener() {
            // Clearing the cookie is what makes the next init choose the logged-out panel. The
            // posted LoginStateEvent(false) also reaches this screen's own subscriber, which hides
            // the same views again with no further effect.
            @Override
            public void onClick(View v) {
                // 清楚Cookie
                YsApp.getInstance().clearLoginCookie();
                // 设置为未登陆的界面
                lLayoutLogin.setVisibility(View.GONE);
                tv_logout.setVisibility(View.GONE);
                lLayoutUnlogin.setVisibility(View.VISIBLE);

                // 发送登陆状态时间
                BusHolder.getBus().post(new LoginStateEvent(false));
            }
        });

        // 跳转到注册界面
        tv_registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(AccountSettingActivity.this, RegisterActivity.class);
            }
        });

        // 跳转到登录界面
        tv_existingAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(AccountSettingActivity.this, LoginActivity.class);
            }
        });

        // 跳转到绑定第三方界面
        lLayout_bindingAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(AccountSettingActivity.this, BindingAccountActivity.class);
            }
        });

        // 计算缓存大小并更新
        tv_cacheValue.setText(getCacheSize());

        // 清楚缓存点击事件
        lLayout_cleanCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前显示的值
                if (TextUtils.equals(tv_cacheValue.getText(), "0.0B")) {
                    YsApp.getInstance().showToast("目前还没有缓存哦");
                } else {
                    // 删除缓存
                    String imgCacheDir = Glide.getPhotoCacheDir(getApplicationContext()).getPath();
                    FileUtils.clearPaths(getApplicationContext(), new String[]{imgCacheDir});
                    // 更新显示的值
                    tv_cacheValue.setText(getCacheSize());
                    YsApp.getInstance().showToast("清除缓存成功");
                }
            }
        });

        // 监听用户登陆
        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEventMainThread(LoginStateEvent event) {
                // A login posts PhoneChangedEvent, which onEvent below picks up to fetch the
                // number, so the logged-in panel is filled without reopening the screen.
                if (event.isLoggedIn()) {
                    // 设置为已登陆
                    lLayoutLogin.setVisibility(View.VISIBLE);
                    tv_logout.setVisibility(View.VISIBLE);
                    lLayoutUnlogin.setVisibility(View.GONE);

                    // 发送手机号更改事件
                    BusHolder.getBus().post(new PhoneChangedEvent());
                } else {
                    // 设置为未登陆
                    lLayoutLogin.setVisibility(View.GONE);
                    tv_logout.setVisibility(View.GONE);
                    lLayoutUnlogin.setVisibility(View.VISIBLE);
                }
            }

            // Repeats the getMobile request from init each time a phone change is reported on the
            // bus.
            public void onEvent(PhoneChangedEvent event) {
                HttpParams params = new HttpParams();
                params.put("act", "getMobile");

                ApiClient.putSigned(this, new ApiClient.UrlBuilder("/users/1")
                        .build(), params, new JsonCallback<Mobile>(true, true, Mobile.class) {
                    // Same handling as the first request: null data leaves the rows alone, and an
                    // empty number hides the label and offers binding.
                    @Override
                    public void onResponse(boolean cache, Mobile data, Request call, @Nullable Response response) {
                        if (data == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(data.getMobile())) {
                            tv_phone.setVisibility(View.VISIBLE);
                            tv_phone.setText(String.format("已登录:%s", data.getMobile()));
                            tv_changePhone.setText("修改手机号");
                        } else {
                            tv_phone.setVisibility(View.INVISIBLE);
                            tv_changePhone.setText("绑定手机号");
                        }
                    }
                });
            }
        }).register();
    }

    /**
     * Keeps the last size that was read. If a later read throws, getCacheSize returns this earlier
     * value, or null if no read has succeeded yet.
     */
    private String cacheSize = null;

    /**
     * Measures Glide's photo cache folder under the application context and returns the size
     * string formatted by FileUtils.
     */
    private String getCacheSize() {
        try {
            cacheSize = FileUtils.getFolderSize(Glide.getPhotoCacheDir(YsApp.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }
}
