/*
 * Shows the user's feedback thread as a list pinned to the bottom, loads older entries page by
 * page through pull-to-refresh, and posts new feedback typed into the input box. init builds the
 * adapter over the shared feedbackList, wires the refresh listener, the list, the text watcher and
 * the submit button, and only then starts a refresh. Each loaded page is reversed and inserted at
 * the front of the list, and meta records paging so that later pulls fetch the next page or stop.
 * Submitted text is appended at the end once the server returns a non-empty reply.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.model.Feedback;
import cn.fenvonor.yangsheng.model.FeedbackList;
import cn.fenvonor.yangsheng.model.Meta;
import cn.fenvonor.yangsheng.ui.adapter.FeedbackAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.widget.XSwipeRefreshLayout;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.lzy.okhttputils.model.HttpParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * desc   :用户意见反馈
 * </pre>
 */

public class FeedbackActivity extends XSwipeBackActivity {

    /**
     * Wraps the same feedbackList instance that the callbacks change in place, so it must be
     * notified after each insert.
     */
    private FeedbackAdapter feedbackAdapter;

    @Bind(R.id.feedback_recycler)
    RecyclerView recyclerView;

    @Bind(R.id.feedback_content_input)
    EditText et_contentInput;

    @Bind(R.id.feedback_submit)
    TextView tv_submitBtn;

    @Bind(R.id.feedback_swipe_refresh)
    XSwipeRefreshLayout refreshLayout;

    /**
     * Pages that come in later are inserted at index 0, while new submissions are added at the
     * end, so the list grows at both ends.
     */
    private List<Feedback> feedbackList = new ArrayList<>();
    /**
     * Replaced by the meta of each successful page response; until then it is a fresh Meta, and
     * the refresh listener treats a current page of 0 or less as nothing loaded yet.
     */
    private Meta meta;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initTitleBar() {
        // Back closes the activity through the swipe-back exit; title and action taps are ignored.
        TitleBar.createForActivity(this)
                .setTitle("意见反馈")
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        scrollToFinishActivity();
                    }

                    @Override
                    public void onTitleClick() {

                    }

                    @Override
                    public void onActionClick() {

                    }
                });
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        feedbackAdapter = new FeedbackAdapter(this,feedbackList);
        feedbackAdapter.setIsMultiType(true);

        meta = new Meta();

        // Fully opaque red for the refresh spinner.
        refreshLayout.setColorSchemeColors(Color.argb(255,255,0,0));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops without a request once a page has loaded and the next page number would
                // pass pageCount. For example, with currentPage 3 and pageCount 3, the next page
                // is 4, which is greater than 3, so only the spinner is cleared. With currentPage
                // 0, page 1 is always requested.
                if(meta.getCurrentPage() > 0 && (meta.getCurrentPage()+1) > meta.getPageCount()){
                    refreshLayout.setRefreshing(false);
                }else {

                    HttpParams params = new HttpParams();
                    // Requests the page after the current one, with a fixed page size of 10.
                    params.put("page",(meta.getCurrentPage()+1)+" ");
                    params.put("per-page","10");
                    ApiClient.getSigned(this, new ApiClient.UrlBuilder("/feedbacks").build(), params
                            , new JsonCallback<FeedbackList>(true,true,FeedbackList.class) {
                                @Override
                                public void onResponse(boolean isFromCache, FeedbackList result, Request request, @Nullable Response response) {
                                    try {
                                        // Reverses the page and places it before the entries
                                        // already shown. For example, items [x, y] become [y, x]
                                        // ahead of the existing rows.
                                        Collections.reverse(result.getItems());
                                        feedbackList.addAll(0,result.getItems());

                                        // Reached only if the items were inserted, so paging
                                        // advances only after data actually arrived.
                                        meta = result.get_meta();
                                    }catch (Exception e){
                                        // The finally block still runs after this return, so the
                                        // adapter is refreshed and the spinner stops even when the
                                        // result or its items are null; meta stays unchanged, so
                                        // the next pull asks for the same page again.
                                        return;
                                    }finally {
                                        feedbackAdapter.notifyDataChanged();
                                        feedbackAdapter.setHasMore(true);
                                        refreshLayout.setRefreshing(false);
                                    }
                                }
                            });
                }

            }
        });

        //配置底部评论
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Fills the list from the bottom, keeping the last entries next to the input box.
        linearLayoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // A divider of size 0 leaves no visible gap between rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(0).build());

        recyclerView.setAdapter(feedbackAdapter);
        recyclerView.scrollToPosition(feedbackAdapter.getItemCount() -1);

        //监听输入,一旦有变动,则滚动到列表底部
        et_contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit in the input keeps the last row in view.
                recyclerView.scrollToPosition(feedbackAdapter.getItemCount() -1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed first, so whitespace-only input sends nothing.
                if(!TextUtils.isEmpty(et_contentInput.getText().toString().trim())){
                    // Detaching the listener means repeated taps cannot post the same text again
                    // while this request is in flight.
                    tv_submitBtn.setOnClickListener(null);

                    //创建用户反馈内容
                    HttpParams params = new HttpParams();

                    params.put("nick_name",(String)PreferencesUtils.getValue(FeedbackActivity.this,"nickname",""));
                    // Captured once, so the row added later shows exactly what was posted, even if
                    // the box changes in the meantime.
                    final String content = et_contentInput.getText().toString().trim();
                    params.put("content",content);

                    // restored on the submit button once the request has finished
                    final View.OnClickListener listener = this;
                    ApiClient.postSigned(this, new ApiClient.UrlBuilder("/feedbacks").build(), params
                            , new JsonCallback<String>(true,true,String.class) {
                                @Override
                                public void onResponse(boolean isFromCache, String feedback, Request request, @Nullable Response response) {
                                    // A non-empty reply counts as success; on an empty reply no
                                    // row is added, but the button is still restored afterwards.
                                    if(!TextUtils.isEmpty(feedback)){
                                        // The row shows the content as it was sent.
                                        String contentStr = content;
                                        if(!contentStr.equalsIgnoreCase("")){
                                            // Only the content is set on the local row; no other
                                            // Feedback field is filled from the reply.
                                            Feedback item = new Feedback();
                                            item.setContent(contentStr);
                                            feedbackList.add(item);

                                            feedbackAdapter.notifyDataSetChanged();
                                            // Clearing the box fires onTextChanged, which scrolls
                                            // to the row just appended.
                                            et_contentInput.setText("");
                                        }
                                    }
                                }

                                @Override
                                public void onAfter(boolean isFromCache, @Nullable String t, Call call, @Nullable Response response, @Nullable Exception e) {
                                    super.onAfter(isFromCache, t, call, response, e);
                                    // Puts back the same click listener, so the button works again
                                    // whether or not a row was added.
                                    tv_submitBtn.setOnClickListener(listener);
                                }
                            });
                }
            }
        });

        // Requested only after the adapter, the list and all listeners are in place.
        refreshLayout.refresh();

    }

}
