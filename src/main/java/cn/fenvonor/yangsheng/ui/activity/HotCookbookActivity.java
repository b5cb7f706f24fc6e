/*
 * Shows one cookbook category: its name, a header image with its HTML description laid out beside
 * the image, and a paged four-column grid of that category's recipes. init reads the name and id
 * from the intent extras, opens a loading screen and fetches the category detail from
 * "/classcooks". Paging runs through a bus event: each HotCookbookLoadMoreEvent requests the next
 * page of "/cookbooks", appends its items to the list shown by the adapter and replaces meta. The
 * load-more button is detached while a request is pending and reattached only if meta shows that
 * pages remain.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.event.AvatarChangedEvent;
import cn.fenvonor.yangsheng.event.HotCookbookLoadMoreEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.ui.titlebar.LoadMoreView;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.util.IndentSpan;
import cn.fenvonor.yangsheng.model.CookbookDetail;
import cn.fenvonor.yangsheng.model.HotCookbookDetail;
import cn.fenvonor.yangsheng.model.Meta;
import cn.fenvonor.yangsheng.model.RecommendCookbookList;
import cn.fenvonor.yangsheng.ui.adapter.RecommendCookbookAdapter;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class HotCookbookActivity extends XSwipeBackActivity {
    @Bind(R.id.desc_image)
    ImageView cookbookImg;
    @Bind(R.id.suitable_food_name)
    TextView txt_cookbookName;
    @Bind(R.id.suitable_food_recommend_food_name)
    TextView txt_recommendcookbookName;
    @Bind(R.id.desc_text)
    TextView mTextView;
    @Bind(R.id.suitable_food_recycler)
    RecyclerView recommendcookbookRecycler;
    RecommendCookbookAdapter adapter;
    /**
     * Grows by one page for each successful load-more response. This class never clears it.
     */
    List<CookbookDetail> cookbookDetailsList = new ArrayList<>();
    /**
     * Measured size of the header image in pixels. The image's first global layout callback fills
     * it in, and makeSpan reads it to size the text indent.
     */
    private int finalWidth;
    private int finalHeight;
    /**
     * Category id from the "id" extra. The detail request sends it as "id" and each page request
     * sends it as "class-id".
     */
    private int class_id;
    /**
     * Paging state from the last page response. The load-more check treats a current page of 0 as
     * nothing loaded yet.
     */
    private Meta meta = new Meta();

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this)
                .setTitle("热门食谱")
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
    protected int getLayoutResId() {
        return R.layout.activity_suitable_food;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //show Loading
        startActivity(new Intent(YsApp.getInstance(), LoadingActivity.class));
        Bundle bundle = getIntent().getExtras();
        // The extras are read without a null check, so the caller must supply both "food" and
        // "id".
        final String food = bundle.getString("food");
        class_id = bundle.getInt("id");
        txt_cookbookName.setText(food);
        // With food "鸡汤" the recommendation heading reads "推荐鸡汤".
        txt_recommendcookbookName.setText(String.format("推荐%s", food));
        HttpParams params = new HttpParams();
        params.put("id", class_id + "");
        // Fetches the category detail. Its response fills the image and description, and its
        // completion schedules the delayed bus post.
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/classcooks").build(), params, new JsonCallback<HotCookbookDetail>(true, true, HotCookbookDetail.class) {
            @Override
            public void onAfter(boolean isFromCache, @Nullable final HotCookbookDetail result, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onAfter(isFromCache, result, call, response, e);
                // Handler() binds to the looper of the thread running this callback and posts
                // AvatarChangedEvent on the bus 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        BusHolder.getBus().post(new AvatarChangedEvent());
                    }
                }, 500);
            }

            @Override
            public void onResponse(boolean isFromCache, final HotCookbookDetail result, Request request, @Nullable Response response) {
                try {
                    // The image loads into cookbookImg with a placeholder and a center crop. The
                    // description layout depends on the view's measured size, not on the loaded
                    // bitmap.
                    Glide.with(HotCookbookActivity.this)
                            .load(result.getClass_pic())
                            .placeholder(R.drawable.placeholder_default)
                            .crossFade()
                            .centerCrop()
                            .into(cookbookImg);
                    ViewTreeObserver vto = cookbookImg.getViewTreeObserver();
                    // The description indent needs the image's measured width and height, which
                    // exist only after layout, so text setup waits for the next global layout
                    // pass.
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first so later layout passes do not run
                            // makeSpan again and reset the text.
                            cookbookImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            finalHeight = cookbookImg.getMeasuredHeight();
                            finalWidth = cookbookImg.getMeasuredWidth();
                            //Load text
                            makeSpan(result.getDescription());
                        }
                    });

                } catch (Exception e) {
                    // Any exception during image or listener setup is only printed, and the
                    // description then stays unset.
                    e.printStackTrace();
                }
            }
        });
        adapter = new RecommendCookbookAdapter(this, cookbookDetailsList);
        recommendcookbookRecycler.setHasFixedSize(true);
        // Four columns. Nested scrolling is turned off so the grid does not run its own nested
        // scroll.
        recommendcookbookRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        recommendcookbookRecycler.setItemAnimator(new DefaultItemAnimator());
        recommendcookbookRecycler.setNestedScrollingEnabled(false);
        recommendcookbookRecycler.setAdapter(adapter);
        // Its button posts the same event that the first load uses, so every page request goes
        // through the subscriber below.
        final LoadMoreView loadMoreView = new LoadMoreView(this);
        final View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusHolder.getBus().post(new HotCookbookLoadMoreEvent());
            }
        };
        loadMoreView.loadMore.setOnClickListener(loadMoreClickListener);
        //load more
        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEvent(HotCookbookLoadMoreEvent event) {
                // Proceeds when nothing has loaded yet (current page 0) or when the last page
                // reached is below pageCount. For example, after page 2 of 5 it requests page 3,
                // and after page 5 of 5 it does nothing.
                if (meta.getCurrentPage() == 0 || (meta.getCurrentPage() > 0 && meta.getCurrentPage() < meta.getPageCount())) {
                    // Detaching the click listener stops repeated taps from starting a second
                    // request for the same page while this one is pending.
                    loadMoreView.loadMore.setOnClickListener(null);
                    HttpParams params = new HttpParams();
                    params.put("class-id", class_id + "");
                    // Requests the page after the current one, 12 items each, so the first call
                    // asks for page 1.
                    params.put("page", (meta.getCurrentPage() + 1) + "");
                    params.put("per-page", "12");
                    ApiClient.getSigned(this, new ApiClient.UrlBuilder("/cookbooks").build(), params, new JsonCallback<RecommendCookbookList>(true, true, RecommendCookbookList.class) {
                        @Override
                        public void onResponse(boolean isFromCache, RecommendCookbookList result, Request request, @Nullable Response response) {
                            if (result != null) {
                                cookbookDetailsList.addAll(result.getItems());
                                adapter.notifyDataSetChanged();
                                // meta is replaced only when the result is non-null, so a failed
                                // request leaves paging unchanged and the next click asks for the
                                // same page again.
                                meta = result.get_meta();
                            }
                        }

                        @Override
                        public void onAfter(boolean isFromCache, @Nullable RecommendCookbookList result, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onAfter(isFromCache, result, call, response, e);
                            boolean hasMore = false;
                            // This check matches the one in onEvent but leaves out the page-0
                            // case, so if no page has loaded yet the footer stays hidden and its
                            // button stays detached.
                            if (meta.getCurrentPage() > 0 && meta.getCurrentPage() < meta.getPageCount()) {
                                hasMore = true;
                            }
                            loadMoreView.setLoadMoreVisible(hasMore);
                            loadMoreView.loadMore.setOnClickListener(hasMore ? loadMoreClickListener : null);
                        }
                    });
                }
            }
        }).register();
        // 主动加载第一次
        BusHolder.getBus().post(new HotCookbookLoadMoreEvent());
    }

    /**
     * Parses the HTML description and applies an IndentSpan, given a line count and the image
     * width plus 10 px. The line count is the image height divided by the font spacing, rounded to
     * nearest: a 300 px image with 40 px spacing gives (int)(7.5 + 0.5) = 8 lines.
     */
    private void makeSpan(String input) {
        final Spanned spanned = Html.fromHtml(input);
        SpannableString span = new SpannableString(spanned);
        // The span ends one before the text length, so the last character is not covered. Empty
        // text gives a span of 0 to 0.
        int stop = !TextUtils.isEmpty(spanned) ? spanned.length() - 1 : 0;
        Rect mTextBounds = new Rect();
        mTextView.getPaint().getTextBounds(("img" + input).substring(0, 3), 0, 1, mTextBounds);
        float size = mTextView.getPaint().getFontSpacing();
        int lines = (int) ((finalHeight / size) + 0.5);
        span.setSpan(new IndentSpan(lines, finalWidth + 10), 0, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(span);
    }
}
