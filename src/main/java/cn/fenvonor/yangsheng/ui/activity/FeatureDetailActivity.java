/*
 * Shows a web page for one feature item in a WebView and lets the user share it. init reads the
 * id, title, image, share text and URL from the intent extras, configures the web view and loads
 * the URL; the title bar's share action and back button then work from those fields. A completed
 * share is reported to /h5s with act=share_num. When the activity is destroyed, the WebView is
 * detached from its layout and destroyed.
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
import android.widget.LinearLayout;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.share.ShareDialog;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class FeatureDetailActivity extends XSwipeBackActivity {

    @Bind(R.id.feature_detail_layout)
    LinearLayout rootLayout;

    @Bind(R.id.content_webview)
    WebView webView;

    /**
     * Page to show and to share: out_url when present, else h_url.
     */
    private String url;
    private String title;
    private String img;
    /**
     * Share text: the description extra, or the title when the description is empty.
     */
    private String share_content;
    /**
     * Kept as the raw "id" extra and sent with the share-count request; if that extra is absent it
     * is null and string concatenation sends the text "null".
     */
    private String featureId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feature_detail;
    }


    @Override
    protected void initTitleBar() {
        // setTitle reads the title field as it is when this method runs; the field is assigned in
        // init.
        TitleBar.createForActivity(this)
                .setTitle(title)
                .setActionVisible(true)
                .setActionText("分享")
                .setActionIcon(R.drawable.share_unselected)
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    // The action opens a share dialog; the chosen target receives url, img,
                    // share_content and title as they stand at the time of the tap.
                    @Override
                    public void onActionClick() {
                        new ShareDialog.Builder(FeatureDetailActivity.this)
                                .setListener(new ShareDialog.OnShareListener() {
                                    @Override
                                    public void onShare(SHARE_MEDIA share_media) {
                                        new ShareAction(FeatureDetailActivity.this)
                                                .setPlatform(share_media)
                                                .withTargetUrl(url)
                                                .withMedia(new UMImage(FeatureDetailActivity.this, img))
                                                .withText(share_content)
                                                .withTitle(title)
                                                .setCallback(new UMShareListener() {
                                                    @Override
                                                    public void onResult(SHARE_MEDIA share_media) {
                                                        // After a successful share only, a signed PUT to
                                                        // /h5s with act=share_num and this feature's id
                                                        // reports it; the toast appears only for a non-empty
                                                        // reply.
                                                        HttpParams params = new HttpParams();
                                                        params.put("act", "share_num");
                                                        params.put("id", featureId + "");
                                                        ApiClient.putSigned(this,
                                                                new ApiClient.UrlBuilder("/h5s").build(),
                                                                params,
                                                                new JsonCallback<String>(true, true, String.class) {
                                                                    @Override
                                                                    public void onResponse(boolean isFromCache, String msg, Request request, @Nullable Response response) {
                                                                        if (!TextUtils.isEmpty(msg))
                                                                            YsApp.getInstance().showLongToast("分享成功");

                                                                    }
                                                                });
                                                    }

                                                    // Failure and cancel just show a short toast.
                                                    @Override
                                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                        YsApp.getInstance().showToast("分享失败");

                                                    }

                                                    @Override
                                                    public void onCancel(SHARE_MEDIA share_media) {
                                                        YsApp.getInstance().showToast("已取消分享");
                                                    }
                                                })
                                                .share();
                                    }
                                })
                                .create()
                                .show();
                    }

                    @Override
                    public void onBackClick() {
                        // Back first steps through the web view's own history, so pages reached
                        // inside the web view are left one at a time before the screen closes.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            scrollToFinishActivity();
                        }
                    }

                    @Override
                    public void onTitleClick() {

                    }
                });
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // The extras bundle must exist; absent entries read as null.
        Bundle args = getIntent().getExtras();
        featureId = args.getString("id");
        title = args.getString("title");
        img = args.getString("news_img");
        // An empty or missing description falls back to the title, e.g. description "" with title
        // "Spring diet" shares "Spring diet".
        if (!TextUtils.isEmpty(args.getString("description"))) {
            share_content = args.getString("description");
        } else {
            share_content = args.getString("title");
        }
        // An empty or missing out_url falls back to h_url; if both are missing, url is null.
        if (!TextUtils.isEmpty(args.getString("out_url"))) {
            url = args.getString("out_url");
        } else {
            url = args.getString("h_url");
        }

        // Settings and the WebViewClient are set before loadUrl so the first page already uses
        // them.
        initWebView();
        webView.loadUrl(url);
    }


    private void initWebView() {
        // Private app directory named cache, used as the web view's application cache path.
        String dir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for loaded pages; file access and saved passwords are off.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(dir);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        // Wide viewport plus overview mode lays the page out at the width its viewport asks for
        // and zooms out so it fits the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Setting any WebViewClient keeps link clicks inside this WebView rather than handing them
        // to another app; the three overrides only call super.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is removed from its parent before destroy() so the layout never holds a
        // destroyed view.
        rootLayout.removeView(webView);
        webView.destroy();
    }
}
