/*
 * Shows a lottery page in a WebView and lets the user share it. init reads the activity id from
 * the launching intent, builds a key from the stored _Guid preference, and loads the page with
 * guid and sckey as query parameters. The WebView client keeps navigation inside the view and
 * reloads the first finished page once. The title bar's action opens a share dialog, and a
 * successful share reports act_id to /activity-shares through a signed POST.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.AppWebChromeClient;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.util.PreferencesUtils;
import cn.fenvonor.yangsheng.share.ShareDialog;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Locale;

public class LotteryActivity extends XSwipeBackActivity {

    /**
     * Limits the reload in onPageFinished to the first finished page; it is set to false on that
     * call and never set back.
     */
    private boolean isFirstLoad = true;
    /**
     * Activity id read from the intent extra "id" and sent with each successful share report.
     */
    private String act_id;
    private String guid;
    private String scKey;
    /**
     * Full page address including guid and sckey; only the part before the query string is logged.
     */
    private String url;

    @Bind(R.id.lottery_webView)
    WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected void initTitleBar() {

        TitleBar.createForActivity(this)
                .setTitle(getResources().getString(R.string.lottery_share_title))
                .setActionVisible(true)
                .setActionText("\u5206\u4eab")
                .setActionIcon(R.drawable.share_unselected)
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {

                    @Override
                    public void onBackClick() {
                        finishActivity();
                    }

                    @Override
                    public void onTitleClick() {

                    }

                    // Opens the share dialog. The chosen platform receives the share link, logo,
                    // description and title, and the callback reports the outcome.
                    @Override
                    public void onActionClick() {// 分享
                        new ShareDialog.Builder(LotteryActivity.this).setListener(new ShareDialog.OnShareListener() {
                            @Override
                            public void onShare(SHARE_MEDIA type) {

                                new ShareAction(LotteryActivity.this).setPlatform(type)
                                        .withTargetUrl(String.format(Locale.getDefault(), "http://app-server.example/active/wheel/share.html"))
                                        .withMedia(new UMImage(LotteryActivity.this,R.drawable.logo))
                                        .withText(getResources().getString(R.string.lottery_share_desc))
                                        .withTitle(getResources().getString(R.string.lottery_share_title))
                                        .setCallback(new UMShareListener() {
                                            // Only a completed share is reported to the server,
                                            // and it uses the act_id that init read, so the report
                                            // depends on init having run.
                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {

                                                HttpParams params = new HttpParams();
                                                params.put("act_id",act_id);
                                                String url = new ApiClient.UrlBuilder("/activity-shares").build();

                                                ApiClient.postSigned(this, url, params, new JsonCallback<String>(true, true, String.class) {
                                                    @Override
                                                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                                        onShareResult(isFromCache, result, request, response);
                                                    }

                                                    public void onShareResult(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                                        // An empty or null result shows nothing.
                                                        if (!TextUtils.isEmpty(result))
                                                            YsApp.getInstance().showMessage("\u5206\u4eab\u6210\u529f");
                                                    }
                                                });
                                            }
                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                YsApp.getInstance().showToast("\u5206\u4eab\u5931\u8d25");
                                            }
                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {
                                                YsApp.getInstance().showToast("\u5df2\u53d6\u6d88\u5206\u4eab");
                                            }
                                        }).share();

                            }
                        }).create().show();
                    }
                });
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle that holds id.
        Bundle bundle = getIntent().getExtras();
        act_id = bundle.getString("id");
        // guid falls back to an empty string when the preference is missing, and scKey is the md5
        // of a fixed prefix followed by guid.
        guid = (String) PreferencesUtils.getValue(this,"_Guid","");
        StringBuilder builder = new StringBuilder();
        builder.append("YOUR_SC_KEY_PREFIX").append(guid);
        scKey = ApiClient.md5(builder.toString());

        url = String.format(Locale.getDefault(),"http://app-server.example/active/wheel/index.html?guid=%s&sckey=%s",guid,scKey);
        // 只记录不带 guid 和 sckey 的地址
        Logger.e("url --"+url.substring(0, url.indexOf('?')));

        initWebViewSetting();// WebView的基本设置
        // Settings and clients are installed before this load so that JavaScript and in-view
        // navigation already apply to the first page.
        webView.loadUrl(url);
    }

    /**
     * Description: 初始化 WebView 的设置
     */
    private void initWebViewSetting() {
        // An app-private directory serves as the WebView application cache location.
        final String cacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);								// 打开JavaScript支持
        webSettings.setBuiltInZoomControls(false);							// 不支持缩放
        webSettings.setDomStorageEnabled(true);								// 打开数据库存
        webSettings.setAppCacheEnabled(true);								// 打开应用缓存机制
        webSettings.setAppCachePath(cacheDir); 								// 设置存放的路径
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); 				// 缓存模式
        webSettings.setAllowFileAccess(true); 								// 允许加载本地文件资源
        webSettings.setSavePassword(false); 								// 不保存密码

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);// 从当前页面跳转，而不是跳转到系统浏览器
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {// 当网页加载完成后回调此方法，因为只要点击页面内的链接都会调用此方法，所以下面设置一个标志位来只加载一次
                super.onPageFinished(view, url);
                if (isFirstLoad) {
                    view.loadUrl(url);
                    isFirstLoad = false;
                }
            }
        });

        webView.setWebChromeClient(new AppWebChromeClient());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }
}
