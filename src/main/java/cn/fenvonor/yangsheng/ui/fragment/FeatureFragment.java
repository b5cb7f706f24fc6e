/*
 * Shows a paged list of H5Feature items fetched from /h5s, with pull-to-refresh and load-more. A
 * refresh requests page 1 with 10 items per page and replaces featureList. Load-more requests the
 * page after meta's current page and appends to the list. meta holds the paging info from the
 * latest response and decides whether the adapter offers more. Setup ends by calling
 * refreshLayout.refresh(), after both listeners are registered.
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

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.api.ApiClient.UrlBuilder;
import cn.fenvonor.yangsheng.model.H5Feature;
import cn.fenvonor.yangsheng.model.H5FeatureList;
import cn.fenvonor.yangsheng.model.Meta;
import cn.fenvonor.yangsheng.ui.adapter.FeatureAdapter;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.ui.widget.XSwipeRefreshLayout;

import com.lzy.okhttputils.model.HttpParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FeatureFragment extends BaseFragment {


    @Bind(R.id.fragment_feature_recycler)
    RecyclerView recycler;
    /**
     * Renders featureList directly, so each change to the list is followed by notifyDataChanged.
     */
    private FeatureAdapter adapter;

    private List<H5Feature> featureList = new ArrayList<>();
    private View fragmentView;
    @Bind(R.id.feature_swipe_refresh)
    XSwipeRefreshLayout refreshLayout;
    /**
     * Replaced by each parsed response's meta; until a response arrives, its default values drive
     * the paging checks.
     */
    private Meta meta = new Meta();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list and both listeners only once; later calls return the same view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_feature, null);
            ButterKnife.bind(this, fragmentView);

            adapter = new FeatureAdapter(getActivity(), featureList, "加载中...", "上拉加载", "全部加载完毕");
            recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler.setItemAnimator(new DefaultItemAnimator());
            recycler.setNestedScrollingEnabled(false);

            recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .color(Color.parseColor("#FFD4D4D4"))
                    .size(16)
                    .build());

            recycler.setAdapter(adapter);


            refreshLayout.setColorSchemeColors(Color.parseColor("#FF8B4C39"));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    HttpParams params = new HttpParams();
                    // A refresh always restarts at page 1, 10 items per page.
                    params.put("page", "1");
                    params.put("per-page", "10");
                    ApiClient.getSigned(getActivity(),
                            new UrlBuilder("/h5s").build(),
                            params,
                            new JsonCallback<H5FeatureList>(true, true, H5FeatureList.class) {
                                @Override
                                public void onResponse(boolean isFromCache, H5FeatureList result, Request request, @Nullable Response response) {

                                    // If result is null, the list has already been cleared when
                                    // getItems throws. The screen then shows an empty list while
                                    // meta keeps its old value. The finally block still updates
                                    // the adapter and stops the spinner.
                                    try {
                                        featureList.clear();
                                        featureList.addAll(result.getItems());

                                        meta = result.get_meta();

                                    } catch (Exception e) {

                                    } finally {
                                        // More pages remain while the current page is below the
                                        // page count: page 1 of 3 gives true, and page 3 of 3
                                        // gives false.
                                        adapter.setHasMore(!(meta.getCurrentPage() >= meta.getPageCount()));
                                        adapter.notifyDataChanged();
                                        refreshLayout.setRefreshing(false);
                                    }

                                }

                                @Override
                                public void onAfter(boolean isFromCache, @Nullable H5FeatureList result, Call call, @Nullable Response response, @Nullable Exception e) {
                                    super.onAfter(isFromCache, result, call, response, e);
                                    // Once a page has loaded and the next page number would pass
                                    // the count, no more is offered: current 3, count 3 gives 4 >
                                    // 3, so hasMore is false. Load-more stays enabled only while
                                    // current < count, so 3 < 3 disables it.
                                    if (meta.getCurrentPage() > 0 && meta.getCurrentPage() + 1 > meta.getPageCount()) {
                                        adapter.setHasMore(false);
                                    }
                                    adapter.setLoadMoreEnable(meta.getCurrentPage() < meta.getPageCount());
                                }
                            });
                }
            });


            adapter.setOnLoadMoreListener(new AbsRecyclerViewAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The same end check is made before any request: at page 2 of 2, no request is
                    // sent.
                    if (meta.getCurrentPage() > 0 && meta.getCurrentPage() + 1 > meta.getPageCount()) {
                        adapter.setHasMore(false);
                    } else {
                        HttpParams params = new HttpParams();
                        // The addition runs before the string concatenation, so current page 2
                        // gives "3".
                        params.put("page", meta.getCurrentPage() + 1 + "");
                        params.put("per-page", "10");
                        ApiClient.getSigned(getActivity(),
                                new UrlBuilder("/h5s").build(),
                                params,
                                new JsonCallback<H5FeatureList>(true, true, H5FeatureList.class) {
                                    @Override
                                    public void onResponse(boolean isFromCache, H5FeatureList result, Request request, @Nullable Response response) {
                                        try {
                                            // Appends rather than replacing; on a null result the
                                            // list and meta stay unchanged.
                                            featureList.addAll(result.getItems());
                                            meta = result.get_meta();
                                        } catch (Exception e) {

                                        } finally {
                                            adapter.notifyDataChanged();
                                            adapter.setHasMore(!(meta.getCurrentPage() >= meta.getPageCount()));
                                        }

                                    }
                                });
                    }
                }
            });


            // Called only after the refresh and load-more listeners are set up.
            refreshLayout.refresh();

        }
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view from its old container before the fragment's view is torn down.
        // A view can have only one parent, so this lets the next onCreateView return the same view
        // for a new container.
        if (fragmentView != null) {
            ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
        }
        super.onDestroyView();
    }
}
