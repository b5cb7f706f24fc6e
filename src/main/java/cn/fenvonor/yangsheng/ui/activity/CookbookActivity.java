/*
 * Shows a cookbook screen with four lists: recommended cookbooks, hot solar-term cookbooks,
 * suitable ingredients and hot cookbooks. init wires each RecyclerView to an adapter built over a
 * list field and issues one signed GET per section; the callbacks append the results to those
 * lists and notify the adapter. The recommended list is paged through an event bus. A
 * LoadMoreEvent fetches the next four items using recommendMeta, a RefreshCookbookEvent reloads
 * page one, and the load-more button posts LoadMoreEvent again. recommendMeta is the only paging
 * state, and both handlers read or replace it.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.event.AvatarChangedEvent;
import cn.fenvonor.yangsheng.event.LoadMoreEvent;
import cn.fenvonor.yangsheng.event.RefreshCookbookEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.model.CookbookDetail;
import cn.fenvonor.yangsheng.model.HotCookbook;
import cn.fenvonor.yangsheng.model.HotCookbookList;
import cn.fenvonor.yangsheng.model.Meta;
import cn.fenvonor.yangsheng.model.RecommendCookbookList;
import cn.fenvonor.yangsheng.model.SolarTermCookbook;
import cn.fenvonor.yangsheng.ui.adapter.CookbookRecommendAdapter;
import cn.fenvonor.yangsheng.ui.adapter.HotCookbookAdapter;
import cn.fenvonor.yangsheng.ui.adapter.HotSolarTermAdapter;
import cn.fenvonor.yangsheng.ui.adapter.SuitableFoodAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.LoadMoreView;
import cn.fenvonor.yangsheng.ui.titlebar.SearchLayout;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.lzy.okhttputils.model.HttpParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CookbookActivity extends XSwipeBackActivity {

    /**
     * Ingredient items for the suitable-food grid; setSuitableFood's callback appends to it.
     */
    private List<HotCookbook> foodList = new ArrayList<>();
    /**
     * Items for the hot-cookbook grid; setHotCookbook's callback appends to it.
     */
    private List<HotCookbook> cookbookList = new ArrayList<>();
    /**
     * Solar-term cookbook entries; items are appended once when the hot request returns.
     */
    private List<CookbookDetail> solarTermCookbookList = new ArrayList<>();
    /**
     * Backing data for the recommended grid. Load-more appends one page at a time, and refresh
     * clears it and refills it with page one.
     */
    private List<CookbookDetail> recommendCookbookList = new ArrayList<>();
    /**
     * Paging state for the recommended list, replaced by the _meta of each successful response.
     * Its currentPage and pageCount decide whether another page may be requested and whether the
     * load-more button stays active.
     */
    private Meta recommendMeta = new Meta();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cookbook;
    }

    @Override
    protected void initTitleBar() {
        // The title and action callbacks do nothing; only back is handled.
        TitleBar.createForActivity(this)
                .setTitle("菜谱")
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onTitleClick() {
                    }

                    @Override
                    public void onBackClick() {
                        // Closes the screen through the swipe-back finish rather than a plain
                        // finish().
                        scrollToFinishActivity();
                    }

                    @Override
                    public void onActionClick() {
                    }
                });
    }

    @Bind(R.id.cookbook_recommend_cookbook_recycler)
    RecyclerView recommendCookbookRecycler;
    private CookbookRecommendAdapter recommendCookbookAdapter;
    @Bind(R.id.cookbook_hot_solar_term_recycler)
    RecyclerView solarTermHotRecycler;
    private HotSolarTermAdapter solarTermAdapter;
    @Bind(R.id.cookbook_suitable_food_recycler)
    RecyclerView suitableFoodRecycler;
    private SuitableFoodAdapter suitableFoodAdapter;
    @Bind(R.id.cookbook_hot_cookbook_recycler)
    RecyclerView hotCookbookRecycler;
    private HotCookbookAdapter cookbookAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Launches LoadingActivity before any of the section requests below are issued.
        startActivity(new Intent(YsApp.getInstance(), LoadingActivity.class));
        initSearchBar();
        //推荐食谱
        recommendCookbookAdapter = new CookbookRecommendAdapter(this, recommendCookbookList);
        // Four columns; each load-more request asks for four items, so one page fills one row.
        GridLayoutManager recommendLayoutManager = new GridLayoutManager(
                this, 4);
        recommendCookbookRecycler.setLayoutManager(recommendLayoutManager);
        recommendCookbookRecycler.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so this grid does not scroll itself and moves with its parent;
        // the other three lists do the same.
        recommendCookbookRecycler.setNestedScrollingEnabled(false);
        recommendCookbookRecycler.setAdapter(recommendCookbookAdapter);
        // The load-more control's listener is cleared while a request is in flight and restored
        // afterwards, so the same listener object is kept in a final local for reuse.
        final LoadMoreView loadMoreView = new LoadMoreView(this);
        final View.OnClickListener loadMoreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusHolder.getBus().post(new LoadMoreEvent());
            }
        };
        loadMoreView.loadMore.setOnClickListener(loadMoreListener);

        //热门节气
        setHotSolarTerm();
        //适宜食材
        setSuitableFood();
        //热门菜谱
        setHotCookbook();

        // Event subscriber bound to this activity. Its two onEvent overloads handle load-more and
        // refresh; both issue requests for /cookbooks with four items per page.
        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEvent(LoadMoreEvent event) {
                // Requests only when currentPage is 0 or lies strictly between 0 and pageCount.
                // For example, page 2 of 5 asks for page 3, while page 5 of 5 does nothing.
                if (recommendMeta.getCurrentPage() == 0 ||
                        (recommendMeta.getCurrentPage() > 0 && recommendMeta.getCurrentPage() < recommendMeta.getPageCount())) {
                    // Detaching the click listener stops repeated taps from starting parallel page
                    // requests; finishRecommendLoad reattaches it when more pages remain.
                    loadMoreView.loadMore.setOnClickListener(null);
                    HttpParams params = new HttpParams();
                    // The arithmetic happens before string concatenation, so currentPage 2 becomes
                    // "3", not "21".
                    params.put("page", recommendMeta.getCurrentPage() + 1 + "");
                    params.put("per-page", "4");
                    ApiClient.getSigned(this, new ApiClient.UrlBuilder("/cookbooks").build(), params, new JsonCallback<RecommendCookbookList>(true, true, RecommendCookbookList.class) {
                        @Override
                        public void onResponse(boolean isFromCache, RecommendCookbookList recommendCookbookList, Request request, @Nullable Response response) {
                            loadRecommendCookbooks(isFromCache, recommendCookbookList, request, response);
                        }

                        @Override
                        public void onAfter(boolean isFromCache, @Nullable RecommendCookbookList recommendCookbookList, Call call, @Nullable Response response, @Nullable Exception e) {
                            finishRecommendLoad(isFromCache, recommendCookbookList, call, response, e);
                        }

                        public void loadRecommendCookbooks(boolean isFromCache, RecommendCookbookList recommendCookbookList, Request request, @Nullable Response response) {
                            try {
                                // Appends rather than replaces, so earlier pages stay in the list.
                                // An exception here, including a null response, is printed, and
                                // both the list and recommendMeta keep their previous values.
                                CookbookActivity.this.recommendCookbookList.addAll(recommendCookbookList.getItems());
                                recommendMeta = recommendCookbookList.get_meta();
                                recommendCookbookAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs after every attempt, whether it succeeded or failed. The button
                        // state is recomputed from recommendMeta, which is unchanged if the
                        // response could not be applied.
                        public void finishRecommendLoad(boolean isFromCache, @Nullable RecommendCookbookList recommendCookbookList, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onAfter(isFromCache, recommendCookbookList, call, response, e);
                            boolean hasMore = false;
                            // Unlike the guard in onEvent, currentPage 0 counts as no more pages
                            // here. If recommendMeta is still 0 after a failure, the button stays
                            // hidden and stays detached.
                            if (recommendMeta.getCurrentPage() > 0 && recommendMeta.getCurrentPage() < recommendMeta.getPageCount()) {
                                hasMore = true;
                            }
                            loadMoreView.setLoadMoreVisible(hasMore);
                            // With no more pages, the listener stays null, so the hidden button
                            // cannot trigger further requests.
                            loadMoreView.loadMore.setOnClickListener(hasMore ? loadMoreListener : null);
                        }
                    });
                }
            }
            
            // Reloads the recommended list from the start. It does not detach or restore the
            // load-more listener or change the button's visibility; those are updated only by a
            // later load-more.
            public void onEvent(RefreshCookbookEvent event) {
                HttpParams params = new HttpParams();
                // Always the first page; its meta becomes the load-more paging state.
                params.put("page", "1");
                params.put("per-page", "4");
                ApiClient.getSigned(this, new ApiClient.UrlBuilder("/cookbooks").build(), params, new JsonCallback<RecommendCookbookList>(true, true, RecommendCookbookList.class) {
                    @Override
                    public void onResponse(boolean isFromCache, RecommendCookbookList recommendCookbookList, Request request, @Nullable Response response) {
                        loadRecommendCookbooks(isFromCache, recommendCookbookList, request, response);
                    }

                    public void loadRecommendCookbooks(boolean isFromCache, RecommendCookbookList recommendCookbookList, Request request, @Nullable Response response) {
                        try {
                            // The list is cleared only after a response arrives, so the old items
                            // remain visible while the request runs.
                            CookbookActivity.this.recommendCookbookList.clear();
                            CookbookActivity.this.recommendCookbookList.addAll(recommendCookbookList.getItems());
                            recommendMeta = recommendCookbookList.get_meta();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block notifies the adapter even if applying the response
                            // threw, so the grid redraws from whatever the list now holds.
                            recommendCookbookAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).register();
        // Posted after register() so the subscriber above receives it and loads the first
        // recommended page by the same path a button tap uses.
        BusHolder.getBus().post(new LoadMoreEvent());
    }

    /**
     * The adapter is created before the request is issued, so the callback can always notify it.
     */
    private void setHotSolarTerm() {
        solarTermAdapter = new HotSolarTermAdapter(this, solarTermCookbookList);
        HttpParams cookbooks = new HttpParams();
        // The "act" value "hot" selects the solar-term listing from the same /cookbooks endpoint
        // that the paged recommended list uses.
        cookbooks.put("act", "hot");
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/cookbooks").build(), cookbooks, new JsonCallback<SolarTermCookbook>(true, true, SolarTermCookbook.class) {
            @Override
            public void onResponse(boolean isFromCache, SolarTermCookbook solarTermCookbook, Request request, @Nullable Response response) {
                loadSolarTermCookbooks(isFromCache, solarTermCookbook, request, response);
            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable SolarTermCookbook solarTermCookbook, Call call, @Nullable Response response, @Nullable Exception e) {
                finishSolarTermLoad(isFromCache, solarTermCookbook, call, response, e);
            }

            public void loadSolarTermCookbooks(boolean isFromCache, SolarTermCookbook solarTermCookbook, Request request, @Nullable Response response) {
                try {
                    // Appends the items; if getItems or the response itself fails, the exception
                    // is printed and the list is left as it was.
                    CookbookActivity.this.solarTermCookbookList.addAll(solarTermCookbook.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    solarTermAdapter.notifyDataSetChanged();
                }
            }

            // Runs after the request finishes, whether it succeeded or not, and always schedules
            // the avatar event.
            public void finishSolarTermLoad(boolean isFromCache, @Nullable SolarTermCookbook solarTermCookbook, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onAfter(isFromCache, solarTermCookbook, call, response, e);

                // new Handler() attaches to the looper of the thread running onAfter; the
                // AvatarChangedEvent is posted 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusHolder.getBus().post(new AvatarChangedEvent());
                    }
                }, 500);
            }
        });
        LinearLayoutManager hotSolarTermLayoutManager = new LinearLayoutManager(this);
        solarTermHotRecycler.setLayoutManager(hotSolarTermLayoutManager);
        solarTermHotRecycler.setItemAnimator(new DefaultItemAnimator());
        solarTermHotRecycler.setNestedScrollingEnabled(false);
        // One-pixel horizontal dividers drawn between solar-term rows.
        solarTermHotRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#FFCACACC"))
                .size(1)
                .build());
        solarTermHotRecycler.setAdapter(solarTermAdapter);
    }

    private void setSuitableFood() {
        HttpParams params = new HttpParams();
        // The request carries no extra parameters. The suitableFoodAdapter field is assigned only
        // after this call returns, and loadHotCookbooks reads it when the response arrives.
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/classingres").build(), params, new JsonCallback<HotCookbookList>(true, true, HotCookbookList.class) {
            @Override
            public void onResponse(boolean isFromCache, HotCookbookList hotCookbookList, Request request, @Nullable Response response) {
                loadHotCookbooks(isFromCache, hotCookbookList, request, response);
            }

            public void loadHotCookbooks(boolean isFromCache, HotCookbookList hotCookbookList, Request request, @Nullable Response response) {
                // A null result ends the callback without touching the list or the adapter.
                if (hotCookbookList == null) {
                    return;
                }
                foodList.addAll(hotCookbookList.getItems());
                // Calls the adapter's own notifyDataChanged, not RecyclerView's
                // notifyDataSetChanged as the recommended and solar-term lists do.
                suitableFoodAdapter.notifyDataChanged();
            }
        });

        suitableFoodAdapter = new SuitableFoodAdapter(this, foodList);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions.
        suitableFoodRecycler.setHasFixedSize(true);
        GridLayoutManager suitableFoodRecyclerLayoutManager = new GridLayoutManager(
                this, 4);
        suitableFoodRecycler.setLayoutManager(suitableFoodRecyclerLayoutManager);
        suitableFoodRecycler.setItemAnimator(new DefaultItemAnimator());
        suitableFoodRecycler.setNestedScrollingEnabled(false);
        suitableFoodRecycler.setAdapter(suitableFoodAdapter);
    }

    private void setHotCookbook() {
        HttpParams params = new HttpParams();
        // Same pattern as setSuitableFood: it requests /classcooks with no parameters, and
        // cookbookAdapter is assigned after the request call.
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/classcooks").build(), params, new JsonCallback<HotCookbookList>(true, true, HotCookbookList.class) {
            @Override
            public void onResponse(boolean isFromCache, HotCookbookList hotCookbookList, Request request, @Nullable Response response) {
                loadHotCookbooks(isFromCache, hotCookbookList, request, response);
            }

            public void loadHotCookbooks(boolean isFromCache, HotCookbookList hotCookbookList, Request request, @Nullable Response response) {
                // A null result is ignored, and the grid keeps its current items.
                if (hotCookbookList == null) {
                    return;
                }
                cookbookList.addAll(hotCookbookList.getItems());
                cookbookAdapter.notifyDataChanged();
            }
        });

        // Built over cookbookList, the list the callback above appends to before calling
        // notifyDataChanged.
        cookbookAdapter = new HotCookbookAdapter(this, cookbookList);
        hotCookbookRecycler.setHasFixedSize(true);
        GridLayoutManager hotCookbookLayoutManager = new GridLayoutManager(
                this, 4);
        hotCookbookRecycler.setLayoutManager(hotCookbookLayoutManager);
        hotCookbookRecycler.setItemAnimator(new DefaultItemAnimator());
        hotCookbookRecycler.setNestedScrollingEnabled(false);
        hotCookbookRecycler.setAdapter(cookbookAdapter);
    }

    /**
     * Creates a SearchLayout for this activity; tapping its layout view opens SearchActivity.
     */
    private void initSearchBar() {
        SearchLayout searchLayout = new SearchLayout(this);
        searchLayout.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(CookbookActivity.this, SearchActivity.class);
            }
        });
    }
}
