/*
 * Shows the detail page of one food ingredient whose id comes as a string extra in the starting
 * intent. init fetches the detail from /ingredients and fills the title, the 16:9 header image,
 * the text fields and the HTML introduction. It also wires the bottom bar: collect, share and
 * praise each send a signed request and clear or restore their own click listener around it.
 * Recommended cookbooks are loaded page by page from /cookbooks into a four-column grid. Both the
 * first load and the load-more button go through a RequestCookbookEvent on the bus, and meta
 * records which page comes next. A font slider rescales the labels, the content text and the web
 * view together.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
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
import cn.fenvonor.yangsheng.event.AvatarChangedEvent;
import cn.fenvonor.yangsheng.event.RequestCookbookEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.CountFormatter;
import cn.fenvonor.yangsheng.util.HtmlUtils;
import cn.fenvonor.yangsheng.model.CookbookDetail;
import cn.fenvonor.yangsheng.model.FoodDetail;
import cn.fenvonor.yangsheng.model.Meta;
import cn.fenvonor.yangsheng.model.RecommendCookbookList;
import cn.fenvonor.yangsheng.share.ShareDialog;
import cn.fenvonor.yangsheng.ui.adapter.FoodDetailAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.BottomBar;
import cn.fenvonor.yangsheng.ui.titlebar.LoadMoreView;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.view.font.FontSliderBar;
import cn.fenvonor.yangsheng.ui.view.font.FontSliderConfigurator;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class FoodDetailActivity extends XSwipeBackActivity {
    @Bind(R.id.food_detail_img_layout)RelativeLayout rLayout;
    @Bind(R.id.food_detail_recycler) RecyclerView cookbookRecycler;
    @Bind(R.id.food_detail_food_summary_webview) WebView webView;
    @Bind(R.id.food_detail_food_function) TextView tv_foodFunction;
    @Bind(R.id.food_detail_food_pick) TextView tv_foodPick;
    @Bind(R.id.food_detail_food_properties) TextView tv_foodProperties;
    @Bind(R.id.food_detail_no_recommend_method) TextView tv_noRecommend;
    @Bind(R.id.food_detail_recommend_method_text)TextView mFoodDetailRecommendMethodText;
    @Bind(R.id.food_detail_food_intro_text)TextView mFoodDetailFoodIntroText;
    @Bind(R.id.food_detail_food_function_text)TextView mFoodDetailFoodFunctionText;
    @Bind(R.id.food_detail_food_pick_text)TextView mFoodDetailFoodPickText;
    @Bind(R.id.food_detail_food_properties_text)TextView mFoodDetailFoodPropertiesText;
    @Bind(R.id.food_font_slider_bar)FontSliderBar mFontSliderBar;
    /**
     * Bottom bar whose collect, share and praise views get their listeners in init, some only
     * after the detail has arrived.
     */
    private BottomBar bottomHolder;
    /**
     * Created in code, not bound, and added to rLayout so it fills the 16:9 header.
     */
    ImageView foodImg;
    private FoodDetailAdapter adapter;
    /**
     * The same list instance is given to the adapter, so appending pages here and notifying the
     * adapter is how new cookbooks appear.
     */
    private List<CookbookDetail> cookbookDetailsList = new ArrayList<>();
    /**
     * Paging state of the cookbook list; it is replaced by each response's meta and read to decide
     * both the next page and whether load-more shows.
     */
    private Meta meta = new Meta();
    private TitleBar titleBarHolder;
    /**
     * Ingredient id parsed from the intent, sent with every request on this page.
     */
    private int sc_id;
    /**
     * Praise count from the detail response, kept so a successful praise can show one more.
     */
    private int hots;
    /**
     * Image URL from the detail, sent as the picture of a collect request.
     */
    private String scImg;

    @Override
    protected void initTitleBar() {
        // Title starts empty and is set to the food's name once the detail response arrives.
        titleBarHolder = TitleBar.createForActivity(this).setTitle("")
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        // Back closes the page through the swipe-back activity's animated finish
                        // rather than a plain finish.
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
        // LoadingActivity is started over this page before any data is requested.
        startActivity(new Intent(YsApp.getInstance(), LoadingActivity.class));
        // Throws if the extras are absent or the id is missing or not numeric, since parseInt
        // rejects null and non-digit strings.
        sc_id = Integer.parseInt(getIntent().getExtras().getString("id"));
        YsApp.configureWebCache(webView);
        initFontSliderBar();
        bottomHolder = new BottomBar(this);
        foodImg = new ImageView(this);
        foodImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams params = rLayout.getLayoutParams();
        // Header height is 9/16 of the screen width, e.g. 1080 px wide gives 1080 / 16.0 * 9 =
        // 607.5, rounded to 608.
        params.height = (int) Math.round((LocalDisplay.SCREEN_WIDTH_PIXELS/16.0 ) *9);
        rLayout.setLayoutParams(params);
        Logger.e("width "+ params.width + " height "+ params.height);
        rLayout.addView(foodImg,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        HttpParams map = new HttpParams();
        map.put("id", "" + sc_id);
        // Signed GET of the ingredient detail; the parsed FoodDetail reaches onResponse, and
        // onAfter runs with the detail, response and exception together.
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/ingredients").build(), map, new JsonCallback<FoodDetail>
                (true, true, FoodDetail.class) {
            @Override
            public void onAfter(boolean isFromCache, @Nullable FoodDetail foodDetail, Call call, @Nullable Response response, @Nullable Exception
                    e) {
                super.onAfter(isFromCache, foodDetail, call, response, e);
                // The Handler is created on the current thread's looper, and the
                // AvatarChangedEvent goes out 500 ms after the detail request ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusHolder.getBus().post(new AvatarChangedEvent());
                    }
                }, 500);
            }

            @Override
            public void onResponse(boolean isFromCache, FoodDetail detail, Request request, @Nullable Response response) {
                // With a null detail nothing is filled and the collect and share buttons get no
                // listener; praise is wired below either way.
                if (detail != null) {
                    scImg = detail.getSc_img();
                    titleBarHolder.setTitle(detail.getName());
                    Glide.with(FoodDetailActivity.this)
                            .load(detail.getSc_img())
                            .placeholder(R.drawable.placeholder_default)
                            .into(foodImg);
                    tv_foodFunction.setText(detail.getEffect());
                    tv_foodPick.setText(detail.getChoice());
                    tv_foodProperties.setText(detail.getMaterial_property());
                    // Introduction is HTML loaded with a null base URL as UTF-8 text.
                    webView.loadDataWithBaseURL(null,detail.getIntroduction(),"text/html","utf-8",null);

                    hots = detail.getHots();
                    bottomHolder.setPraiseText(CountFormatter.formatCount(hots));
                    // A collect value of 0 gets a click handler; any other value only shows the
                    // selected icon, with no listener.
                    if (detail.getCollect() == 0) {
                        bottomHolder.collect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a login cookie the click only opens LoginActivity and
                                // the listener stays, so a later click after login tries again.
                                if (TextUtils.isEmpty(YsApp.getInstance().getLoginCookie())) {
                                    ActivityUtils.startActivity(FoodDetailActivity.this, LoginActivity.class);
                                } else {
                                    // The listener is removed before posting so repeated taps
                                    // cannot send duplicate collect requests while one is pending.
                                    bottomHolder.collect.setOnClickListener(null);
                                    HttpParams map = new HttpParams();
                                    map.put("map_type", "4");
                                    map.put("map_id", "" + sc_id);
                                    map.put("map_name", detail.getName());
                                    map.put("map_pic", scImg);
                                    // restored when the request fails or returns nothing
                                    final View.OnClickListener collectListener = this;
                                    ApiClient.postSigned(this, new ApiClient.UrlBuilder("/user-collects")
                                            .build(), map, new JsonCallback<String>(true, true, String.class) {
                                        @Override
                                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                            bottomHolder.collect.setOnClickListener(collectListener);
                                        }

                                        @Override
                                        public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                            if (TextUtils.isEmpty(result)) {
                                                bottomHolder.collect.setOnClickListener(collectListener);
                                            } else {
                                                // On a non-empty result the icon turns selected and
                                                // the listener stays null, so the food cannot be
                                                // collected twice from this screen.
                                                bottomHolder.collect.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable
                                                                .collect_selected)
                                                        , null, null, null);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        bottomHolder.collect.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable.collect_selected),
                                null, null, null);
                    }
                    // Share text is share_content when it is non-empty; otherwise the introduction
                    // is passed through HtmlUtils.cleanHtml and Html.fromHtml and reduced to plain
                    // text. It is computed once per detail response.
                    final String shareText = TextUtils.isEmpty(detail.getShare_content()) ? Html.fromHtml(HtmlUtils.cleanHtml(detail.getIntroduction())).toString() : detail
                            .getShare_content();
                    bottomHolder.share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog picks a platform, and the share for it uses the detail's
                            // share URL, share image, name and the text above.
                            new ShareDialog.Builder(FoodDetailActivity.this).setListener(new ShareDialog.OnShareListener() {
                                @Override
                                public void onShare(SHARE_MEDIA share_media) {
                                    new ShareAction(FoodDetailActivity.this)
                                            .setPlatform(share_media)
                                            .withTargetUrl(detail.getShare_url())
                                            .withMedia(new UMImage(FoodDetailActivity.this, detail.getShare_img()))
                                            .withText(shareText)
                                            .withTitle(detail.getName())
                                            .setCallback(new UMShareListener() {
                                                @Override
                                                public void onResult(SHARE_MEDIA share_media) {
                                                    // After a successful share the page reports it with
                                                    // a signed PUT to /ingredients with act share_num,
                                                    // and shows a toast only when that call returns a
                                                    // non-empty result.
                                                    HttpParams map = new HttpParams();
                                                    map.put("act", "share_num");
                                                    map.put("id", "" + sc_id);
                                                    ApiClient.putSigned(this, new ApiClient.UrlBuilder("/ingredients").build(), map, new
                                                            JsonCallback<String>(true, true, String.class) {
                                                                @Override
                                                                public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response
                                                                        response) {
                                                                    if (!TextUtils.isEmpty(result)) {
                                                                        YsApp.getInstance().showLongToast("分享成功");
                                                                    }
                                                                }
                                                            });

                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                    // Failure and cancel only show a toast; no request
                                                    // is sent.
                                                    YsApp.getInstance().showToast("分享失败");
                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media) {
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
        // Praise is wired straight away, so it works even if the detail request fails; hots is
        // then still 0.
        bottomHolder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared while the request is pending and put back in onAfter whatever the
                // result, so the food can be praised again later.
                bottomHolder.praise.setOnClickListener(null);
                HttpParams map = new HttpParams();
                map.put("act", "hots");
                map.put("id", "" + sc_id);
                // restored once the request has finished
                final View.OnClickListener praiseListener = this;
                ApiClient.putSigned(this, new ApiClient.UrlBuilder("/ingredients").build(), map, new JsonCallback<String>(true, true,
                        String.class) {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        if (!TextUtils.isEmpty(result)) {
                            bottomHolder.praise.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable.like_selected), null, null,
                                    null);
                            // Shows hots + 1 from the count loaded with the detail, e.g. 41
                            // becomes formatCount(42); hots itself is not changed.
                            bottomHolder.setPraiseText(CountFormatter.formatCount(hots + 1));
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String result, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, result, call, response, e);
                        bottomHolder.praise.setOnClickListener(praiseListener);
                    }
                });
            }
        });
        adapter = new FoodDetailAdapter(this, cookbookDetailsList);
        cookbookRecycler.setHasFixedSize(true);
        // Four cookbooks per row.
        cookbookRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        cookbookRecycler.setItemAnimator(new DefaultItemAnimator());
        // The grid does not take nested scroll events itself.
        cookbookRecycler.setNestedScrollingEnabled(false);
        cookbookRecycler.setAdapter(adapter);
        final LoadMoreView loadMoreView = new LoadMoreView(this);
        // Only posts the event, so the button and the first load share the paging logic in the
        // subscriber below.
        final View.OnClickListener loadMoreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusHolder.getBus().post(new RequestCookbookEvent());
            }
        };
        loadMoreView.loadMore.setOnClickListener(loadMoreListener);
        // The subscriber is tied to this activity's lifecycle through bindLifeCycle and must be
        // registered before the first event is posted.
        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEvent(RequestCookbookEvent event) {
                // Requests a page when the current page is 0, or is between 1 and pageCount - 1,
                // e.g. current 2 of 3 fetches page 3 and current 3 of 3 fetches nothing.
                if (meta.getCurrentPage() == 0 || meta.getCurrentPage() > 0 && meta.getCurrentPage() < meta.getPageCount()) {
                    // Load-more is disabled while a page request is pending; onAfter decides
                    // whether to re-enable it.
                    loadMoreView.loadMore.setOnClickListener(null);
                    HttpParams map = new HttpParams();
                    map.put("sc-id", "" + sc_id);
                    map.put("page", "" + (meta.getCurrentPage() + 1));
                    ApiClient.getSigned(this, new ApiClient.UrlBuilder("/cookbooks").build(), map, new JsonCallback<RecommendCookbookList>
                            (true, true, RecommendCookbookList.class) {
                        @Override
                        public void onResponse(boolean isFromCache, RecommendCookbookList recommendCookbooks, Request request,
                                               @Nullable Response response) {
                            // A null list shows the no-recommendation text and leaves meta and the
                            // grid unchanged.
                            if (recommendCookbooks == null) {
                                tv_noRecommend.setVisibility(View.VISIBLE);
                            } else {
                                cookbookDetailsList.addAll(recommendCookbooks.getItems());
                                adapter.notifyDataSetChanged();
                                // meta is replaced only after the items are added, so the next
                                // request asks for the page after the one just shown.
                                meta = recommendCookbooks.get_meta();
                            }
                        }

                        @Override
                        public void onAfter(boolean isFromCache, @Nullable RecommendCookbookList recommendCookbooks, Call call, @Nullable Response
                                response, @Nullable Exception e) {
                            super.onAfter(isFromCache, recommendCookbooks, call, response, e);
                            // After page 3 of 3, or while the current page is still 0, nextVisible
                            // is false, so the button is hidden and loses its listener.
                            final boolean nextVisible = meta.getCurrentPage() > 0 && meta.getCurrentPage() < meta.getPageCount();
                            loadMoreView.setLoadMoreVisible(nextVisible);
                            loadMoreView.loadMore.setOnClickListener(nextVisible ? loadMoreListener : null);

                        }
                    });
                }
            }
        }).register();

        // Loads the first page through the same path as the load-more button, after register()
        // has been called above.
        BusHolder.getBus().post(new RequestCookbookEvent());

    }

    @Override
    protected int getLayoutResId() {
        // Layout whose ids FoodDetailActivity$$ViewBinder looks up.
        return R.layout.activity_food_detail;
    }

    private void initFontSliderBar() {
        // Called from init before any data arrives, so sizes set here apply to text filled in
        // later.
        FontSliderConfigurator.configure(this, mFontSliderBar);
        mFontSliderBar.setFontSliderListener(new FontSliderBar.FontSliderListener() {
            @Override
            public void onIndexChanged(FontSliderBar fontSliderBar, int progress) {
                // setTextSize takes sp: labels use 20 + progress, content uses 18 + 2·progress,
                // and the web view zoom is 100 + 10·progress percent; e.g. progress 2 gives 22 sp,
                // 22 sp and 120%.
                mFoodDetailFoodFunctionText.setTextSize(progress * 1 + 20);
                mFoodDetailFoodIntroText.setTextSize(progress *1+20);
                mFoodDetailFoodPickText.setTextSize(progress *1+20);
                mFoodDetailFoodPropertiesText.setTextSize(progress *1+20);
                mFoodDetailRecommendMethodText.setTextSize(progress *1+20);
                tv_foodFunction.setTextSize(progress * 2 + 18);
                tv_foodPick.setTextSize(progress *2+18);
                tv_foodProperties.setTextSize(progress *2+18);
                tv_noRecommend.setTextSize(progress *2+18);
                webView.getSettings().setTextZoom(progress *10+100);
            }
        });
    }

}
