/*
 * Shows one acupoint's detail page. init reads the id from the launching intent, sizes a header
 * image box, then fetches the detail with a signed GET and fills the title, heading, HTML
 * description, header image and bottom bar from the reply. The bottom bar's collect and share
 * listeners are created inside that reply handler, so they exist only after a non-null detail
 * arrives, and they capture that detail and acupointId. Collecting posts a signed request and
 * swaps the icon. Sharing opens a platform dialog and runs a ShareAction, and after a reported
 * success it sends a signed PUT that counts the share.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.AcupointDetail;
import cn.fenvonor.yangsheng.share.ShareDialog;
import cn.fenvonor.yangsheng.ui.titlebar.BottomBar;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.HtmlUtils;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.util.LocalDisplay;

import java.util.Locale;

/**
 * @description: 穴位详情页
 */

public class AcupointActivity extends XSwipeBackActivity {

    /**
     * Header container: init sets its height from the screen width and adds the code-created image
     * view into it.
     */
    @Bind(R.id.acupoint_img)
    RelativeLayout rLayout;

    @Bind(R.id.acupoint_name)
    TextView  tv_acupointName;     //穴位名称

    @Bind(R.id.acupoint_description)
    WebView webView;    //穴位介绍

    /**
     * Created in init and filled by Glide once the detail reply arrives; it stays empty if the
     * reply is null.
     */
    ImageView image;

    private TitleBar titleBarHolder;
    private BottomBar bottomHolder;
    private String name;
    /**
     * Parsed from the string extra "id" and reused as the request parameter, the collect map_id
     * and the id in the share target link.
     */
    private int acupointId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_acupoint;
    }

    @Override
    protected void initTitleBar() {
        // The title starts empty and showDetail replaces it with the acupoint name.
        titleBarHolder = TitleBar.createForActivity(this).setTitle("").setBackVisible(true).setListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                // Back first walks the description WebView's own history, so pages opened from
                // links inside the description are undone one by one before scrollToFinishActivity
                // closes the page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    scrollToFinishActivity();
                }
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
        Bundle bundle = getIntent().getExtras();
        // The extra must be a string holding a decimal integer. A missing bundle, a missing key or
        // non-numeric text throws here, before any view is set up.
        acupointId =  Integer.parseInt(bundle.getString("id"));
        // Cache setup runs before anything is loaded, so the later loadDataWithBaseURL call
        // already runs with it.
        YsApp.configureWebCache(webView);
        bottomHolder = new BottomBar(this);
        // Only collect and share are used on this page, so praise is hidden.
        bottomHolder.setPraiseVisible(false);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams params = rLayout.getLayoutParams();
        // The height is the screen width scaled by 485/720. For a 1080 px wide screen, 1080 / 720
        // * 485 = 727.5, which rounds to 728 px. The double cast keeps 1080 / 720 from truncating
        // to 1.
        params.height = (int) Math.round((double) LocalDisplay.SCREEN_WIDTH_PIXELS / 720 * 485);
        rLayout.setLayoutParams(params);
        // The image fills the resized container; CENTER_CROP here and Glide's centerCrop below
        // crop pictures of another ratio instead of stretching them.
        rLayout.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        HttpParams httpParams = new HttpParams();
        httpParams.put("id", acupointId + "");

        // Signed GET to /acupoints with the id. The reply is parsed into AcupointDetail and handed
        // to showDetail, which receives isFromCache but does not act on it.
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/acupoints").build(), httpParams,
                new JsonCallback<AcupointDetail>(true, true, AcupointDetail.class) {

                    @Override
                    public void onResponse(boolean isFromCache, AcupointDetail acupointDetail, Request request, @Nullable Response response) {
                            showDetail(isFromCache, acupointDetail, request, response);
                    }

                    public void showDetail(boolean isFromCache, final AcupointDetail acupointDetail, Request request, @Nullable Response response) {
                        // A null detail leaves the page as init left it: an empty title, no image
                        // and no collect or share listener attached.
                        if (acupointDetail != null) {
                            titleBarHolder.setTitle(acupointDetail.getName());
                            tv_acupointName.setText(String.format("%s介绍", acupointDetail.getName()));

                            // The description is an HTML string, not a URL. With a null base URL,
                            // relative links and images inside it resolve against about:blank.
                            webView.loadDataWithBaseURL(null, acupointDetail.getAcupoint_desc(), "text/html", "utf-8", null);

                            //设置主题图
                            Glide.with(AcupointActivity.this).load(acupointDetail.getAcupoint_img())
                                    .placeholder(R.drawable.placeholder_default)
                                    .crossFade()
                                    .centerCrop()
                                    .into(image);

                            //设置收藏/取消收藏
                            if (acupointDetail.getCollect() == 0) {
                                // Only an item that is not yet collected (collect == 0) gets a
                                // collect listener. Any other value shows the selected icon and
                                // attaches no listener here.
                                bottomHolder.collect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty login cookie means nobody is signed in, so the
                                        // tap opens LoginActivity and sends nothing. The listener
                                        // stays attached, so the user can tap again after logging
                                        // in.
                                        if (TextUtils.isEmpty(YsApp.getInstance().getLoginCookie())) {
                                            ActivityUtils.startActivity(AcupointActivity.this, LoginActivity.class);
                                        } else {
                                            // Detaching the listener before posting stops a second
                                            // tap from sending a duplicate collect while the
                                            // request is in flight. It is reattached only on an
                                            // error or an empty reply.
                                            bottomHolder.collect.setOnClickListener(null);

                                            HttpParams params = new HttpParams();
                                            // The collect entry is described by a fixed map_type
                                            // together with the acupoint's id, name and image URL
                                            // taken from the detail.
                                            params.put("map_type", "6");
                                            params.put("map_id", acupointId + "");
                                            params.put("map_name", acupointDetail.getName());
                                            params.put("map_pic", acupointDetail.getAcupoint_img());

                                            // Kept so the nested callbacks can reattach this same
                                            // listener; inside them, this refers to the callback
                                            // object.
                                            final View.OnClickListener listener = this;
                                            ApiClient.postSigned(this, new ApiClient.UrlBuilder("/user-collects").build(), params,
                                                    new JsonCallback<String>(true, true, String.class) {
                                                        @Override
                                                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                                            // A failed request restores the listener so the user
                                                            // can tap again.
                                                            bottomHolder.collect.setOnClickListener(listener);
                                                        }

                                                        @Override
                                                        public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                                            handleCollectResult(isFromCache, result, request, response);
                                                        }

                                                        public void handleCollectResult(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                                            // An empty reply body counts as a failure and
                                                            // restores the listener. A non-empty one shows the
                                                            // selected icon and leaves the listener off, so the
                                                            // item cannot be collected twice from this page.
                                                            if (TextUtils.isEmpty(result)) {
                                                                bottomHolder.collect.setOnClickListener(listener);
                                                            } else {
                                                                bottomHolder.collect.setCompoundDrawablesWithIntrinsicBounds(
                                                                        BottomBar.createIconDrawable(R.drawable.collect_selected), null, null, null);
                                                            }

                                                        }
                                                    });
                                        }
                                    }
                                });
                            }else{
                                bottomHolder.collect.setCompoundDrawablesWithIntrinsicBounds(
                                        BottomBar.createIconDrawable(R.drawable.collect_selected), null, null, null);
                            }

                            // When share_content is empty, the share text falls back to the
                            // description: HtmlUtils.cleanHtml processes the HTML, Html.fromHtml
                            // parses it and toString drops the markup. The text is computed once
                            // per detail and captured by the share listener.
                            final String shareText = TextUtils.isEmpty(acupointDetail.getShare_content()) ?
                                    Html.fromHtml(HtmlUtils.cleanHtml(acupointDetail.getAcupoint_desc())).toString() :
                                    acupointDetail.getShare_content();

                            bottomHolder.share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                        // The dialog is built anew on each tap, and every platform
                                        // choice goes to the same onShare handler.
                                        new ShareDialog.Builder(AcupointActivity.this).setListener(new ShareDialog.OnShareListener() {
                                            @Override
                                            public void onShare(SHARE_MEDIA media) {
                                                // Builds a new ShareAction for the chosen platform
                                                // with the acupoint's target page, share image, text
                                                // and name as title. Locale.US keeps the %d id in
                                                // ASCII digits whatever the device locale, so id 42
                                                // is always written as 42 in the link.
                                                new ShareAction(AcupointActivity.this)
                                                        .setPlatform(media)
                                                        .withTargetUrl(String.format(Locale.US, "http://app.example/ys/acupoint/view.html?id=%d", acupointId))
                                                        .withMedia(new UMImage(AcupointActivity.this, acupointDetail.getShare_img()))
                                                        .withText(shareText)
                                                        .withTitle(acupointDetail.getName())
                                                        .setCallback(new UMShareListener() {
                                                            @Override
                                                            public void onResult(SHARE_MEDIA media) {

                                                                // Only a share the SDK reports as successful is
                                                                // counted, through a signed PUT to /acupoints with
                                                                // act=share_num and the id. The success toast
                                                                // appears only when that reply body is non-empty.
                                                                HttpParams params = new HttpParams();
                                                                params.put("act", "share_num");
                                                                params.put("id", acupointId + "");
                                                                ApiClient.putSigned(this, new ApiClient.UrlBuilder("/acupoints").build(),
                                                                        params, new JsonCallback<String>(true, true, String.class) {
                                                                            @Override
                                                                            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                                                                handleShareResult(isFromCache, result, request, response);

                                                                            }

                                                                            public void handleShareResult(boolean isFromCache, final String result, Request request, @Nullable Response response) {


                                                                                if (!TextUtils.isEmpty(result)) {
                                                                                    YsApp.getInstance().showLongToast("分享成功");
                                                                                }
                                                                            }
                                                                        });
                                                            }

                                                            // An error or a cancel only shows a toast and sends
                                                            // nothing to the server.
                                                            @Override
                                                            public void onError(SHARE_MEDIA media, Throwable
                                                                    throwable) {
                                                                YsApp.getInstance().showToast("分享失败");
                                                            }

                                                            @Override
                                                            public void onCancel(SHARE_MEDIA media) {
                                                                YsApp.getInstance().showToast("已取消分享");
                                                            }
                                                        })
                                                        .share();
                                            }
                                        }).create().show();

                                }
                            });
                        }
                    }
                });
    }
}
