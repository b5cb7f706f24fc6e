/*
 * Shows the cause of a pain condition and a two-column grid of related exercise videos. init reads
 * the id and the optional name from the intent extras and wires the grid to an adapter that shares
 * healthExerciseList. It then requests /pains with that id through a signed call. onResponse fills
 * in the name when none was passed, appends the exercises and sets the cause text. onAfter toggles
 * the empty hint and posts an AvatarChangedEvent half a second later.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.event.AvatarChangedEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.HealthExerciseDetail;
import cn.fenvonor.yangsheng.model.PainDetail;
import cn.fenvonor.yangsheng.ui.adapter.PainExerciseAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class PainDetailActivity extends XSwipeBackActivity {

    @Bind(R.id.pain_detail_pain_name)
    TextView tv_painName;
    @Bind(R.id.pain_detail_pain_cause)
    TextView tv_painCause;
    @Bind(R.id.pain_detail_pain_video)
    TextView tv_painVideo;
    @Bind(R.id.pain_detail_video_empty)
    TextView tv_noVideo;

    @Bind(R.id.pain_detail_recycler)
    RecyclerView recycler;

    /**
     * The adapter reads this same list instance. The list is only appended to, so new items appear
     * once notifyDataSetChanged runs.
     */
    private List<HealthExerciseDetail> healthExerciseList = new ArrayList<>();
    private PainExerciseAdapter adapter;

    private int painId;
    /**
     * Null until it is set from the extras or from the response. showPainName reads it.
     */
    private String painName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pain_detail;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this)
                .setTitle(painName)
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
        // Opens LoadingActivity before the request is made, while this activity keeps setting
        // itself up.
        startActivity(new Intent(YsApp.getInstance(), LoadingActivity.class));

        Bundle bundle = getIntent().getExtras();

        // The id extra must be a decimal string; for example, "12" gives painId 12. A missing or
        // non-numeric value makes parseInt throw here, and init stops.
        painId = Integer.parseInt(bundle.getString("id"));

        try {
            painName = bundle.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 没有传 name 的入口（收藏、广告、推送）在详情返回后用服务器的名称
        if (painName != null) {
            showPainName();
        }

        recycler.setHasFixedSize(true);

        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter gets the list itself, not a copy taken here, so later additions to
        // healthExerciseList reach it.
        adapter = new PainExerciseAdapter(this, healthExerciseList);
        recycler.setAdapter(adapter);

        HttpParams params = new HttpParams();
        params.put("id", painId + "");
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/pains").build(), params, new JsonCallback<PainDetail>(true, true, PainDetail.class) {
            @Override
            public void onAfter(boolean isFromCache, @Nullable PainDetail data, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onAfter(isFromCache, data, call, response, e);

                // Show the "no related videos" hint when the list is empty
                try {
                    // data is null when the request yields no result. The catch then absorbs the
                    // null access, and the hint keeps its layout state. With 3 exercises the hint
                    // is hidden and blanked; with 0 it shows.
                    tv_noVideo.setVisibility(data.getHealth().size() > 0 ? View.GONE : View.VISIBLE);
                    tv_noVideo.setText(data.getHealth().size() > 0 ? "" : "暂无相关视频");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // new Handler() binds to the looper of the thread running onAfter, so the event is
                // posted on that thread 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusHolder.getBus().post(new AvatarChangedEvent());
                    }
                }, 500);
            }

            @Override
            public void onResponse(boolean isFromCache, PainDetail painDetail, Request request, @Nullable Response response) {
                try {
                    // The name is filled in only when no name extra was passed, so a passed name
                    // is never overwritten.
                    if (painName == null) {
                        painName = painDetail.getName();
                        showPainName();
                    }
                    // Each call appends rather than replaces. If painDetail or its health list is
                    // null, the exception also skips the cause text, since that line comes after.
                    healthExerciseList.addAll(painDetail.getHealth());
                    tv_painCause.setText(painDetail.getPain());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs even when reading the response failed, so the grid redraws with
                    // whatever the list holds.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * For a name X the texts read "X的致病原因" and "X的保健视频". The view with id text gets the bare name
     * and must be present, or the setText call on it fails.
     */
    private void showPainName() {
        tv_painName.setText(String.format("%s的致病原因", painName));
        tv_painVideo.setText(String.format("%s的保健视频", painName));
        ((TextView) findViewById(R.id.text)).setText(painName);
    }

}
