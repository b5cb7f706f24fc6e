/*
 * Shows, in a WebView, the page whose address comes from the "id" extra, with a title bar whose
 * title follows the loaded page and whose action button shares that page. init reads the url and
 * an optional image, configures the WebView and then loads the url. The WebViewClient copies each
 * finished page's title into both the title field and the title bar, so a later share uses the
 * latest title. Back steps through WebView history before leaving, and onDestroy detaches and
 * destroys the WebView.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.share.ShareDialog;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class InformationActivity extends XSwipeBackActivity {
    /**
     * Kept as a field so the page-finished callback can change the title after the bar is built.
     */
    TitleBar titleBarHolder;
    String title;
    String url;
    String img;
    @Bind(R.id.feature_detail_layout)
    LinearLayout rootLayout;
    @Bind(R.id.content_webview)
    WebView webView;

    @Override
    protected void initTitleBar() {
        titleBarHolder = TitleBar.createForActivity(this)
                .setActionVisible(true)
                .setActionText("分享")
                .setTitle(title)
                .setActionIcon(R.drawable.share_unselected)
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        // Back navigates inside the WebView while it has history and leaves the
                        // screen only from the first page.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            scrollToFinishActivity();
                        }
                    }

                    @Override
                    public void onActionClick() {
                        // Each chosen platform shares the current url, image and title, and a
                        // toast reports success, error or cancel. title is assigned only in
                        // onPageFinished, so it stays null until a page has finished loading.
                        new ShareDialog.Builder(InformationActivity.this).setListener(new ShareDialog.OnShareListener() {
                            @Override
                            public void onShare(SHARE_MEDIA shareMedia) {
                                new ShareAction(InformationActivity.this).setPlatform(shareMedia)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(InformationActivity.this, img))
                                        .withText(title)
                                        .withTitle(title)
                                        .setCallback(new UMShareListener() {
                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {
                                                YsApp.getInstance().showSuccessToast("分享成功");
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                YsApp.getInstance().showErrorToast("分享失败");
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {
                                                YsApp.getInstance().showErrorToast("已取消分享");
                                            }
                                        })
                                        .share();
                            }
                        }).create().show();
                    }

                    @Override
                    public void onTitleClick() {
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feature_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The "id" extra holds the page URL, not a numeric id.
        url = bundle.getString("id");
        try {
            // When "news_img" is absent, getString returns null, and img is passed to UMImage as
            // that null.
            img = bundle.getString("news_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Settings and the client are in place before loadUrl, so the first page runs with
        // JavaScript enabled and its finish updates the title.
        initWebView();
        webView.loadUrl(url);
    }

    private void initWebView() {
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAppCacheEnabled(true);//启用应用缓存
        setting.setAppCachePath(cacheDirPath);
        // LOAD_NO_CACHE skips the HTTP cache and loads from the network each time, even though app
        // cache is enabled in the private "cache" directory.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        setting.setAllowFileAccess(true);  //访问本地文件
        setting.setSavePassword(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page, including pages reached through links, replaces the shared
                // title.
                title = view.getTitle();
                titleBarHolder.setTitle(title);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, which lets the WebView load the link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from rootLayout and then destroys it to release its resources when
        // the screen closes.
        rootLayout.removeView(webView);
        webView.destroy();
    }
}
