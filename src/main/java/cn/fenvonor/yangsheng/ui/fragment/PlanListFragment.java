/*
 * Shows the user's plans in a paged vertical list with a load-more footer, plus a two-column grid
 * of recommended exercises, all built once and cached in mFragmentView. Loading goes through bus
 * events: pull-to-refresh, a login and the first creation each post PlanHolder, which replaces the
 * list with the first page, while the footer listener appends the next page. Both paths share the
 * meta field, whose current page and page count decide whether the footer stays clickable.
 * RecommendRefreshEvent reloads the grid, and the empty-state and exercise-list texts post
 * PlanActionEvent(1).
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.event.PlanActionEvent;
import cn.fenvonor.yangsheng.event.PlanHolder;
import cn.fenvonor.yangsheng.event.RecommendRefreshEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.model.HealthExercise;
import cn.fenvonor.yangsheng.model.Login;
import cn.fenvonor.yangsheng.model.Meta;
import cn.fenvonor.yangsheng.model.PlanList;
import cn.fenvonor.yangsheng.ui.adapter.PlanListAdapter;
import cn.fenvonor.yangsheng.ui.adapter.PlanListRecommendExerciseAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.widget.XSwipeRefreshLayout;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PlanListFragment extends BaseFragment {
    /**
     * Built on the first onCreateView and returned again on later calls, so the lists, adapters
     * and bus subscriber are set up once per fragment instance.
     */
    private View mFragmentView;
    /**
     * Paging state from the last plan response that carried items. It starts as a fresh Meta and
     * each such response replaces it. The footer listener and both onAfter handlers read it.
     */
    private Meta meta = new Meta();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_plan_list,null);
            TitleBar.createForView(mFragmentView).setTitle("我的计划").setBackVisible(false).setActionVisible(false);

            // Shared by the empty-list text and the booking text; both post the same
            // PlanActionEvent(1).
            final OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusHolder.getBus().post(new PlanActionEvent(1));
                }
            };
            final TextView emptyView = (TextView)mFragmentView.findViewById(R.id.text_empty);
            emptyView.setOnClickListener(clickListener);
            final TextView goBook = (TextView)mFragmentView.findViewById(R.id.go_book);
            goBook.setOnClickListener(clickListener);
            final XSwipeRefreshLayout swipeRefresh = (XSwipeRefreshLayout)mFragmentView.findViewById(R.id.swiperefreshlayout);
            final RecyclerView planRecycler = (RecyclerView) mFragmentView.findViewById(R.id.recyclerview_plan_list);
            planRecycler.setNestedScrollingEnabled(false);
            planRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // One-pixel grey divider between plan rows.
            planRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(Color.parseColor("#FFCACACC")).size(1).build());
            // Backing list for the plan adapter: the refresh handler replaces its contents and
            // load-more appends to it, and each is followed by notifyDataSetChanged.
            final List<cn.fenvonor.yangsheng.db.Plan> items = new ArrayList<>();
            final PlanListAdapter adapter = new PlanListAdapter(getActivity(), items);
            planRecycler.setAdapter(adapter);
            final OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads while no page has been read (current page 0 or less) or while a next
                    // page exists. With current page 2 of 3, 2 + 1 <= 3 holds and page 3 is
                    // requested.
                    if(meta.getCurrentPage() <= 0 || meta.getCurrentPage() + 1 <= meta.getPageCount()) {
                        // Detaches itself from the footer until the request ends, so repeated taps
                        // cannot send the same page twice; onAfter attaches it again or leaves it
                        // off.
                        mFragmentView.findViewById(R.id.load_more_text).setOnClickListener(null);
                        HttpParams params = new HttpParams();
                        params.put("page",""+(meta.getCurrentPage()+1));
                        params.put("per-page","3");
                        // Kept so the callback can re-arm the footer with this same listener.
                        final OnClickListener loadMoreListener = this;
                        ApiClient.getSigned(PlanListFragment.this, new ApiClient.UrlBuilder("/user-plans").build(), params, new JsonCallback<PlanList>(true, true, PlanList.class) {

                            @Override
                            public void onAfter(boolean isFromCache, @Nullable PlanList planList, Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onAfter(isFromCache, planList, call, response, e);
                                // More pages exist only after a page has loaded and it is not the
                                // last. After page 3 of 3 the footer reads all-loaded and has no
                                // listener.
                                int morePages = meta.getCurrentPage() > 0 && meta.getCurrentPage() < meta.getPageCount() ? 1 : 0;
                                final TextView view = ((TextView) mFragmentView.findViewById(R.id.load_more_text));
                                view.setOnClickListener(morePages > 0 ? loadMoreListener : null);
                                view.setText(morePages > 0 ? "点击加载更多" : "全部加载完毕");
                                // The booking prompt shows only while no plan is listed.
                                goBook.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
                            }

                            @Override
                            public void onResponse(boolean isFromCache, PlanList planList, Request request, @Nullable Response response) {
                                try {
                                    // Appends the page and then takes its meta. A response without
                                    // items throws here and the exception is swallowed, so items
                                    // and meta stay as they were. onAfter then re-arms the footer
                                    // from the old meta, and the same page can be requested again.
                                    items.addAll(planList.getItems());
                                    meta = planList.get_meta();
                                } catch (Exception e) {

                                } finally {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });

                    }
                }
            };
            // Armed from the start, so a tap before any response still loads; the first PlanHolder
            // refresh sets the footer again.
            mFragmentView.findViewById(R.id.load_more_text).setOnClickListener(listener);


            swipeRefresh.setColorSchemeColors(Color.parseColor("#FF8B4C39"));
            // Pull-to-refresh posts to the bus instead of loading directly, so it shares the one
            // PlanHolder handler with login and first creation.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    BusHolder.getBus().post(new PlanHolder());
                }
            });

            // 推荐列表
            final RecyclerView recommendRecycler = (RecyclerView)mFragmentView.findViewById(R.id.recycler_view_recommend);
            recommendRecycler.setNestedScrollingEnabled(false);
            // Two columns; with per-page 4 the recommendations fill two rows.
            recommendRecycler.setLayoutManager(new GridLayoutManager(getActivity(),2,GridLayoutManager.VERTICAL,false));
            final List<cn.fenvonor.yangsheng.model.HealthExerciseDetail> recommends = new ArrayList<>();
            final PlanListRecommendExerciseAdapter recommendAdapter = new PlanListRecommendExerciseAdapter(getActivity(),recommends);
            recommendRecycler.setAdapter(recommendAdapter);
            mFragmentView.findViewById(R.id.text_goto_exercise_list).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusHolder.getBus().post(new PlanActionEvent(1));
                }
            });


            // Each onEvent overload handles the bus event of its parameter type. The subscriber is
            // bound to this fragment's lifecycle before it is registered.
            BusHolder.bindLifeCycle(PlanListFragment.this,new EventSubscriber(){
                public void onEvent(PlanHolder unused){
                    HttpParams params= new HttpParams();
                    // Always asks for page 0, so a refresh drops any pages that load-more had
                    // appended.
                    params.put("page", "0");
                    params.put("per-page", "3");
                    // Requests this tab still has pending are dropped: a load-more would append its
                    // page to the new first page. This reload re-arms the footer.
                    OkHttpUtils.getInstance().cancelTag(PlanListFragment.this);
                    ApiClient.getSigned(PlanListFragment.this, new ApiClient.UrlBuilder("/user-plans").build(), params, new JsonCallback<PlanList>(true, true, PlanList.class) {

                        @Override
                        public void onAfter(boolean isFromCache, @Nullable PlanList planList, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onAfter(isFromCache, planList, call, response, e);
                            // Runs whether the request succeeded or failed, so the spinner stops
                            // and the empty text matches the current list.
                            adapter.notifyDataSetChanged();
                            swipeRefresh.setRefreshing(false);
                            planRecycler.requestLayout();
                            emptyView.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
                            // Corrects the footer that onResponse armed: if the new meta shows
                            // page 1 of 1, the footer loses its listener and reads all-loaded.
                            int morePages = meta.getCurrentPage() > 0 && meta.getCurrentPage() < meta.getPageCount() ? 1 : 0;
                            final TextView view = ((TextView) mFragmentView.findViewById(R.id.load_more_text));
                            view.setOnClickListener(morePages > 0 ? listener : null);
                            view.setText(morePages > 0 ? "点击加载更多" : "全部加载完毕");
                            goBook.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, PlanList planList, Request request, @Nullable Response response) {
                            try {
                                // Replaces the list, once its items are read: a response without
                                // them keeps the list and meta. The footer is armed here
                                // unconditionally and then corrected in onAfter from the new meta.
                                List<cn.fenvonor.yangsheng.db.Plan> plans = new ArrayList<>(planList.getItems());
                                items.clear();
                                items.addAll(plans);
                                meta = planList.get_meta();
                                final TextView view = ((TextView) mFragmentView.findViewById(R.id.load_more_text));
                                view.setOnClickListener(listener);
                                view.setText("点击加载更多");
                            } catch (Exception e) {

                            }
                        }
                    });

                }

                public void onEvent(RecommendRefreshEvent unused){
                    HttpParams params = new HttpParams();
                    params.put("is_recommend","1");
                    params.put("page","0");
                    params.put("per-page","4");
                    ApiClient.getSigned(this,new ApiClient.UrlBuilder("/healths").build(),params,new JsonCallback<HealthExercise>(true,true,HealthExercise.class){

                        @Override
                        public void onResponse(boolean isFromCache, HealthExercise healthExercise, Request request, @Nullable Response response) {
                            try{
                                // Clears before reading the items. A response without items
                                // therefore leaves the grid empty instead of keeping the old
                                // recommendations, and the exception is printed.
                                recommends.clear();
                                recommends.addAll(healthExercise.getItems());
                            }catch(Exception e){
                                e.printStackTrace();
                            }finally{
                                recommendAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                // A login reloads both the plan list and the recommendations.
                public void onEvent(Login unused){
                    BusHolder.getBus().post(new PlanHolder());
                    BusHolder.getBus().post(new RecommendRefreshEvent());
                }
            }).register();


            // Posted only after register, so the subscriber that was just bound receives the first
            // load of both lists.
            BusHolder.getBus().post(new PlanHolder());
            BusHolder.getBus().post(new RecommendRefreshEvent());
        }
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view from its container so a later onCreateView can return it to a
        // new one; Android refuses to add a view that still has a parent.
        if(mFragmentView != null) {
            ((ViewGroup)mFragmentView.getParent()).removeView(mFragmentView);
        }
        super.onDestroyView();
    }
}
