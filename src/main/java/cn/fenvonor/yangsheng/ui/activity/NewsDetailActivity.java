/*
 * Shows one news article and its related articles, reading the article id and image from the
 * intent extras. init sets up the WebView, the font slider, the ad banner and the related list,
 * then sends signed requests: one for the banner and one for the article, plus like, collect and
 * share requests when the bottom bar buttons are tapped. The article response fills the title, the
 * date and source line, the HTML body, the like count and the related list, and installs the
 * collect and share handlers. news_id, newsImg, hots and newsList are shared between these
 * callbacks, and newsList is also updated by PositionEvent. The back button first steps back
 * through WebView history before it closes the screen.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.PositionEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.model.Advertisement;
import cn.fenvonor.yangsheng.model.News;
import cn.fenvonor.yangsheng.share.ShareDialog;
import cn.fenvonor.yangsheng.ui.adapter.HealthPreservingRelatedNewsAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.BottomBar;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.view.font.FontSliderBar;
import cn.fenvonor.yangsheng.ui.view.font.FontSliderConfigurator;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.CountFormatter;
import cn.fenvonor.yangsheng.util.HtmlUtils;
import cn.fenvonor.yangsheng.util.TimeUtils;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import in.srain.cube.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯详情
 */

public class NewsDetailActivity extends XSwipeBackActivity {

    /**
     * Holds the banner ad; init sets its height to 16:9 of the screen width and adds imageView to
     * it.
     */
    @Bind(R.id.news_detail_advertisement)
    RelativeLayout rLayout;

    @Bind(R.id.news_detail_related_layout)
    LinearLayout lLayoutRelated;

    /**
     * Shows "暂无相关文章" when the article has no related items; its state is set in the article
     * request's onAfter.
     */
    @Bind(R.id.news_detail_related_news_empty)
    TextView tv_empty;
    @Bind(R.id.new_detail_title)
    TextView tv_title;
    @Bind(R.id.news_detail_time_source)
    TextView tv_timeSource;
    @Bind(R.id.news_detail_recycler)
    RecyclerView recycler;
    @Bind(R.id.news_detail_line)
    View lineView;
    @Bind(R.id.news_detail_webview)
    WebView webView;

    @Bind(R.id.news_font_slider_bar)
    FontSliderBar mFontSliderBar;

    /**
     * Kept so that the article title can be put in the title bar once the response arrives.
     */
    private TitleBar titleBarHolder;
    /**
     * Holds the praise, collect and share buttons whose listeners init and the article callback
     * install.
     */
    private BottomBar bottomHolder;

    /**
     * Parsed from the string extra "id"; it stays 0 if parsing fails, and 0 is then sent in every
     * request that uses it.
     */
    private int news_id;
    /**
     * Sent as map_pic when the article is collected; it is null if the extra is absent or if
     * reading the id threw first.
     */
    private String newsImg;
    private HealthPreservingRelatedNewsAdapter relatedNewsAdapter;
    /**
     * The same list object is given to relatedNewsAdapter, so appending here and notifying the
     * adapter updates the rows.
     */
    private List<News> newsList = new ArrayList<>();
    /**
     * Like count from the article response, 0 until that arrives; a successful like shows hots + 1
     * without changing this field.
     */
    private int hots;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initTitleBar() {
        titleBarHolder = TitleBar.createForActivity(this)
                .setTitle("")
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        // Pages opened inside the WebView are unwound one by one before the
                        // swipe-back finish is used.
                        if (webView.canGoBack())
                            webView.goBack();
                        else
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

        try{
            // A missing extras bundle or a non-numeric id throws here and is caught, which also
            // skips reading news_img; for example "42" gives news_id 42.
            news_id = Integer.parseInt(getIntent().getExtras().getString("id"));
            newsImg = getIntent().getExtras().getString("news_img");
        } catch (Exception e) {
            e.printStackTrace();
        }

        YsApp.configureWebCache(webView);

        initFontSliderBar();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the related-news section only once the article HTML has finished loading.
                lLayoutRelated.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both overloads return the default result, so link loading behaves as with a
                // plain WebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        bottomHolder = new BottomBar(this);
        bottomHolder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing the listener stops repeated taps from sending more like requests while
                // one is in flight.
                bottomHolder.praise.setOnClickListener(null);
                final HttpParams params = new HttpParams();

                params.put("act", "hots");
                params.put("id", "" + news_id);
                // restored once the request has finished
                final View.OnClickListener listener = this;
                ApiClient.putSigned(this,
                        new ApiClient.UrlBuilder("/news").build(),
                        params, new JsonCallback<String>(true, true, String.class) {
                            @Override
                            public void onAfter(boolean isFromCache, @Nullable String result,
                                                Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onAfter(isFromCache, result, call, response, e);
                                // The listener is restored whatever the outcome, so the button can
                                // be tapped again after any result.
                                bottomHolder.praise.setOnClickListener(listener);
                            }

                            @Override
                            public void onResponse(boolean isFromCache, String result,
                                                   Request request, @Nullable Response response) {
                                // A non-empty result counts as success; with hots at 41 the button
                                // then shows the selected icon and the formatted count of 42.
                                if (!TextUtils.isEmpty(result)) {
                                    bottomHolder.praise.setCompoundDrawablesWithIntrinsicBounds(
                                            BottomBar.createIconDrawable(R.drawable.like_selected) ,
                                            null, null, null);
                                    bottomHolder.setPraiseText(CountFormatter.formatCount(hots + 1));
                                }
                            }
                        });

            }
        });

        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams layoutParams = rLayout.getLayoutParams();
        // The height is 9/16 of the screen width, rounded; a 1080 px wide screen gives 1080 / 16 *
        // 9 = 607.5, which rounds to 608.
        layoutParams.height = (int)Math.round(LocalDisplay.SCREEN_WIDTH_PIXELS / 16d * 9);
        Logger.e("width " + layoutParams.width + " height " + layoutParams.height);
        rLayout.setLayoutParams(layoutParams);
        // The image fills the resized banner; onResponse loads into it and onAfter decides whether
        // the banner stays visible.
        rLayout.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        HttpParams params = new HttpParams();
        params.put("type", "3001");
        // Fetches the banner advertisement from /boots with the fixed type parameter.
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/boots").build(), params, new JsonCallback<Advertisement>(true,true,Advertisement.class) {
            @Override
            public void onAfter(boolean isFromCache, @Nullable Advertisement advertisement,
                                Call call, @Nullable Response response, @Nullable Exception e) {
                super.onAfter(isFromCache, advertisement, call, response, e);
                // Hides the banner for a null result, and this includes a failed request. An empty
                // image URL keeps it hidden as onResponse left it.
                rLayout.setVisibility(advertisement == null || TextUtils.isEmpty(advertisement.getAdv_img()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onResponse(boolean isFromCache, final Advertisement advertisement,
                                   Request request, @Nullable Response response) {

                // A null result hides the banner here as well as in onAfter.
                if (advertisement == null) {
                    rLayout.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(advertisement.getAdv_img())) {

                        // Loads the ad image with a placeholder, cropped to the banner's 16:9 box.
                        Glide.with(NewsDetailActivity.this)
                                .load(advertisement.getAdv_img())
                                .placeholder(R.drawable.placeholder_default)
                                .crossFade()
                                .centerCrop()
                                .into(imageView);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // indexed by the advertisement's map type
                                String[] pUrl = new String[]{"", "id", "health_id", "id", "id", "id", "id", "id"};
                                // The three tables are indexed together by map_type; for example 2
                                // opens ExerciseDetailActivity with the map id under "health_id"
                                // and the image under "news_img". Index 0 has a null class and
                                // empty keys, and a map_type outside 0 to 7 throws an
                                // ArrayIndexOutOfBoundsException.
                                @SuppressWarnings("unchecked")
                                Class<? extends Activity>[] pClass = new Class[] {
                                        null,
                                        PainDetailActivity.class,
                                        ExerciseDetailActivity.class,
                                        NewsDetailActivity.class,
                                        FoodDetailActivity.class,
                                        CookbookDetailActivity.class,
                                        AcupointActivity.class,
                                        InformationActivity.class};
                                String[] pImg = new String[]{"" , "news_img", "news_img", "news_img", "news_img", "news_img", "news_img", "news_img"};
                                Bundle bundle = new Bundle();
                                // For map_type 0 both keys are empty, so the map id put next
                                // overwrites the image under the same key.
                                bundle.putString(pImg[advertisement.getMap_type()], advertisement.getAdv_img());
                                // For map_type 3 this opens another NewsDetailActivity, whose init
                                // reads the "id" and "news_img" extras set here.
                                bundle.putString(pUrl[advertisement.getMap_type()], advertisement.getMap_id());
                                ActivityUtils.startActivityWithExtras(
                                        NewsDetailActivity.this, pClass[advertisement.getMap_type()], bundle);
                            }
                        });

                    } else {
                        rLayout.setVisibility(View.GONE);
                    }
                }

            }
        });

        // The adapter shares newsList, so the response can fill the list after the adapter is
        // attached.
        relatedNewsAdapter = new HealthPreservingRelatedNewsAdapter(this, newsList);
        relatedNewsAdapter.setIsMultiType(true);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setNestedScrollingEnabled(false);
        // Draws a 2-unit light grey divider between the related rows.
        recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#FFD4D4D4"))
                .size(2)
                .build());
        recycler.setAdapter(relatedNewsAdapter);
        // 相关文章被点开并计过浏览后，该行浏览数加一（新开的详情页里同一位置是别的资讯，不动）
        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            // The bounds and id checks skip events for positions this list lacks, or for positions
            // that hold a different article; with position 2 holding news 17, an event for news 17
            // raises that row's views by one and rebinds it.
            public void onEventMainThread(PositionEvent event) {
                int position = event.getPosition();
                if (position < newsList.size() && newsList.get(position).getNews_id() == event.getNewsId()) {
                    newsList.get(position).setViews(newsList.get(position).getViews() + 1);
                    relatedNewsAdapter.notifyItemChanged(position);
                }
            }
        }).register();

        HttpParams newsParams = new HttpParams();
        // Requests the article by news_id, which is 0 here if the extra could not be parsed.
        newsParams.put("id", "" + news_id);
        ApiClient.getSigned(this,
                new ApiClient.UrlBuilder("/news").build(),
                newsParams, new JsonCallback<News>(true, true, News.class) {
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable News news,
                                        Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, news, call, response, e);
                        try {
                            // A failed request leaves news null, and a response may lack a relate
                            // list. The exception is caught and tv_empty stays as it was.
                            tv_empty.setVisibility(news.getRelate().size() > 0 ? View.GONE : View.VISIBLE);
                            // The text is cleared when related items exist and set to the empty
                            // message otherwise.
                            tv_empty.setText(news.getRelate().size() > 0 ? "" : "暂无相关文章");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, final News news,
                                           Request request, @Nullable Response response) {
                        // A null article leaves the title, body, like count, related list and the
                        // collect and share handlers all unset.
                        if (news != null) {
                            tv_title.setText(news.getTitle());
                            titleBarHolder.setTitle(news.getTitle());
                            // pub_time is in seconds and is multiplied by 1000 for milliseconds;
                            // the date is joined to the source with two spaces.
                            tv_timeSource.setText(String.format("%s  %s",
                                    TimeUtils.formatMillis(news.getPub_time() * 1000L, "%Y年%m月%d日"),
                                    news.getSource()));
                            // The HTML body is loaded with no base URL; once it finishes,
                            // onPageFinished shows the related section.
                            webView.loadDataWithBaseURL(null, news.getContent(), "text/html", "utf-8", null);

                            // Stored so that the like callback can show the count plus one.
                            hots = news.getHots();
                            bottomHolder.setPraiseText(CountFormatter.formatCount(hots));

                            if (news.getRelate() != null && news.getRelate().size() != 0) {
                                // The items are appended, not replacing what is there, before the
                                // adapter is notified.
                                newsList.addAll(news.getRelate());
                                relatedNewsAdapter.notifyDataChanged();
                            }

                            // When collect is 0 a click handler is installed; any other value
                            // shows the selected icon and installs no handler here.
                            if (news.getCollect() == 0 ) {
                                bottomHolder.collect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Without a login cookie the tap only opens LoginActivity
                                        // and sends no request.
                                        if (TextUtils.isEmpty(YsApp.getInstance().getLoginCookie())) {
                                            ActivityUtils.startActivity(NewsDetailActivity.this, LoginActivity.class);
                                        } else {

                                            // Removing the listener during the request stops
                                            // duplicate collect requests.
                                            bottomHolder.collect.setOnClickListener(null);

                                            HttpParams collectParams = new HttpParams();

                                            // The map_type value 3 is the same index that the ad
                                            // table maps to NewsDetailActivity.
                                            collectParams.put("map_type", "3");
                                            collectParams.put("map_id", "" + news_id);
                                            collectParams.put("map_name", news.getTitle());
                                            collectParams.put("map_pic", newsImg);

                                            // restored when collecting fails
                                            final View.OnClickListener listener = this;
                                            ApiClient.postSigned(this, new ApiClient.UrlBuilder("/user-collects").build(), collectParams, new JsonCallback<String>(true, true, String.class) {
                                                @Override
                                                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                                    // On failure, or when the result is empty, the
                                                    // listener comes back; on success it stays removed
                                                    // and the icon turns selected, so an article is
                                                    // collected at most once per screen.
                                                    bottomHolder.collect.setOnClickListener(listener);
                                                }

                                                @Override
                                                public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {

                                                    if (TextUtils.isEmpty(result))
                                                        bottomHolder.collect.setOnClickListener(listener);
                                                    else
                                                        bottomHolder.collect
                                                                .setCompoundDrawablesWithIntrinsicBounds(
                                                                        BottomBar.createIconDrawable(R.drawable.collect_selected) ,
                                                                        null, null, null);
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                bottomHolder.collect
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                BottomBar.createIconDrawable(R.drawable.collect_selected) ,
                                                null, null, null);
                            }

                            // Uses the server's share text if present, otherwise the article HTML
                            // cleaned and turned into plain text.
                            final String shareText = TextUtils.isEmpty(news.getShare_content()) ?
                                    Html.fromHtml(HtmlUtils.cleanHtml(news.getContent())).toString() : news.getShare_content();

                            // The share button only gets a handler once the article has loaded.
                            bottomHolder.share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new ShareDialog.Builder(NewsDetailActivity.this)
                                            .setListener(new ShareDialog.OnShareListener() {
                                                @Override
                                                public void onShare(SHARE_MEDIA share_media) {

                                                    // Shares the article's share URL, image, text and
                                                    // title to the platform picked in the dialog.
                                                    new ShareAction(NewsDetailActivity.this)
                                                            .setPlatform(share_media)
                                                            .withTargetUrl(news.getShare_url())
                                                            .withMedia(new UMImage(NewsDetailActivity.this, news.getShare_img()))
                                                            .withText(shareText)
                                                            .withTitle(news.getTitle())
                                                            .setCallback(new UMShareListener() {
                                                                @Override
                                                                public void onResult(SHARE_MEDIA share_media) {

                                                                    // After a successful share, reports it to /news with
                                                                    // act share_num, and shows the success toast only
                                                                    // when that request returns a non-empty result.
                                                                    HttpParams params = new HttpParams();
                                                                    params.put("act", "share_num");
                                                                    params.put("id", "" + news_id);

                                                                    ApiClient.putSigned(this,
                                                                            new ApiClient.UrlBuilder("/news").build(),
                                                                            params, new JsonCallback<String>(true, true, String.class) {
                                                                                @Override
                                                                                public void onResponse(boolean isFromCache, String result,
                                                                                                       Request request, @Nullable Response response) {
                                                                                    if (!TextUtils.isEmpty(result))
                                                                                        YsApp.getInstance().showLongToast("分享成功");
                                                                                }
                                                                            });

                                                                }

                                                                @Override
                                                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                                    // A failed or cancelled share shows a short toast
                                                                    // and sends no request.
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
                            });

                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // scrollToFinishActivity is called after the default back handling.
        scrollToFinishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // scrollToFinishActivity is also called here after the default destroy handling.
        scrollToFinishActivity();
    }

    private void initFontSliderBar() {
        FontSliderConfigurator.configure(this, mFontSliderBar);
        mFontSliderBar.setFontSliderListener(new FontSliderBar.FontSliderListener() {
            @Override
            public void onIndexChanged(FontSliderBar slider, int selectPosition) {
                // Slider index n sets the title to 20 + n sp, the time line to 14 + 2n sp and the
                // web text zoom to 100 + 10n percent; index 2 gives 22 sp, 18 sp and 120%.
                tv_title.setTextSize(20 + 1 * selectPosition);
                tv_timeSource.setTextSize(14 + 2 * selectPosition);
                webView.getSettings().setTextZoom(100 + selectPosition * 10);
            }
        });
    }

    /**
     * Created in init and filled by Glide; it only gets a click handler when the ad has a
     * non-empty image URL.
     */
    ImageView imageView;
}
