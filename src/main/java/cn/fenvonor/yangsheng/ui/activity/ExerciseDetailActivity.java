/*
 * Shows one health exercise. init reads the launch extras, builds the font slider, video player,
 * network dialog and two grids, and then, when a positive id is present, fetches the exercise and
 * fills four collapsible sections, the plan progress line and the praise, collect and share bar.
 * The video id comes either from the extras for a local launch or from the fetched video URL.
 * goPlay plays it on the player handed over in onInitializationSuccess. When playback completes
 * with a plan, completion is reported and a score dialog from createScoreDialog is shown.
 * PlanHolder events that carry a plan reopen or close the page. Lifecycle, key and configuration
 * callbacks are forwarded to the player manager.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.AppCore;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.db.Plan;
import cn.fenvonor.yangsheng.event.PlanHolder;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.model.HealthExerciseDetail;
import cn.fenvonor.yangsheng.ui.adapter.PlanListRecommendExerciseAdapter;
import cn.fenvonor.yangsheng.ui.adapter.RelatedAcupointAdapter;
import cn.fenvonor.yangsheng.ui.dialog.PromptDialog;
import cn.fenvonor.yangsheng.ui.dialog.ShareDialog;
import cn.fenvonor.yangsheng.ui.titlebar.BottomBar;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.view.font.FontSliderBar;
import cn.fenvonor.yangsheng.ui.view.font.FontSliderConfigurator;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.CountFormatter;
import cn.fenvonor.yangsheng.util.HtmlUtils;
import cn.fenvonor.yangsheng.util.RegexUtils;

import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.plugin.YoukuPlayerListener;

import in.srain.cube.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExerciseDetailActivity extends XSwipeBackActivity {

    @Bind(R.id.do_it)
    TextView doIt;
    @Bind(R.id.acupoint_list)
    RecyclerView relatedAcupoinRecyclerView;
    @Bind(R.id.exercise_list)
    RecyclerView relatedExerciseRecyclerView;
    @Bind(R.id.related_acupoint)
    CheckBox relatedAcupoint;
    @Bind(R.id.introduction)
    CheckBox introduction;
    @Bind(R.id.attention)
    CheckBox attention;
    @Bind(R.id.related_exercise)
    CheckBox relatedExercise;
    @Bind(R.id.finish_text)
    TextView finishText;
    @Bind(R.id.praise)
    TextView praiseText;
    @Bind(R.id.collect)
    TextView collectText;
    @Bind(R.id.share)
    TextView shareText;
    @Bind(R.id.related_acupoint_text)
    TextView mRelatedAcupointText;
    @Bind(R.id.introduction_text)
    TextView mIntroductionText;
    @Bind(R.id.attention_text)
    TextView mAttentionText;
    @Bind(R.id.related_exercise_text)
    TextView mRelatedExerciseText;
    @Bind(R.id.attention_text_desc)
    TextView attentionTextDesc;
    @Bind(R.id.no_related_exercise_method)
    TextView noIntroductionText;
    @Bind(R.id.no_related_exercise)
    TextView noRelatedExercise;
    @Bind(R.id.no_related_acupoint)
    TextView noRelatedAcupointText;
    private static final String TAG = "ExerciseDetailActivity";
    @Bind(R.id.exercise_detail_heping_play)
    TextView tv_bg;
    @Bind(R.id.full_holder)
    YoukuPlayerView mYoukuPlayerView;
    /**
     * Created in initTitleBar. The detail response later sets the exercise name on it, and the
     * share action reads that title back. The fullscreen callbacks hide and show it.
     */
    private TitleBar titleBarHolder;

    /**
     * Comes from the "_Plan" extra and is null when no plan was passed. When null, the title
     * action is hidden, the main button becomes plan setup, and playback completion shows the
     * no-plan dialog instead of reporting progress.
     */
    private Plan mPlan;
    /**
     * Null until onInitializationSuccess runs, and goPlay uses it without a check. Any path that
     * calls goPlay therefore has to happen after player initialization.
     */
    private YoukuPlayer youkuPlayer;
    /**
     * Picks the day number in the score dialog. Example with finshDay 4: a first completion
     * answered "add" shows 5 and sets this to true. A later "normal" answer then also shows 5. A
     * "normal" answer without an earlier "add" on this page shows 4.
     */
    private boolean isPlayFinishByCurrentPage;
    /**
     * Parsed from the string extra "health_id". It stays 0 when the extra is missing or not a
     * number, and then the detail request is skipped.
     */
    private int mHealthId;
    /**
     * Set from the server's count when the detail arrives. A successful praise displays this plus
     * one, without storing the new value.
     */
    private int praise;
    private String title;
    private String desc;
    private String img;
    private long finished;
    private long finshDay;
    private ShareDialog mScoreDialog;
    private PromptDialog mNetworkDialog;
    /**
     * Filled from the "video_id" extra on a local launch, or cut from the video URL in the detail
     * response. goPlay passes whatever it holds at call time.
     */
    private String mVid = null;
    private boolean isFromLocal;
    @Bind(R.id.exercise_detail_webview)
    WebView webView;
    /**
     * Created in initPlayer. Every lifecycle and input override below forwards to it, so
     * initPlayer has to run inside init before any of those callbacks can arrive.
     */
    private YoukuBasePlayerManager mBasePlayerManager;
    @Bind(R.id.exercise_font_slider_bar)
    FontSliderBar mFontSliderBar;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise_detail;
    }

    /**
     * 调节页面字体的大小
     */
    private void initFontSliderBar() {
        // Applies the slider configuration before attaching the listener. Each index change then
        // resizes every text, and updates the label with the same index.
        FontSliderConfigurator.configure(this, mFontSliderBar);
        mFontSliderBar.setFontSliderListener(new FontSliderBar.FontSliderListener() {
            @Override
            public void onIndexChanged(FontSliderBar fontSliderBar, int progress) {
                setTextViewSize(progress);
                fontSliderBar.updateLabel(progress);
            }
        });
    }

    /**
     * 调节文字大小
     */
    private void setTextViewSize(int progress) {
        // Each slider step adds 1 sp to three base sizes: 18 for section headers, 16 for the open
        // or close labels and 14 for body texts. The web view zoom grows 10 percent per step.
        // Example with progress 2: headers 20, labels 18, bodies 16, web zoom 120.
        relatedAcupoint.setTextSize(18 + progress * 1);
        introduction.setTextSize(18 + progress * 1);
        attention.setTextSize(18 + progress * 1);
        relatedExercise.setTextSize(18 + progress * 1);
        mRelatedExerciseText.setTextSize(16 + progress * 1);
        mAttentionText.setTextSize(16 + progress * 1);
        mIntroductionText.setTextSize(16 + progress * 1);
        mRelatedAcupointText.setTextSize(16 + progress * 1);
        noIntroductionText.setTextSize(14 + progress * 1);
        noRelatedAcupointText.setTextSize(14 + progress * 1);
        noRelatedExercise.setTextSize(14 + progress * 1);
        attentionTextDesc.setTextSize(14 + progress * 1);
        finishText.setTextSize(14 + progress * 1);
        webView.getSettings().setTextZoom(100 + 10 * progress);
    }

    @Override
    protected void initTitleBar() {
        // setActionVisible reads mPlan at the moment this chain runs, so the plan action appears
        // only if mPlan was already assigned by then.
        titleBarHolder = TitleBar.createForActivity(this)
                .setTitle("养生操详情")
                .setActionText("设置计划")
                .setActionIconWithPadding(R.drawable.icon_plan_setting, 2)
                .setBackVisible(true)
                .setActionVisible(mPlan != null)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        scrollToFinishActivity();
                    }

                    @Override
                    public void onActionClick() {
                        try {
                            if (mPlan != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("plan_id", mPlan.getPlan_id());
                                bundle.putInt("health_id", mHealthId);
                                // Sends both the plan id and the exercise id. An empty login
                                // cookie routes to LoginActivity instead of PlanSettingActivity.
                                ActivityUtils.startActivityWithExtras(ExerciseDetailActivity.this, TextUtils.isEmpty(YsApp.getInstance().getLoginCookie()) ? LoginActivity.class : PlanSettingActivity.class, bundle);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onTitleClick() {

                    }
                });
    }

    /**
     * The four section toggles. The accordion listener walks this array to uncheck the others, and
     * the last line of init checks the first entry to open it.
     */
    private int[] mCheckBoxIds = {
            R.id.related_acupoint,
            R.id.introduction,
            R.id.attention,
            R.id.related_exercise
    };

    @Override
    protected void init(Bundle bundle) {

        Bundle extras = getIntent().getExtras();
        // Any failure in this block, including absent extras or a non-numeric health_id, ends in
        // the empty catch and leaves the defaults: mHealthId 0 and mPlan null. isFromLocal and
        // mVid are read before the parse, so a local launch keeps its video id even when health_id
        // is missing.
        try {
            // 从离线缓存（CachedActivity）打开：没有 health_id，播放缓存的视频
            isFromLocal = extras.getBoolean("isFromLocal");
            if (isFromLocal) {
                mVid = extras.getString("video_id");
            }
            mHealthId = Integer.parseInt(extras.getString("health_id"));
            mPlan = (Plan) extras.getSerializable("_Plan");
        } catch (Exception e) {

        }
        YsApp.configureWebCache(webView);

        initFontSliderBar();
        // initPlayer creates mBasePlayerManager, and setPlayerListener is called on it further
        // down. initNetworkDialog creates mNetworkDialog, which the play button and the detail
        // response both show. Both must therefore run before those uses.
        initPlayer(doIt);
        initNetworkDialog();

        isPlayFinishByCurrentPage = false;

        relatedAcupoinRecyclerView.setNestedScrollingEnabled(false);
        // A three-column grid. Nested scrolling is switched off so the list does not run its own
        // nested scroll.
        relatedAcupoinRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));

        // The detail response clears and refills this same list and then calls
        // notifyDataSetChanged on the adapter built from it. Replacing the list object would cut
        // that link.
        final List acupointItems = new ArrayList<>();
        final RelatedAcupointAdapter acupointAdapter = new RelatedAcupointAdapter(this, acupointItems);
        relatedAcupoinRecyclerView.setAdapter(acupointAdapter);


        relatedExerciseRecyclerView.setNestedScrollingEnabled(false);
        relatedExerciseRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));

        final List exerciseItems = new ArrayList<>();
        final PlanListRecommendExerciseAdapter exerciseAdapter = new PlanListRecommendExerciseAdapter(this, exerciseItems);
        relatedExerciseRecyclerView.setAdapter(exerciseAdapter);

        // Accordion behaviour: checking one box unchecks the other three. Each uncheck fires that
        // box's listener again with isChecked false, which only refreshes visibility. Unchecking the open
        // box leaves every section closed.
        for (final int id : mCheckBoxIds) {
            CheckBox checkBox = (CheckBox) findViewById(id);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // 只保留一个展开的分组
                    if (isChecked) {
                        for (int cid : mCheckBoxIds) {
                            CheckBox cBox = (CheckBox) findViewById(cid);
                            cBox.setChecked(cid == compoundButton.getId());
                        }
                    }

                    // Visibility is recomputed from all four boxes' current states, not from
                    // isChecked. The outcome is therefore the same whichever nested listener call
                    // finishes last. Each list and its "none" text are shown together, and
                    // bringToFront in the detail response decides which one is on top.
                    relatedAcupoinRecyclerView.setVisibility(relatedAcupoint.isChecked() ? View.VISIBLE : View.GONE);
                    noRelatedAcupointText.setVisibility(relatedAcupoint.isChecked() ? View.VISIBLE : View.GONE);
                    mRelatedAcupointText.setText(relatedAcupoint.isChecked() ? R.string.close : R.string.open);

                    webView.setVisibility(introduction.isChecked() ? View.VISIBLE : View.GONE);
                    noIntroductionText.setVisibility(introduction.isChecked() ? View.VISIBLE : View.GONE);
                    mIntroductionText.setText(introduction.isChecked() ? R.string.close : R.string.open);

                    attentionTextDesc.setVisibility(attention.isChecked() ? View.VISIBLE : View.GONE);
                    mAttentionText.setText(attention.isChecked() ? R.string.close : R.string.open);

                    relatedExerciseRecyclerView.setVisibility(relatedExercise.isChecked() ? View.VISIBLE : View.GONE);
                    noRelatedExercise.setVisibility(relatedExercise.isChecked() ? View.VISIBLE : View.GONE);
                    mRelatedExerciseText.setText(relatedExercise.isChecked() ? R.string.close : R.string.open);
                }
            });
        }

        // The count starts empty and is filled from the detail response.
        praiseText.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable.like_unselected), null, null, null);
        praiseText.setCompoundDrawablePadding(LocalDisplay.dp2px(6));
        praiseText.setText(new StringBuilder(""));
        praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is removed for the duration of the request, so a second tap cannot
                // send a second praise. onAfter puts it back once the request ends, whatever the
                // outcome.
                praiseText.setOnClickListener(null);
                HttpParams params = new HttpParams();
                params.put("act", "praise");
                params.put("id", mHealthId + "");
                // Keeps a reference to this anonymous listener so the callback can reattach the
                // same object.
                final View.OnClickListener listener = this;
                ApiClient.putSigned(ExerciseDetailActivity.this, new ApiClient.UrlBuilder("/healths").build(), params, new JsonCallback<String>(true, true, String.class) {
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String result, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, result, call, response, e);
                        praiseText.setOnClickListener(listener);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String content, Request request, @Nullable Response response) {


                        if (!TextUtils.isEmpty(content)) {
                            praiseText.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable.like_selected), null, null, null);
                            // Shows the fetched count plus one. For example, 99 fetched shows
                            // formatCount(100).
                            praiseText.setText(CountFormatter.formatCount(praise + 1));
                        }
                    }
                });
            }
        });


        // The default icon and label only. A click handler is attached in the detail response, and
        // only when the exercise is not yet collected.
        collectText.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable.collect_default), null, null, null);
        collectText.setCompoundDrawablePadding(LocalDisplay.dp2px(6));
        collectText.setText("收藏");

        // StateListDrawable uses the first entry whose states match. The pressed entry has to come
        // first, because the empty state set matches every state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, BottomBar.createIconDrawable(R.drawable.share_selected));
        stateListDrawable.addState(new int[]{}, BottomBar.createIconDrawable(R.drawable.share_default));
        shareText.setCompoundDrawablesWithIntrinsicBounds(stateListDrawable, null, null, null);
        shareText.setCompoundDrawablePadding(LocalDisplay.dp2px(6));
        shareText.setText("分享");
        shareText.setTextColor(BottomBar.createTextColors());

        // A local launch without a numeric id skips this request. The sections then stay empty,
        // while the player and its completion listener are still set up.
        if (mHealthId > 0) {
            HttpParams params = new HttpParams();
            params.put("id", mHealthId + "");
            ApiClient.getSigned(ExerciseDetailActivity.this, new ApiClient.UrlBuilder("/healths").build(), params, new JsonCallback<HealthExerciseDetail>(true, true, HealthExerciseDetail.class) {
                @Override
                public void onResponse(boolean isFromCache, final HealthExerciseDetail exerciseDetail, Request request, @Nullable Response response) {
                    if (exerciseDetail == null) {
                        // A null detail closes the page.
                        scrollToFinishActivity();
                    } else {
                        title = exerciseDetail.getName();
                        titleBarHolder.setTitle(title);

                        try {
                            // 从视频地址中截取优酷视频 id
                            mVid = RegexUtils.findFirst(exerciseDetail.getVideo_url(), "id_\\w+(=*)").substring(3);
                            // On Wi-Fi playback starts at once. Otherwise the prompt asks first:
                            // confirm opens system settings, and cancel plays anyway. Any
                            // exception from the id lookup above lands in the catch below, which
                            // skips autoplay but lets the rest of the page fill.
                            if (AppCore.isWifiConnected(ExerciseDetailActivity.this))
                            {
                                goPlay();
                                tv_bg.requestLayout();
                                // Hides the tv_bg overlay two seconds after playback is requested.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_bg.setVisibility(View.GONE);
                                    }
                                },2000);
                            }
                            else
                            {
                                mNetworkDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        acupointItems.clear();
                        acupointItems.addAll(exerciseDetail.getAcupoint());
                        acupointAdapter.notifyDataSetChanged();


                        // Both views are made visible together by the section toggle, so only the
                        // stacking order decides whether the grid or "无相关穴位" is seen.
                        if (acupointItems.size() > 0) {
                            relatedAcupoinRecyclerView.bringToFront();
                        } else {
                            noRelatedAcupointText.bringToFront();
                            noRelatedAcupointText.setText("无相关穴位");
                        }

                        if (TextUtils.isEmpty(exerciseDetail.getIntroduction())) {
                            noIntroductionText.bringToFront();
                            noIntroductionText.setText("无相关做法");
                            noIntroductionText.setGravity(Gravity.CENTER);
                        } else {
                            webView.bringToFront();
                            // The introduction is HTML loaded with a null base URL. An empty
                            // introduction instead brings the centred placeholder text to the
                            // front.
                            webView.loadDataWithBaseURL(null, exerciseDetail.getIntroduction(), "text/html", "utf-8", null);
                        }


                        attentionTextDesc.setText(TextUtils.isEmpty(exerciseDetail.getAttention()) ? "暂无相关内容" : exerciseDetail.getAttention());
                        // Placeholder text is centred, while real content is aligned to the start.
                        attentionTextDesc.setGravity(TextUtils.isEmpty(exerciseDetail.getAttention()) ? Gravity.CENTER : Gravity.START);

                        exerciseItems.clear();
                        exerciseItems.addAll(exerciseDetail.getRelated());
                        exerciseAdapter.notifyDataSetChanged();

                        if (exerciseItems.size() > 0) {
                            relatedExerciseRecyclerView.bringToFront();
                        } else {
                            noRelatedExercise.bringToFront();
                            noRelatedExercise.setText("无相关养生操");
                        }

                        if (mPlan != null) {
                            // Total sessions are the number of comma-separated entries in the plan
                            // rate times the cycle time. Example: rate "1,3,5" with cycle time 4
                            // gives 12, so 5 finished shows 5/12. Done_num appears in a coloured
                            // span rendered by Html.fromHtml.
                            int total = mPlan.getRate().split(",").length * mPlan.getCycle_time();
                            finished = mPlan.getFinish_times();
                            finshDay = mPlan.getFinishday();
                            finishText.setText(Html.fromHtml(String.format(Locale.getDefault(), "您的计划进度：%d/%d，还有<font color=\"#8B4C39\">%d</font>人完成了此计划", finished + 0, total, exerciseDetail.getDone_num())));
                            // Only the label is set here. The click handler for a plan comes from
                            // onInitializationSuccess.
                            doIt.setText("开始做操");
                        } else {
                            doIt.setText("制订计划");
                            // Without a plan the button opens plan setup, or login when the cookie
                            // is empty.
                            doIt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("health_id", mHealthId);
                                    ActivityUtils.startActivityWithExtras(ExerciseDetailActivity.this, TextUtils.isEmpty(YsApp.getInstance().getLoginCookie()) ? LoginActivity.class : PlanSettingActivity.class, bundle);
                                }
                            });
                        }
                        praise = exerciseDetail.getPraise();
                        praiseText.setText(CountFormatter.formatCount(praise));
                        // A collect value of 0 means not yet collected, so a click handler is
                        // attached. Any other value shows the selected icon and attaches no
                        // handler.
                        if (exerciseDetail.getCollect() == 0) {
                            collectText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TextUtils.isEmpty(YsApp.getInstance().getLoginCookie())) {
                                        ActivityUtils.startActivity(ExerciseDetailActivity.this, LoginActivity.class);
                                    } else {
                                        // Removed during the request. It is restored only when the
                                        // request fails or the reply is empty, so after a
                                        // successful collect the button stays inert.
                                        collectText.setOnClickListener(null);
                                        HttpParams params = new HttpParams();
                                        params.put("map_type", "2");
                                        params.put("map_id", mHealthId + "");
                                        params.put("map_name", exerciseDetail.getName());
                                        params.put("map_pic", exerciseDetail.getHealth_img());
                                        final View.OnClickListener listener = this;
                                        ApiClient.postSigned(ExerciseDetailActivity.this, new ApiClient.UrlBuilder("/user-collects").build(), params, new JsonCallback<String>(true, true, String.class) {
                                            @Override
                                            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                                collectText.setOnClickListener(listener);
                                            }

                                            @Override
                                            public void onResponse(boolean isFromCache, String content, Request request, @Nullable Response response) {


                                                // An empty reply counts as failure and reattaches
                                                // the listener, the same as onError does.
                                                if (TextUtils.isEmpty(content)) {
                                                    collectText.setOnClickListener(listener);
                                                } else {
                                                    collectText.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable.collect_selected), null, null, null);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            collectText.setCompoundDrawablesWithIntrinsicBounds(BottomBar.createIconDrawable(R.drawable.collect_selected), null, null, null);
                        }
                        if (TextUtils.isEmpty(exerciseDetail.getShare_content())) {
                            // With no share text from the server, the description falls back to
                            // the introduction HTML reduced to plain text.
                            desc = Html.fromHtml(HtmlUtils.cleanHtml(exerciseDetail.getIntroduction())).toString();
                        } else {
                            desc = exerciseDetail.getShare_content();
                        }
                        img = exerciseDetail.getHealth_img();
                        shareText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This ShareDialog comes from the share package and is written out
                                // in full because the simple name refers to the score dialog class
                                // imported above.
                                new cn.fenvonor.yangsheng.share.ShareDialog.Builder(ExerciseDetailActivity.this).setListener(new cn.fenvonor.yangsheng.share.ShareDialog.OnShareListener() {

                                    @Override
                                    public void onShare(SHARE_MEDIA platform) {
                                        // The target URL is formatted with Locale.US so the id is
                                        // written with ASCII digits. img and desc are read when
                                        // the user taps, so they hold the values from the latest
                                        // response.
                                        new ShareAction(ExerciseDetailActivity.this)
                                                .setPlatform(platform)
                                                .withTargetUrl(String.format(Locale.US, "http://share.example/ys/health/view.html?id=%d", mHealthId))
                                                .withMedia(new UMImage(ExerciseDetailActivity.this, img))
                                                .withText(desc)
                                                .withTitle(titleBarHolder.getTitle().toString())
                                                .setCallback(new UMShareListener() {
                                                    @Override
                                                    public void onResult(SHARE_MEDIA platform) {
                                                        HttpParams params = new HttpParams();
                                                        params.put("act", "share_num");
                                                        params.put("id", mHealthId + "");
                                                        // A successful share also increments the server's
                                                        // share count, and the toast appears only when that
                                                        // call returns content.
                                                        ApiClient.putSigned(this, new ApiClient.UrlBuilder("/healths").build(), params, new JsonCallback<String>(true, true, String.class) {
                                                            @Override
                                                            public void onResponse(boolean isFromCache, String content, Request request, @Nullable Response response) {


                                                                if (!TextUtils.isEmpty(content)) {
                                                                    YsApp.getInstance().showLongToast("分享成功");
                                                                }
                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onError(SHARE_MEDIA platform, Throwable t) {
                                                        YsApp.getInstance().showToast("分享失败");
                                                    }

                                                    @Override
                                                    public void onCancel(SHARE_MEDIA platform) {
                                                        YsApp.getInstance().showToast("已取消分享");
                                                    }
                                                }).share();
                                    }
                                }).create().show();
                            }
                        });
                    }
                }
            });
        }

        // This needs the manager that initPlayer created earlier in init.
        mBasePlayerManager.setPlayerListener(new YoukuPlayerListener() {
            @Override
            public void onCompletion() {
                super.onCompletion();

                // With a plan, completion is reported with the plan id, exercise id and finish
                // flag.
                if (mPlan != null) {
                    HttpParams params = new HttpParams();
                    params.put("id", mPlan.getPlan_id() + "");
                    params.put("health_id", mHealthId + "");
                    params.put("finish", "1");

                    ApiClient.putSigned(ExerciseDetailActivity.this, new ApiClient.UrlBuilder("/user-plans").build(), params, new JsonCallback<String>(true, true, String.class) {
                        @Override
                        public void onResponse(boolean isFromCache, String content, Request request, @Nullable Response response) {
                            Logger.e("exercies " + content + "           finishday " + finshDay);
                            Logger.e("exercies " + content + "           isPlayFinishByCurrentPage " + isPlayFinishByCurrentPage);

                            // "add" and "normal" are the only replies that open the score dialog;
                            // any other reply shows nothing. The PlanHolder event is posted after
                            // every reply.
                            if ("add".equals(content)) {
                                createScoreDialog(Html.fromHtml(String.format(Locale.getDefault(), " 你已坚持<font color=\"#6d3c2a\"><big><big>%d</big></big></font>天，正在悄悄逆生长，马上分享到朋友圈炫耀一下！", finshDay + 1)),
                                        Html.fromHtml(String.format(Locale.getDefault(), "我已坚持在「黄帝内经养生」做操<font color=\"#6d3c2a\"><big><big>%d</big></big></font>天，感觉年轻好几岁！", finshDay + 1)));
                                mScoreDialog.show();
                                isPlayFinishByCurrentPage = true;
                            } else if ("normal".equals(content)) {
                                if (isPlayFinishByCurrentPage) {
                                    createScoreDialog(Html.fromHtml(String.format(Locale.getDefault(), " 你已坚持<font color=\"#6d3c2a\"><big><big>%d</big></big></font>天，正在悄悄逆生长，马上分享到朋友圈炫耀一下！", finshDay + 1)),
                                            Html.fromHtml(String.format(Locale.getDefault(), "我已坚持在「黄帝内经养生」做操<font color=\"#6d3c2a\"><big><big>%d</big></big></font>天，感觉年轻好几岁！", finshDay + 1)));
                                    mScoreDialog.show();
                                } else {
                                    createScoreDialog(Html.fromHtml(String.format(Locale.getDefault(), " 你已坚持<font color=\"#6d3c2a\"><big><big>%d</big></big></font>天，正在悄悄逆生长，马上分享到朋友圈炫耀一下！", finshDay)),
                                            Html.fromHtml(String.format(Locale.getDefault(), "我已坚持在「黄帝内经养生」做操<font color=\"#6d3c2a\"><big><big>%d</big></big></font>天，感觉年轻好几岁！", finshDay)));
                                    mScoreDialog.show();
                                }
                            }

                            BusHolder.getBus().post(new PlanHolder());
                        }
                    });
                    // Replaces the one-time handler from onInitializationSuccess with one that
                    // plays on every tap, without the Wi-Fi check.
                    doIt.setText("开始做操");
                    doIt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goPlay();
                        }
                    });
                } else {
                    // Without a plan, the same string resource serves as both the dialog content
                    // and the share title.
                    final String title = getResources().getString(R.string.dialog_exercise_score_content_no_plan);
                    final String text = getResources().getString(R.string.dialog_exercise_score_content_no_plan);
                    createScoreDialog(title, text);
                    mScoreDialog.show();
                }

            }

            @Override
            public void onStartBuffering() {
                super.onStartBuffering();

            }
        });

        // 订阅计划变更事件
        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEvent(PlanHolder planHolder) {
                if (planHolder.getPlan() != null) {
                    if (planHolder.getPlan().getPlan_id() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("health_id", String.valueOf(mHealthId));
                        bundle.putSerializable("_Plan", planHolder.getPlan());
                        ActivityUtils.startActivityWithExtras(ExerciseDetailActivity.this, ExerciseDetailActivity.class, bundle);
                    }

                    ExerciseDetailActivity.this.finish();
                }
            }
        }).register();
        // Checking the first box fires the accordion listener, which sets the visibility of all
        // four sections. Without it, each section would keep its layout default.
        relatedAcupoint.setChecked(true);
    }

    /**
     * Builds a new dialog on every call, replacing the previous one. mScoreDialog stays null until
     * the first completion, which is why onConfigurationChanged wraps its use in a catch.
     */
    private void createScoreDialog(CharSequence content, CharSequence text) {
        mScoreDialog = new ShareDialog.Builder(this)
                .setContent(content)
                .setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(SHARE_MEDIA shareMedia) {
                        // content is what the dialog shows. When sharing, the exercise name field
                        // goes in as the text and the text argument goes in as the share title.
                        new ShareAction(ExerciseDetailActivity.this)
                                .setPlatform(shareMedia)
                                .withTargetUrl(String.format(Locale.US, "http://share.example/ys/health/view.html?id=%d", mHealthId))
                                .withMedia(new UMImage(ExerciseDetailActivity.this, img))
                                .withText(title)
                                .withTitle("" + String.valueOf(text))
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {

                                        HttpParams params = new HttpParams();
                                        params.put("act", "share_num");
                                        params.put("id", mHealthId + "");
                                        ApiClient.putSigned(this, new ApiClient.UrlBuilder("/healths").build(), params, new JsonCallback<String>(true, true, String.class) {
                                            @Override
                                            public void onResponse(boolean isFromCache, String content, Request request, @Nullable Response response) {


                                                if (!TextUtils.isEmpty(content)) {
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
                                }).share();
                    }
                })
                .build();

    }

    private void initNetworkDialog() {
        // A non-cancelable prompt shown off Wi-Fi. Confirm opens system settings without playing,
        // and cancel starts playback on mobile data.
        mNetworkDialog = new PromptDialog.Builder(this)
                .setContent("当前使用2G/3G/4G网络,建议切换到WIFI网络观看视频")
                .setConfirmText("网络设置")
                .setCancelText("有钱任性")
                .setCancelable(false)
                .setListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }

                    @Override
                    public void onCancel() {
                        goPlay();
                    }
                }).build();
    }

    private void initPlayer(final TextView button) {
        // button is the main action view passed in from init. setPadHorizontalLayout is overridden
        // with an empty body.
        mBasePlayerManager = new YoukuBasePlayerManager(this) {
            @Override
            public void setPadHorizontalLayout() {

            }

            @Override
            public void onInitializationSuccess(YoukuPlayer youkuPlayer) {
                this.addPlugins();
                // From here on goPlay can run. A local launch plays at once because mVid already
                // came from the extras.
                ExerciseDetailActivity.this.youkuPlayer = youkuPlayer;
                if (isFromLocal) {
                    goPlay();
                }
                if (mPlan != null) {
                    button.setText("开始做操");
                    // The handler removes itself on the first tap, so later taps do nothing until
                    // playback completion installs a new one.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            button.setOnClickListener(null);
                            if (AppCore.isWifiConnected(ExerciseDetailActivity.this)) {
                                goPlay();
                            } else {
                                mNetworkDialog.show();
                            }
                        }
                    });
                }
            }

            // Fullscreen hides the title, the content and the bottom bar, and small-screen mode
            // shows all three again.
            @Override
            public void onFullscreenListener() {
                titleBarHolder.setTitleVisible(false);
                findViewById(R.id.content_layout).setVisibility(View.GONE);
                findViewById(R.id.communicate_bar).setVisibility(View.GONE);
            }

            @Override
            public void onSmallscreenListener() {
                titleBarHolder.setTitleVisible(true);
                findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.communicate_bar).setVisibility(View.VISIBLE);
            }
        };
        mBasePlayerManager.onCreate();
        // The small player height is the screen width times 405/720, a 16:9 box. Example: a width
        // of 1080 gives 607.5, which is truncated to 607.
        FrameLayout.LayoutParams smallScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (LocalDisplay.SCREEN_WIDTH_PIXELS / 720.0 * 405.0));
        mYoukuPlayerView.setSmallScreenLayoutParams(smallScreenParams);

        FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mYoukuPlayerView.setFullScreenLayoutParams(fullScreenParams);
        try {
            // A failure here is printed and swallowed. onInitializationSuccess then never runs,
            // youkuPlayer stays null, and the play button keeps no handler.
            mYoukuPlayerView.initialize(mBasePlayerManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mBasePlayerManager.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            mBasePlayerManager.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mBasePlayerManager.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mBasePlayerManager.onConfigurationChanged(newConfig);
        mFontSliderBar.refresh();
        // Reads the orientation after the change. The score dialog takes 80 percent of the width
        // in portrait and 50 percent in landscape.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        try {
            if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mScoreDialog.setWidthRatio(0.8);
            } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                mScoreDialog.setWidthRatio(0.5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBasePlayerManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player manager handles the key first, and the default handling runs only when the
        // manager asks for it.
        boolean result = mBasePlayerManager.onKeyDown(keyCode, event);
        if (mBasePlayerManager.shouldCallSuperKeyDown()) {
            return super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mBasePlayerManager.onLowMemory();
    }

    @Override
    public boolean onSearchRequested() {
        return mBasePlayerManager.onSearchRequested();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.e("exercise  onStart");
        mBasePlayerManager.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.e("exercise  onStop");
        mBasePlayerManager.onStop();
    }

    private void goPlay() {
        // Plays the current mVid. youkuPlayer must already be set by onInitializationSuccess.
        youkuPlayer.playVideo(mVid);
    }
}
