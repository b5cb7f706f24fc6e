/*
 * Lets the user bind or unbind QQ, WeChat and Sina accounts, which map to app_type 1, 2 and 3. A
 * LoginSuccessEvent subscriber fetches the bind list with a signed PUT and relabels each button as
 * bind or unbind. init registers that subscriber and then posts the event once to load the first
 * state. A click detaches that button's listener, runs the Umeng OAuth verify or delete chosen by
 * the label, and re-attaches the listener in the auth callbacks. When the server answers "1" to
 * bindThird or unBind, the event is posted again, which refreshes the labels.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.LoginSuccessEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.model.UserBindInfo;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 绑定账号
public class BindingAccountActivity extends XSwipeBackActivity implements
        View.OnClickListener {

    @Bind(R.id.binding_account_sina)
    TextView tv_sinaBtn;
    @Bind(R.id.binding_account_qq)
    TextView tv_qqBtn;
    @Bind(R.id.binding_account_wechat)
    TextView tv_wechatBtn;

    /**
     * Holds the entries of the last fetched list; each response empties it and refills it rather
     * than merging.
     */
    private List<UserBindInfo> bindInfoList = new ArrayList<>();

    /**
     * These three fields remember what to re-attach to each button after its auth flow ends;
     * onClick sets the clicked one to this activity, so each stays null until its button is first
     * clicked.
     */
    private View.OnClickListener weiboListener;
    private View.OnClickListener qqListener;
    private View.OnClickListener weixinListener;

    /**
     * Assigned in init before the buttons get listeners, so every click sees a non-null instance.
     */
    private UMShareAPI shareAPI;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_binding_account;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this).setTitle("账号绑定")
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
        shareAPI = UMShareAPI.get(this);

        setClickListener();

        // The subscriber is registered before the post at the end of init so that the first
        // LoginSuccessEvent reaches it.
        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEvent(LoginSuccessEvent event) {
                HttpParams params = new HttpParams();
                // act selects the server action on the shared /users/1 endpoint; bindThird and
                // unBind use the same URL with other act values.
                params.put("act", "getBindInfo");
                String url = new ApiClient.UrlBuilder("/users/1").build();
                ApiClient.putSigned(this, url, params, new JsonCallback<List<UserBindInfo>>(true, true, new TypeToken<List<UserBindInfo>>() {
                }.getType()) {
                    @Override
                    public void onResponse(boolean isFromCache, List<UserBindInfo> bindInfoList, Request request, @Nullable Response response) {
                        // All three labels are reset first, so a platform missing from the list
                        // shows 立刻绑定 (bind now).
                        tv_qqBtn.setText("立刻绑定");
                        tv_wechatBtn.setText("立刻绑定");
                        tv_sinaBtn.setText("立刻绑定");

                        // An exception while copying or reading the list, for instance a null list
                        // or a null status, is caught and printed, keeping whatever labels were
                        // applied before it.
                        try {
                            BindingAccountActivity.this.bindInfoList.clear();
                            BindingAccountActivity.this.bindInfoList.addAll(bindInfoList);
                            for (UserBindInfo bindInfo : BindingAccountActivity.this.bindInfoList) {
                                // app_type 1 is QQ, 2 WeChat, 3 Sina; other values are ignored.
                                // Example: [{app_type "1", status "1"}, {app_type "3", status
                                // "0"}] leaves QQ on 解除绑定 (unbind) and WeChat and Sina on 立刻绑定.
                                switch (bindInfo.getApp_type()) {
                                    case "1":
                                        tv_qqBtn.setText(bindInfo.getStatus().equals("1") ? "解除绑定" : "立刻绑定");
                                        break;

                                    case "2":
                                        tv_wechatBtn.setText(bindInfo.getStatus().equals("1") ? "解除绑定" : "立刻绑定");
                                        break;

                                    case "3":
                                        tv_sinaBtn.setText(bindInfo.getStatus().equals("1") ? "解除绑定" : "立刻绑定");
                                        break;
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).register();

        // Posting here triggers the initial fetch through the subscriber registered above.
        BusHolder.getBus().post(new LoginSuccessEvent());
    }

    /**
     * Also used by bind to re-attach all three listeners when authorization returns no data.
     */
    private void setClickListener() {
        tv_qqBtn.setOnClickListener(this);
        tv_sinaBtn.setOnClickListener(this);
        tv_wechatBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch first detaches the clicked button's listener, which blocks a second auth
        // flow while one runs. It then chooses by label: text that is exactly 立刻绑定 after trimming
        // starts bind, and any other text starts unbind.
        switch (v.getId()) {
            case R.id.binding_account_sina:
                tv_sinaBtn.setOnClickListener(null);
                // Stored so the auth callbacks can restore it; the other two branches do the same
                // for their buttons.
                weiboListener = this;
                if (tv_sinaBtn.getText().toString().trim().equals("立刻绑定")) {
                    bind(SHARE_MEDIA.SINA, 3);
                } else {
                    unbind(SHARE_MEDIA.SINA, 3);
                }
                break;

            case R.id.binding_account_qq:
                tv_qqBtn.setOnClickListener(null);
                qqListener = this;
                if (tv_qqBtn.getText().toString().trim().equals("立刻绑定")) {
                    bind(SHARE_MEDIA.QQ, 1);
                } else {
                    unbind(SHARE_MEDIA.QQ, 1);
                }
                break;

            case R.id.binding_account_wechat:
                tv_wechatBtn.setOnClickListener(null);
                weixinListener = this;
                if (tv_wechatBtn.getText().toString().trim().equals("立刻绑定")) {
                    bind(SHARE_MEDIA.WEIXIN, 2);
                } else {
                    unbind(SHARE_MEDIA.WEIXIN, 2);
                }
                break;
        }
    }

    /**
     * Runs Umeng OAuth for shareMedia; on success it sends bindThird with the platform's user id
     * and appType, and every callback path re-attaches the button's listener.
     */
    private void bind(final SHARE_MEDIA shareMedia, final int appType) {
        shareAPI.doOauthVerify(this, shareMedia, new UMAuthListener() {

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Null data restores all three listeners and sends nothing to the server.
                if (data != null) {
                    HttpParams params = new HttpParams();
                    params.put("act", "bindThird");
                    if (shareMedia == SHARE_MEDIA.QQ) {
                        // QQ and WeChat report the user id under openid, while Sina reports it
                        // under uid.
                        params.put("open_id", data.get("openid"));
                        // The listener is re-attached before the request is sent, so the button is
                        // clickable again while the request is pending.
                        tv_qqBtn.setOnClickListener(qqListener);
                    } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                        params.put("open_id", data.get("openid"));
                        tv_wechatBtn.setOnClickListener(weixinListener);
                    } else if (shareMedia == SHARE_MEDIA.SINA) {
                        params.put("open_id", data.get("uid"));
                        tv_sinaBtn.setOnClickListener(weiboListener);
                    }
                    // appType is sent as its decimal string, e.g. 3 becomes "3".
                    params.put("app_type", appType + "");
                    String url = new ApiClient.UrlBuilder("/users/1").build();
                    ApiClient.putSigned(this, url, params, new JsonCallback<String>(true, true, String.class) {

                        @Override
                        public void onResponse(boolean isFromCache, String code, Request request, @Nullable Response response) {
                            // Only the string "1" counts as success; re-posting the event
                            // refetches the list so the labels are rebuilt from the server's new
                            // state.
                            if (!TextUtils.isEmpty(code) && code.equals("1")) {
                                BusHolder.getBus().post(new LoginSuccessEvent());
                            }
                        }
                    });
                } else {
                    setClickListener();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Listener restoration keys on the platform the SDK reports, not on shareMedia.
                if (platform == SHARE_MEDIA.QQ) {
                    tv_qqBtn.setOnClickListener(qqListener);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    tv_wechatBtn.setOnClickListener(weixinListener);
                } else if (platform == SHARE_MEDIA.SINA) {
                    tv_sinaBtn.setOnClickListener(weiboListener);
                }
                YsApp.getInstance().showLongToast("绑定失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (platform == SHARE_MEDIA.QQ) {
                    tv_qqBtn.setOnClickListener(qqListener);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    tv_wechatBtn.setOnClickListener(weixinListener);
                } else if (platform == SHARE_MEDIA.SINA) {
                    tv_sinaBtn.setOnClickListener(weiboListener);
                }
                YsApp.getInstance().showLongToast("取消绑定");
            }
        });
    }

    /**
     * Deletes the Umeng authorization, then asks the server to unBind appType; the server call is
     * made whenever the delete completes, without looking at data.
     */
    private void unbind(final SHARE_MEDIA shareMedia, final int appType) {
        shareAPI.deleteOauth(this, shareMedia, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                HttpParams params = new HttpParams();
                params.put("act", "unBind");
                params.put("app_type", appType + "");
                if (shareMedia == SHARE_MEDIA.QQ) {
                    tv_qqBtn.setOnClickListener(qqListener);
                } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    tv_wechatBtn.setOnClickListener(weixinListener);
                } else if (shareMedia == SHARE_MEDIA.SINA) {
                    tv_sinaBtn.setOnClickListener(weiboListener);
                }
                String url = new ApiClient.UrlBuilder("/users/1").build();
                ApiClient.putSigned(this, url, params, new JsonCallback<String>(true, true, String.class) {

                    @Override
                    public void onResponse(boolean isFromCache, String code, Request request, @Nullable Response response) {
                        // As in bind, "1" triggers a refetch that rebuilds the labels from the new
                        // list.
                        if (!TextUtils.isEmpty(code) && code.equals("1")) {
                            BusHolder.getBus().post(new LoginSuccessEvent());
                        }
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (platform == SHARE_MEDIA.QQ) {
                    tv_qqBtn.setOnClickListener(qqListener);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    tv_wechatBtn.setOnClickListener(weixinListener);
                } else if (platform == SHARE_MEDIA.SINA) {
                    tv_sinaBtn.setOnClickListener(weiboListener);
                }
                YsApp.getInstance().showLongToast("解绑失败");
            }

            // A cancelled delete leaves the server binding untouched; this path only restores the
            // listener and shows a toast.
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (platform == SHARE_MEDIA.QQ) {
                    tv_qqBtn.setOnClickListener(qqListener);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    tv_wechatBtn.setOnClickListener(weixinListener);
                } else if (platform == SHARE_MEDIA.SINA) {
                    tv_sinaBtn.setOnClickListener(weiboListener);
                }
                YsApp.getInstance().showLongToast("取消解绑");
            }
        });
    }
}
