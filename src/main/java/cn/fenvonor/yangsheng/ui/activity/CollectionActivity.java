/*
 * Shows the user's saved items in a paged list from the signed "/user-collects" endpoint, with
 * pull-to-refresh, load-more, and a select-and-delete mode. A refresh requests page 0 and replaces
 * the contents of the shared list, while load-more requests the page after meta's current page and
 * appends to it. Each reply stores its meta, and the load-more guard and has-more checks read that
 * meta. The title action switches the adapter's selection mode and shows the delete button only
 * while selecting. init reads the bound views and ends by starting the first refresh.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.CollectionList;
import cn.fenvonor.yangsheng.model.CollectionModel;
import cn.fenvonor.yangsheng.model.Meta;
import cn.fenvonor.yangsheng.ui.adapter.CollectionAdapter;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.widget.XSwipeRefreshLayout;

import com.lzy.okhttputils.model.HttpParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends XSwipeBackActivity {

    @Bind(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.collection_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.collection_delete)
    TextView deleteButton;

    /**
     * Paging state from the latest parsed reply, replaced by each response that parses, so every
     * end-of-list check reads the page that arrived last.
     */
    private Meta meta = new Meta();
    /**
     * Handed to the adapter at construction and changed in place; final keeps the adapter and the
     * callbacks on the same list.
     */
    final List<CollectionModel> mCollectionModels = new ArrayList<>();
    CollectionAdapter mCollectionAdapter;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initTitleBar() {
        final TitleBar titleBar = TitleBar.createForActivity(this).setTitle("我的收藏").setBackVisible(true)
                .setActionVisible(true).setActionIcon(0).setActionText("编辑");
        titleBar.setListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                scrollToFinishActivity();
            }

            @Override
            public void onActionClick() {
                // Each tap flips both the label and the adapter's mode; the button's visibility is
                // then read back from the adapter, so it matches the mode it ends in.
                if (mCollectionAdapter.isSelectable()){
                    titleBar.setActionText("编辑");
                    mCollectionAdapter.setSelectable(false);
                }else {
                    titleBar.setActionText("完成");
                    mCollectionAdapter.setSelectable(true);
                }
                deleteButton.setVisibility(mCollectionAdapter.isSelectable()?View.VISIBLE:View.GONE);
            }

            @Override
            public void onTitleClick() {

            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Created before the listeners below, which call into it.
        mCollectionAdapter = new CollectionAdapter(this,mCollectionModels);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(1).color(Color.parseColor("#FFCACACC")).build());
        mRecyclerView.setAdapter(mCollectionAdapter);
        // 设置刷新动画的颜色
        mSwipeRefreshLayout.setColorSchemeColors(android.graphics.Color.parseColor("#FF8B4C39"));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HttpParams params = new HttpParams();
                // Refresh always restarts at page 0 with 20 per page; load-more then continues
                // from the meta this reply returns.
                params.put("page","0");
                params.put("per-page","20");
                String url = new ApiClient.UrlBuilder("/user-collects").build();
                ApiClient.getSigned(CollectionActivity.this, url, params, new JsonCallback<CollectionList>(true,true,CollectionList.class) {
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable CollectionList collectionList, Call call, @Nullable Response response, @Nullable Exception e) {
                        handleAfter(isFromCache,collectionList,call,response,e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, CollectionList collectionList, Request request, @Nullable Response response) {
                        handleResponse(isFromCache,collectionList,request,response);
                    }

                    private void handleAfter(boolean isFromCache, @Nullable CollectionList collectionList, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache,collectionList,call,response,e);
                        // With currentPage 3 and pageCount 3, 3 + 1 > 3, so has-more is cleared; a
                        // currentPage of 0 skips the test.
                        if (meta.getCurrentPage() > 0 && meta.getCurrentPage() + 1 > meta.getPageCount()){
                            mCollectionAdapter.setHasMore(false);
                        }
                        // Load-more is switched on once the refresh has finished, whether or not
                        // the reply parsed.
                        mCollectionAdapter.setLoadMoreEnable(true);
                        // An empty list shows the no-collection prompt in the load-more row.
                        if (mCollectionModels.size() == 0){
                            mCollectionAdapter.setLoadMoreText("您还没有收藏信息,赶快去收藏吧!");
                        }
                    }

                    private void handleResponse(boolean isFromCache, CollectionList collectionList, Request request, @Nullable Response response) {
                        try{
                            // Clear then add swaps the contents for the first page. A null reply
                            // (a failed request) throws before the clear, so the rows shown stay;
                            // the finally block still stops the spinner and redraws.
                            List<CollectionModel> items = collectionList.getItems();
                            mCollectionModels.clear();
                            mCollectionModels.addAll(items);
                            // Stored only when parsing gets this far, so a failed reply keeps the
                            // old paging state.
                            meta = collectionList.get_meta();
                            // The first page again: more may follow, until handleAfter finds the end.
                            mCollectionAdapter.setHasMore(true);
                        }catch (Exception e){

                        }finally {
                            // Runs on every path, so the spinner stops and the list redraws even
                            // when the reply could not be read.
                            mSwipeRefreshLayout.setRefreshing(false);
                            mCollectionAdapter.notifyDataChanged();
                        }
                    }
                });
            }
        });
        mCollectionAdapter.setOnLoadMoreListener(new AbsRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same end test as the refresh: currentPage 2 with pageCount 2 gives 3 > 2, so no
                // request is sent.
                if (meta.getCurrentPage() > 0 && meta.getCurrentPage() + 1 > meta.getPageCount()){
                    mCollectionAdapter.setHasMore(false);
                }else{
                    HttpParams params = new HttpParams();
                    // Evaluated left to right, so currentPage 2 yields the integer 3 and then the
                    // string "3", not "21".
                    params.put("page",meta.getCurrentPage()+1+"");
                    params.put("per-page","20");
                    String url = new ApiClient.UrlBuilder("/user-collects").build();
                    ApiClient.getSigned(CollectionActivity.this, url, params, new JsonCallback<CollectionList>(true,true,CollectionList.class) {
                        @Override
                        public void onAfter(boolean isFromCache, @Nullable CollectionList collectionList, Call call, @Nullable Response response, @Nullable Exception e) {
                            handleAfter(isFromCache,collectionList,call,response,e);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, CollectionList collectionList, Request request, @Nullable Response response) {
                            handleResponse(isFromCache,collectionList,request,response);
                        }

                        private void handleAfter(boolean isFromCache, @Nullable CollectionList collectionList, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onAfter(isFromCache,collectionList,call,response,e);
                            // The redraw happens here, because handleResponse only appends without
                            // notifying the adapter.
                            mCollectionAdapter.notifyDataChanged();
                            // A looser end test than the guard above: page 2 of 3 gives true, and
                            // page 3 of 3 gives false.
                            mCollectionAdapter.setHasMore(meta.getCurrentPage() < meta.getPageCount());
                            if (mCollectionModels.size() == 0){
                                mCollectionAdapter.setLoadMoreText("您还没有收藏信息,赶快去收藏吧!");
                            }
                        }

                        private void handleResponse(boolean isFromCache, CollectionList collectionList, Request request, @Nullable Response response) {
                            try {
                                // A null reply throws here and is caught, leaving both the rows
                                // and meta as they were.
                                mCollectionModels.addAll(collectionList.getItems());
                                meta = collectionList.get_meta();
                            }catch (Exception e){

                            }
                        }
                    });
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is detached while a delete request is running
                deleteButton.setOnClickListener(null);
                // The selected ids come as one string; an empty string means nothing is selected.
                String id = mCollectionAdapter.getSelections();
                if (!TextUtils.isEmpty(id)){
                    HttpParams params = new HttpParams();
                    params.put("ids",id);
                    // Kept so the callback, which runs later, can attach this same listener again.
                    final View.OnClickListener listener = this;
                    // The path is fixed, and the ids parameter carries the actual selection.
                    String url = new ApiClient.UrlBuilder("/user-collects/1").build();
                    ApiClient.deleteSigned(CollectionActivity.this, url, params, new JsonCallback<String>(false,false,String.class) {
                        @Override
                        public void onAfter(boolean isFromCache, @Nullable String result, Call call, @Nullable Response response, @Nullable Exception e) {
                            handleAfter(isFromCache,result,call,response,e);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                            handleResponse(isFromCache,result,request,response);
                        }

                        private void handleAfter(boolean isFromCache, @Nullable String result, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onAfter(isFromCache,result,call,response,e);
                            // Reattached in onAfter, once response handling is done, so the button
                            // works again for the next delete.
                            deleteButton.setOnClickListener(listener);
                        }

                        private void handleResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                            // An empty body counts as failure and only shows a toast; otherwise
                            // the selected rows are removed locally without refetching.
                            if (TextUtils.isEmpty(result)){
                                YsApp.getInstance().showToast("删除失败");
                            }else{
                                mCollectionAdapter.deleteSelected();
                            }
                        }
                    });
                } else {
                    // Nothing was selected, so no request runs and the listener goes back on
                    // straight away.
                    deleteButton.setOnClickListener(this);
                }
            }
        });
        // Starts the first load through the same path as a pull refresh.
        mSwipeRefreshLayout.refresh();
    }
}
