/*
 * Shows one cookbook recipe fetched from the server by the id in the launching intent, and lets
 * the user like, collect and share it. init sizes the header image area, sends a signed request to
 * /cookbooks, and wires the ingredient grid and the praise button; the response callback then
 * fills the text views, the method web view and the ingredient list and attaches the collect and
 * share handlers. The font slider rescales the text views and the web view's zoom together. While
 * a collect or praise request runs its button's listener is removed, so repeated taps cannot send
 * duplicate requests.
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
import cn.fenvonor.yangsheng.event.AvatarChangedEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.CookbookDetail;
import cn.fenvonor.yangsheng.model.FoodDetail;
import cn.fenvonor.yangsheng.share.ShareDialog;
import cn.fenvonor.yangsheng.ui.adapter.CookbookFoodAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.BottomBar;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.view.font.FontSliderBar;
import cn.fenvonor.yangsheng.ui.view.font.FontSliderConfigurator;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.CountFormatter;
import cn.fenvonor.yangsheng.util.HtmlUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class CookbookDetailActivity extends XSwipeBackActivity {

    /**
     * Container for the header image; init sets its height and adds cookbookImg into it.
     */
    @Bind(R.id.cookbook_detail_img_layout)
    RelativeLayout rLayout;
    /**
     * Not bound from the layout: init creates it, adds it to rLayout to fill it, and the detail
     * response loads the recipe image into it.
     */
    ImageView cookbookImg;
    @Bind(R.id.cookbook_detail_food)
    TextView tv_food;
    @Bind(R.id.cookbook_detail_food_recycler)
    RecyclerView foodRecycler;
    @Bind(R.id.cookbook_detail_main_ingredient)
    TextView tv_mainIngredient;
    @Bind(R.id.cookbook_detail_main_ingredient_desc)
    TextView tv_mainIngredientDesc;
    @Bind(R.id.cookbook_detail_batching)
    TextView tv_batching;
    @Bind(R.id.cookbook_detail_batching_desc)
    TextView tv_batchingDesc;
    @Bind(R.id.cookbook_detail_cookbook_method)
    TextView tv_method;
    @Bind(R.id.cookbook_detail_cookbook_method_webview)
    WebView webView;
    @Bind(R.id.cookbook_font_slider_bar)
    FontSliderBar mFontSliderBar;

    private CookbookFoodAdapter foodAdapter;
    /**
     * Backing list for foodAdapter; it starts empty and the detail response appends the recipe's
     * ingredients to it.
     */
    private List<FoodDetail> foodDetailList = new ArrayList<>();

    /**
     * Cookbook id parsed from the intent's "id" extra; sent with the detail, collect, praise and
     * share-count requests.
     */
    private int cook_id;
    /**
     * Like count from the detail response; the praise handler shows this value plus one on success
     * and never changes the field itself.
     */
    private int hots;
    /**
     * Recipe image URL from the response, sent as map_pic when collecting; it is null until a
     * detail response arrives, but the collect handler is only attached inside that response.
     */
    private String cookImg;
    private TitleBar titleBarHolder;
    /**
     * Bottom bar with the praise, collect and share buttons; created in init before any listener
     * is attached to it.
     */
    private BottomBar bottomHolder;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cookbook_detail;
    }

    @Override
    protected void initTitleBar() {
        // The title starts empty and the detail response fills in the recipe name. Back closes the
        // screen through scrollToFinishActivity; the action and title callbacks do nothing.
        titleBarHolder = TitleBar.createForActivity(this)
                .setTitle("")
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


    @Override
    protected void init(Bundle savedInstanceState) {
        startActivity(new Intent(YsApp.getInstance(),LoadingActivity.class));

        // Requires an extras bundle whose "id" entry is a String holding a decimal integer: no
        // bundle throws NullPointerException, and a missing or non-numeric value makes parseInt
        // throw NumberFormatException, ending init here.
        cook_id = Integer.parseInt(getIntent().getExtras().getString("id"));

        // Built over the still-empty list so the response only has to append and notify; it is
        // attached to the grid further down in this method.
        foodAdapter = new CookbookFoodAdapter(this, foodDetailList);

        YsApp.configureWebCache(webView);

        initFontSliderBar();
        bottomHolder = new BottomBar(this);

        // CENTER_CROP scales the image to cover the whole 16:9 area and crops what overflows, so
        // pictures of other shapes leave no gaps.
        cookbookImg = new ImageView(this);
        cookbookImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams params = rLayout.getLayoutParams();
        // Height is width times 9/16: for a screen 1080 pixels wide, 1080 / 16.0 * 9 = 607.5,
        // which Math.round turns into 608. Dividing by 16.0 keeps the math in double so the
        // fraction survives until rounding.
        params.height = (int) Math.round(LocalDisplay.SCREEN_WIDTH_PIXELS / 16.0 * 9);
        rLayout.setLayoutParams(params);
        Logger.e("width " + params.width + " height " + params.height);

        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rLayout.addView(cookbookImg, imageParams);

        HttpParams param = new HttpParams();
        param.put("id", cook_id + "");
        // Fetches the recipe with a signed request to /cookbooks and parses the JSON into a
        // CookbookDetail; the rest of init runs without waiting for the reply.
        ApiClient.getSigned(this,
                new ApiClient.UrlBuilder("/cookbooks").build(),
                param,
                new JsonCallback<CookbookDetail>(true, true, CookbookDetail.class) {

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable CookbookDetail data, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, data, call, response, e);
                        // Creates a Handler on the thread running onAfter and, 500 ms after the
                        // detail request completes, posts an AvatarChangedEvent on the app's event
                        // bus.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusHolder.getBus().post(new AvatarChangedEvent());
                            }
                        }, 500);
                    }

                    @Override
                    public void onResponse(boolean fromCache, final CookbookDetail detail, Request request, @Nullable Response response) {
                        // A null detail leaves the screen as init set it up: the title stays empty
                        // and the collect and share buttons get no listeners.
                        if (detail != null) {

                            cookImg = detail.getCook_img();

                            titleBarHolder.setTitle(detail.getName());
                            // Any exception thrown while starting the image load is printed and
                            // dropped, so the text, ingredients and buttons below are still
                            // filled; the placeholder shows until the image arrives.
                            try {
                                Glide.with(CookbookDetailActivity.this)
                                        .load(detail.getCook_img())
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(R.drawable.placeholder_default)
                                        .into(cookbookImg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
//                              Main Ingredient
                            tv_mainIngredientDesc.setText(detail.getMain_ingredients());
//                              Batching
                            tv_batchingDesc.setText(detail.getBatching());
//                              Practice
                            webView.loadDataWithBaseURL(null, detail.getPractice(), "text/html", "utf-8", null);

                            // A null ingredient list is skipped and the adapter is still notified;
                            // entries are appended to whatever the list already holds.
                            if (detail.getIngredients() != null)
                                foodDetailList.addAll(detail.getIngredients());
                            foodAdapter.notifyDataSetChanged();

                            hots = detail.getHots();
                            bottomHolder.setPraiseText(CountFormatter.formatCount(hots));

                            // A collect value of 0 means the recipe is not yet collected and gets
                            // a tap handler; any other value shows the selected icon straight away
                            // and attaches no handler here.
                            if (detail.getCollect() == 0) {
                                bottomHolder.collect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty login cookie counts as signed out: the user is
                                        // sent to LoginActivity and this listener stays in place,
                                        // so the next tap tries again.
                                        if (TextUtils.isEmpty(YsApp.getInstance().getLoginCookie())) {
                                            ActivityUtils.startActivity(CookbookDetailActivity.this, LoginActivity.class);
                                        } else {
                                            bottomHolder.collect.setOnClickListener(null);
                                            HttpParams params = new HttpParams();
                                            // The map_* parameters describe the item being
                                            // collected: a type code, this cookbook's id, its name
                                            // and its image URL.
                                            params.put("map_type", "5");
                                            params.put("map_id", cook_id + "");
                                            params.put("map_name", detail.getName());
                                            params.put("map_pic", cookImg);
                                            // restored if the request fails
                                            final View.OnClickListener collectListener = this;
                                            // Signed POST to /user-collects; the reply is read as
                                            // a plain string.
                                            ApiClient.postSigned(this,
                                                    new ApiClient.UrlBuilder("/user-collects").build(),
                                                    params,
                                                    new JsonCallback<String>(true, true, String.class) {

                                                        @Override
                                                        public void onError(boolean fromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                                            bottomHolder.collect.setOnClickListener(collectListener);
                                                        }

                                                        @Override
                                                        public void onResponse(boolean fromCache, String result, Request request, @Nullable Response response) {
                                                            // An empty reply is treated like an error and
                                                            // re-attaches the listener; a non-empty one shows
                                                            // the selected icon and leaves the listener off, so
                                                            // the recipe cannot be collected twice from this
                                                            // screen.
                                                            if (TextUtils.isEmpty(result)) {
                                                                bottomHolder.collect.setOnClickListener(collectListener);
                                                            } else {
                                                                bottomHolder.collect.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable.collect_selected), null, null, null);
                                                            }
                                                        }
                                                    });

                                        }
                                    }
                                });
                            } else {
                                // Already collected: show the selected icon without a tap handler.
                                bottomHolder.collect.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable.collect_selected), null, null, null);
                            }

                            // Falls back to the practice HTML, the same markup loaded into the
                            // method web view with a null base URL, run through
                            // HtmlUtils.cleanHtml and then Html.fromHtml to get plain text; it is
                            // computed once per response and captured by the share handler.
                            final String shareText = TextUtils.isEmpty(detail.getShare_content()) ?
                                    Html.fromHtml(HtmlUtils.cleanHtml(detail.getPractice())).toString() :
                                    detail.getShare_content();
                            // Each tap opens a share dialog; choosing a target builds a share with
                            // the recipe's share URL, share image, the text above and the recipe
                            // name.
                            bottomHolder.share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new ShareDialog.Builder(CookbookDetailActivity.this)
                                            .setListener(new ShareDialog.OnShareListener() {
                                                @Override
                                                public void onShare(SHARE_MEDIA media) {
                                                    new ShareAction(CookbookDetailActivity.this)
                                                            .setPlatform(media)
                                                            .withTargetUrl(detail.getShare_url())
                                                            .withMedia(new UMImage(CookbookDetailActivity.this, detail.getShare_img()))
                                                            .withText(shareText)
                                                            .withTitle(detail.getName())
                                                            .setCallback(new UMShareListener() {
                                                                @Override
                                                                public void onResult(SHARE_MEDIA shareMedia) {
                                                                    // Only a successful share is reported: a signed PUT
                                                                    // to /cookbooks with act=share_num and this
                                                                    // cookbook's id.
                                                                    HttpParams params = new HttpParams();
                                                                    params.put("act", "share_num");
                                                                    params.put("id", cook_id + "");
                                                                    ApiClient.putSigned(this,
                                                                            new ApiClient.UrlBuilder("/cookbooks").build(),
                                                                            params,
                                                                            new JsonCallback<String>(true, true, String.class) {
                                                                                @Override
                                                                                public void onResponse(boolean isFromCache, String msg, Request request, @Nullable Response response) {
                                                                                    // The success toast appears only when the server
                                                                                    // returns a non-empty reply; an empty one is silent.
                                                                                    // Failure and cancel below each show a short toast
                                                                                    // and send nothing.
                                                                                    if (!TextUtils.isEmpty(msg)) {
                                                                                        YsApp.getInstance().showLongToast("分享成功");
                                                                                    }
                                                                                }
                                                                            });
                                                                }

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
                            });
                        }
                    }
                });

        // Item changes do not alter the grid's own size, so RecyclerView can skip re-measuring
        // itself when the adapter is notified; the grid shows four ingredients per row.
        foodRecycler.setHasFixedSize(true);
        foodRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        foodRecycler.setItemAnimator(new DefaultItemAnimator());
        foodRecycler.setNestedScrollingEnabled(false);
        foodRecycler.setAdapter(foodAdapter);

        // Attached in init, unlike collect and share, so it works before the detail response
        // arrives; it only needs cook_id.
        bottomHolder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomHolder.praise.setOnClickListener(null);
                HttpParams param = new HttpParams();
                param.put("act", "hots");
                param.put("id", cook_id + "");
                // restored once the request has finished
                final View.OnClickListener praiseListener = this;
                ApiClient.putSigned(this,
                        new ApiClient.UrlBuilder("/cookbooks").build(),
                        param,
                        new JsonCallback<String>(true, true, String.class) {
                            @Override
                            public void onAfter(boolean isFromCache, @Nullable String data, Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onAfter(isFromCache, data, call, response, e);
                                // Since onAfter also receives the failure's exception,
                                // re-attaching here rather than in onResponse makes the button
                                // tappable again after a failure as well as after success.
                                bottomHolder.praise.setOnClickListener(praiseListener);
                            }

                            @Override
                            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                // An empty reply counts as failure and changes nothing. On success
                                // the icon turns selected and the count shows hots + 1, e.g. 99
                                // becomes 100; hots itself is not incremented, so repeated likes
                                // keep showing that same number.
                                if (!TextUtils.isEmpty(result)) {
                                    bottomHolder.praise.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable.like_selected), null, null, null);
                                    bottomHolder.setPraiseText(CountFormatter.formatCount(hots + 1));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Applies FontSliderConfigurator's settings to the slider, then maps each slider index to text
     * sizes for this screen.
     */
    private void initFontSliderBar() {
        FontSliderConfigurator.configure(this, mFontSliderBar);
        mFontSliderBar.setFontSliderListener(new FontSliderBar.FontSliderListener() {
            @Override
            public void onIndexChanged(FontSliderBar fontSliderBar, int progress) {
                // Each step adds 1 sp to the headings, 2 sp to the two description texts and 10
                // percent to the web view's text zoom: index 0 gives 20, 18 and 100%, index 3
                // gives 23, 24 and 130%.
                tv_food.setTextSize(20 + progress);
                tv_batching.setTextSize(20 + progress);
                tv_mainIngredient.setTextSize(20 + progress);
                tv_method.setTextSize(20 + progress);
                tv_batchingDesc.setTextSize(18 + progress * 2);
                tv_mainIngredientDesc.setTextSize(18 + progress * 2);
                webView.getSettings().setTextZoom(100 + progress * 10);
            }
        });
    }

}
