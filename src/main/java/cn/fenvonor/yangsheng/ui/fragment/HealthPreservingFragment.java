/*
 * Shows a paged news feed from the signed "/news" endpoint in a pull-to-refresh list, 12 items per
 * page with recomment=0. A refresh requests page 1 and replaces newsList. The adapter's load-more
 * callback requests the page after meta's current page and appends it. Both paths store the
 * response's meta, whose current page and page count decide whether the adapter offers more. A
 * ViewCountEvent subscription bumps the view count of the row at the event's position. The view is
 * built once, asks refreshLayout to refresh when first built, and is detached in onDestroyView for
 * reuse.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.event.ViewCountEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.model.Meta;
import cn.fenvonor.yangsheng.model.News;
import cn.fenvonor.yangsheng.model.NewsList;
import cn.fenvonor.yangsheng.ui.adapter.HealthPreservingAdapter;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.ui.widget.XSwipeRefreshLayout;

import com.lzy.okhttputils.model.HttpParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HealthPreservingFragment extends BaseFragment {


    @Bind(R.id.fragment_health_preserving_recycler)
    RecyclerView recyclerView;

    @Bind(R.id.health_preserving_swipe_refresh)
    XSwipeRefreshLayout refreshLayout;

    private View fragmentView;
    private HealthPreservingAdapter adapter;
    /**
     * Passed to the adapter by reference. Refresh and load-more change it in place, and
     * ViewCountEvent positions index into it.
     */
    private List<News> newsList = new ArrayList<>();
    /**
     * Replaced by each parsed response's meta. Its current page and page count give the next page
     * number and whether more pages remain.
     */
    private Meta meta = new Meta();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_health_preserving, null);
            ButterKnife.bind(this, fragmentView);
            // The adapter also receives the texts for loading, pull up to load, and all loaded.
            adapter = new HealthPreservingAdapter(getActivity(), newsList,"加载中...", "上拉加载", "全部加载完毕");
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            // Items are separated by 16-pixel dividers in colour FFD4D4D4.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .color(Color.parseColor("#FFD4D4D4")).size(16)
                    .build());
            recyclerView.setAdapter(adapter);
            refreshLayout.setColorSchemeColors(Color.parseColor("#FF8B4C39"));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Always page 1, so a refresh restarts paging from the beginning.
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("page", "1");
                    httpParams.put("per-page", "12");
                    httpParams.put("recomment", "0");
                    ApiClient.getSigned(getActivity(), new ApiClient.UrlBuilder("/news").build(), httpParams, new JsonCallback<NewsList>(true, true, NewsList.class) {
                        @Override
                        public void onResponse(boolean isFromCache, NewsList responseDataObj, Request request, @Nullable Response response) {
                            refreshNewsList(isFromCache, responseDataObj, request, response);
                        }

                        public void refreshNewsList(boolean isFromCache, NewsList responseDataObj, Request request, @Nullable Response response) {
                            // The items are read before newsList is cleared, so a null response or
                            // one without items keeps the loaded pages and their meta. Either way
                            // the finally block updates the adapter and stops the spinner.
                            try {
                                List<News> items = new ArrayList<>(responseDataObj.getItems());
                                newsList.clear();
                                newsList.addAll(items);
                                meta = responseDataObj.get_meta();
                            } catch (Exception e) {
                            } finally {
                                // Page 2 of 5 gives true. Page 5 of 5 gives false, so the adapter
                                // shows nothing more to load.
                                adapter.setHasMore(meta.getCurrentPage()<meta.getPageCount());
                                adapter.notifyDataChanged();
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onAfter(boolean isFromCache, @Nullable NewsList t, Call call, @Nullable Response response, @Nullable Exception e) {
                            afterNewsRefresh(isFromCache, t, call, response, e);
                        }

                        public void afterNewsRefresh(boolean isFromCache, @Nullable NewsList t, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onAfter(isFromCache, t, call, response, e);
                            // Page 5 of 5 gives 5 + 1 > 5, which turns hasMore off. The
                            // current-page > 0 test keeps a page of 0 from ending paging.
                            // Load-more then stays enabled only while the current page is below
                            // the page count, for example on page 3 of 5.
                            if (meta.getCurrentPage() > 0 && (meta.getCurrentPage() + 1) > (meta.getPageCount())) {
                                    adapter.setHasMore(false);
                            }
                            adapter.setLoadMoreEnable(meta.getCurrentPage()<meta.getPageCount());
                        }
                    });
                }
            });
            adapter.setIsMultiType(true);
            adapter.setOnLoadMoreListener(new AbsRecyclerViewAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Uses the same end test as after a refresh. With page 4 of 4 no request is
                    // made and hasMore is cleared; with page 2 of 4 the request asks for page "3".
                    if (meta.getCurrentPage() > 0 && (meta.getCurrentPage() + 1) > (meta.getPageCount())) {
                        adapter.setHasMore(false);
                    }else {
                        HttpParams httpParams = new HttpParams();
                        httpParams.put("page", (meta.getCurrentPage() + 1)+"");
                        httpParams.put("per-page", "12");
                        httpParams.put("recomment", "0");
                        ApiClient.getSigned(getActivity(), new ApiClient.UrlBuilder("/news").build(), httpParams, new JsonCallback<NewsList>(true, true, NewsList.class) {
                            @Override
                            public void onResponse(boolean isFromCache, NewsList responseDataObj, Request request, @Nullable Response response) {
                                appendNewsList(isFromCache, responseDataObj, request, response);
                            }

                            // A null response or missing items throws inside the try and is
                            // swallowed, leaving the list and meta unchanged. The finally block
                            // still notifies the adapter and sets hasMore from the current meta.
                            public void appendNewsList(boolean isFromCache, NewsList responseDataObj, Request request, @Nullable Response response) {
                                try {
                                    newsList.addAll(responseDataObj.getItems());
                                    meta = responseDataObj.get_meta();
                                } catch (Exception e) {
                                } finally {
                                    adapter.notifyDataChanged();
                                    adapter.setHasMore(meta.getCurrentPage()<meta.getPageCount());
                                }
                            }
                        });
                    }
                }
            });
            // 服务器计过一次浏览后，被点的那一行浏览数加一
            BusHolder.bindLifeCycle(this, new EventSubscriber() {
                // Positions at or beyond the list size are ignored, such as position 12 when 12
                // items are loaded. Only the changed row is redrawn.
                public void onEventMainThread(ViewCountEvent event) {
                    if (event.getPosition() < newsList.size()) {
                        News news = newsList.get(event.getPosition());
                        news.setViews(news.getViews() + 1);
                        adapter.notifyItemChanged(event.getPosition());
                    }
                }
            }).register();
            refreshLayout.refresh();
        }
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Detaching the kept view lets a later onCreateView return it again. Otherwise its old
        // parent would block it from being added to the new container.
        if (fragmentView != null){
            ((ViewGroup)fragmentView.getParent()).removeView(fragmentView);
        }
        super.onDestroyView();
    }
}
