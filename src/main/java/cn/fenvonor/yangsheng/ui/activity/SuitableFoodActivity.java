/*
 * Shows one food category: a header image with a description laid out beside it, and a grid of
 * recommended foods loaded page by page. init reads the name and class ID from the launching
 * Intent, fetches the intro image and text, and sets up the grid. Pages load through the event
 * bus: the end of init and the load-more button both post SuitableFoodLoadMoreEvent, and the
 * registered subscriber sends the paged request. meta holds the paging state from the latest
 * response, and foodDetailList is the list the adapter draws from.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.event.AvatarChangedEvent;
import cn.fenvonor.yangsheng.event.SuitableFoodLoadMoreEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.util.IndentSpan;
import cn.fenvonor.yangsheng.model.FoodDetail;
import cn.fenvonor.yangsheng.model.FoodList;
import cn.fenvonor.yangsheng.model.Meta;
import cn.fenvonor.yangsheng.model.SuitableFoodDetail;
import cn.fenvonor.yangsheng.ui.adapter.RecommendFoodAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.LoadMoreView;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class SuitableFoodActivity extends XSwipeBackActivity {

    @Bind(R.id.suitable_food_name)
    TextView txt_foodName;

    @Bind(R.id.desc_image)
    ImageView mImageView;

    @Bind(R.id.desc_text)
    TextView mTextView;

    @Bind(R.id.suitable_food_recommend_food_name)
    TextView txt_recommendFoodName;
    @Bind(R.id.suitable_food_recycler)
    RecyclerView recommendFoodRecycler;
    /**
     * Shared with the adapter; pages are appended here and the adapter is then told to redraw.
     */
    private List<FoodDetail> foodDetailList = new ArrayList<>();
    private LoadMoreView loadMoreHolder;
    private int class_id;
    private RecommendFoodAdapter adapter;
    /**
     * Paging state, replaced by each successful page response. The load-more handler sends a
     * request only while the current page is 0 or below the page count, and this initial instance
     * is what that check sees on the first post.
     */
    private Meta meta = new Meta();

    /**
     * Measured size of the header image, set in the layout callback before makeSpan reads it to
     * size the text indent.
     */
    private int finalHeight;   //image高度

    private int finalWidth;     //image宽度

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_suitable_food;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this).setTitle("适宜食材").setBackVisible(true).setListener(new TitleBar.TitleBarListener() {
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
        // Opens LoadingActivity before any request starts.
        startActivity(new Intent(YsApp.getInstance(), LoadingActivity.class));

        // Expects extras holding the food name under "food" and the category ID under "id"; if the
        // Intent has no extras, the getString call throws.
        Bundle bundle = getIntent().getExtras();
        String food = bundle.getString("food");
        class_id = bundle.getInt("id");

        txt_foodName.setText(food);
        txt_recommendFoodName.setText(String.format("推荐%s", food));

        //请求简介图片及简介文字
        HttpParams httpParams = new HttpParams();
        // The intro request sends the category ID as a string parameter.
        httpParams.put("id", class_id + "");
        String url = new ApiClient.UrlBuilder("/classingres").build();
        ApiClient.getSigned(this, url,
                httpParams, new JsonCallback<SuitableFoodDetail>(true, true, SuitableFoodDetail.class) {
                    @Override
                    public void onResponse(boolean isFromCache, final SuitableFoodDetail data, Request request, @Nullable Response response) {
                        if (data != null) {
                            Glide.with(SuitableFoodActivity.this)
                                    .load(data.getClass_pic())
                                    .placeholder(R.drawable.placeholder_default)
                                    .crossFade()
                                    .centerCrop()
                                    .into(mImageView);

                            // The text indent needs the image's measured width and height, which
                            // exist only after layout; the listener removes itself first, so
                            // makeSpan runs once per callback.
                            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                    finalHeight = mImageView.getMeasuredHeight();
                                    finalWidth = mImageView.getMeasuredWidth();

                                    makeSpan(data.getDescription());
                                }
                            });
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable SuitableFoodDetail data, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, data, call, response, e);
                        // Half a second after the intro request ends, whether or not data arrived,
                        // posts AvatarChangedEvent on the bus.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusHolder.getBus().post(new AvatarChangedEvent());
                            }
                        }, 500L);

                    }
                });

        // The adapter holds this same list instance, so later addAll calls show up after
        // notifyDataSetChanged.
        adapter = new RecommendFoodAdapter(this, foodDetailList);

        recommendFoodRecycler.setHasFixedSize(true);
        // Four columns, so a 12-item page fills three rows.
        recommendFoodRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        recommendFoodRecycler.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so the grid does not scroll separately from the page around it.
        recommendFoodRecycler.setNestedScrollingEnabled(false);
        recommendFoodRecycler.setAdapter(adapter);

        //加载更多静态视图
        loadMoreHolder = new LoadMoreView(this);
        // Kept in a final local so the page callback can reattach it after each request.
        final View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusHolder.getBus().post(new SuitableFoodLoadMoreEvent());
            }
        };
        loadMoreHolder.loadMore.setOnClickListener(loadMoreClickListener);

        // Registered before the SuitableFoodLoadMoreEvent posted at the end of init, so the first page
        // request reaches it; tied to this activity's lifecycle.
        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEvent(SuitableFoodLoadMoreEvent event) {
                // Requests the next page only before the first load or while pages remain. For
                // example, current page 2 of 3 asks for page 3, and current page 3 of 3 sends
                // nothing.
                if (meta.getCurrentPage() == 0 || (meta.getCurrentPage() > 0 && meta.getCurrentPage() < meta.getPageCount())) {
                    // Detaching the click listener while a request is pending stops repeated taps
                    // from asking for the same page twice.
                    loadMoreHolder.loadMore.setOnClickListener(null);
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("class-id", class_id + "");
                    httpParams.put("page", meta.getCurrentPage() + 1 + "");
                    httpParams.put("per-page", "12");
                    String url = new ApiClient.UrlBuilder("/ingredients").build();
                    // The first argument passed here is the subscriber itself, not the activity.
                    ApiClient.getSigned(this, url, httpParams, new JsonCallback<FoodList>(true, true, FoodList.class) {
                        @Override
                        public void onResponse(boolean isFromCache, FoodList data, Request request, @Nullable Response response) {
                            if (data != null) {
                                // Pages are appended in arrival order; meta is replaced after the
                                // adapter refresh, so the next request asks for the page after
                                // this one.
                                foodDetailList.addAll(data.getItems());
                                adapter.notifyDataSetChanged();
                                meta = data.get_meta();
                            }
                        }

                        @Override
                        public void onAfter(boolean isFromCache, @Nullable FoodList data, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onAfter(isFromCache, data, call, response, e);
                            // If the request brought no data, meta keeps its previous values and
                            // the button repeats its last state. With current page 3 of 3, the
                            // button is hidden and its listener removed.
                            boolean loadMoreVisible = meta.getCurrentPage() > 0 && meta.getCurrentPage() < meta.getPageCount();
                            loadMoreHolder.setLoadMoreVisible(loadMoreVisible);
                            loadMoreHolder.loadMore.setOnClickListener(loadMoreVisible ? loadMoreClickListener : null);
                        }
                    });
                }
            }
        }).register();

        //立即请求
        BusHolder.getBus().post(new SuitableFoodLoadMoreEvent());
    }

    /**
     * Parses the HTML description and applies an IndentSpan sized from the image's measured height
     * and width. It must therefore run after the layout callback has set finalHeight and
     * finalWidth.
     */
    private void makeSpan(String content) {
        Spanned span = Html.fromHtml(content);

        SpannableString ss = new SpannableString(span);

        // The span stops before the last character; an empty result gives an end of 0.
        int end = TextUtils.isEmpty(span) ? 0 : span.length() - 1;

        Rect bounds = new Rect();
        mTextView.getPaint().getTextBounds(("img" + content).substring(0, 3), 0, 1, bounds);

        // Font spacing is the height of one text line including line spacing.
        float lineHeight = mTextView.getPaint().getFontSpacing();

        // The number of text lines that fit the image height, rounded to nearest: a 300 px image
        // with 40 px lines gives 7.5 + 0.5, truncated to 8.
        int lines = (int) (finalHeight / lineHeight + 0.5);

        IndentSpan indentSpan = new IndentSpan(lines, finalWidth + 10);  //+10为了有一个space
        ss.setSpan(indentSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextView.setText(ss);
    }
}
