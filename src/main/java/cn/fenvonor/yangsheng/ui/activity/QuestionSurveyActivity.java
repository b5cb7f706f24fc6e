/*
 * Runs the health questionnaire. init fetches answer sheet 1 with a signed GET to /answers, makes
 * one QuestionFragment page per returned question, and may append birthday, gender, nickname and
 * avatar pages. The pages post FieldUpdateEvent on the bus. The handler here stores each value in
 * ANSWER_PARAMS and then either advances the pager or, on the last page, calls doPost. doPost PUTs
 * the collected values to /answers, saves the result to preferences and posts result events. One
 * of those events, AnswerHolder, comes back to this activity and opens TestResultActivity.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.event.AnswerHolder;
import cn.fenvonor.yangsheng.event.FieldUpdateEvent;
import cn.fenvonor.yangsheng.event.SurveyResultEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.event.RefreshCookbookEvent;
import cn.fenvonor.yangsheng.event.NewsEvent;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.PreferencesUtils;
import cn.fenvonor.yangsheng.model.Answer;
import cn.fenvonor.yangsheng.model.AnswerResult;
import cn.fenvonor.yangsheng.model.Question;
import cn.fenvonor.yangsheng.ui.adapter.QuestionSurveyPagerAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.fragment.AvatarFragment;
import cn.fenvonor.yangsheng.ui.fragment.BirthdayFragment;
import cn.fenvonor.yangsheng.ui.fragment.GenderFragment;
import cn.fenvonor.yangsheng.ui.fragment.NicknameFragment;
import cn.fenvonor.yangsheng.ui.fragment.QuestionFragment;
import cn.fenvonor.yangsheng.ui.view.NoScrollViewPager;

import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuestionSurveyActivity extends XSwipeBackActivity {
    @Bind(R.id.question_survey_loading_progressBar)
    View progressBar;
    @Bind(R.id.view_pager)
    NoScrollViewPager viewPager;
    /**
     * Kept so the title can show the page position, both in the fetch callback and on every page
     * change.
     */
    TitleBar titlebarHolder;
    private QuestionSurveyPagerAdapter adapter;
    private int questionNum;
    private List<Question> questionsList = new ArrayList<>();
    /**
     * The pager adapter is built with this same list, so pages appended in the fetch callback
     * reach it once it is notified; its size is the page total used for the title and the
     * last-page test.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Accumulates every value posted by the pages, plus the id added in doPost, and is sent with
     * the final PUT.
     */
    private final HttpParams ANSWER_PARAMS = new HttpParams();
    private int answer_id;
    /**
     * These four profile values are captured from FieldUpdateEvent so doPost can forward them in
     * SurveyResultEvent; they stay empty if no page posted them.
     */
    private String birthday = "";
    private String avatar = "";
    private String nick_name = "";
    private String sex = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_question_survey;
    }

    @Override
    protected void initTitleBar() {
        titlebarHolder = TitleBar.createForActivity(this)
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
    protected void init(Bundle savedInstanceState) {
        viewPager.setNoScroll(true);
        // The indicator is hidden only when a non-null answer sheet arrives, so it stays visible
        // on a null response.
        progressBar.setVisibility(View.VISIBLE);
        final String fromLogin = getIntent().getExtras().getString("name");
        answer_id = 1;
        HttpParams params = new HttpParams();
        params.put("id", answer_id + "");
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/answers").build(), params, new JsonCallback<Answer>(true, true, Answer.class) {
            @Override
            public void onResponse(boolean isFromCache, Answer answer, Request request, @Nullable Response response) {
                if (answer != null) {
                    progressBar.setVisibility(View.GONE);
                    questionsList.addAll(answer.getQuestions());
                    questionNum = questionsList.size();
                    for (int i = 0; i < questionNum; i++) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("current_page", i);
                        bundle.putSerializable("question", questionsList.get(i));
                        QuestionFragment fragment = new QuestionFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }

                    // Profile pages are added only when the "name" extra is null or empty and the
                    // register_perfect_info preference is false; otherwise the last question page
                    // is the final page.
                    if (TextUtils.isEmpty(fromLogin) && !(boolean)PreferencesUtils.getValue(QuestionSurveyActivity.this, "register_perfect_info", false)) {
                        fragmentList.add(new BirthdayFragment());
                        fragmentList.add(new GenderFragment());
                        fragmentList.add(new NicknameFragment());
                        fragmentList.add(new AvatarFragment());
                    }

                    Logger.e("fragmentList " + fragmentList.size());
                    // For example, 10 questions plus the 4 profile pages give the title 1/14.
                    titlebarHolder.setTitle(String.format("身体健康测试%s", "1" + "/" + fragmentList.size()));
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The adapter is created after the request is issued and shares fragmentList, which is how
        // it sees the pages the callback adds before notifyDataSetChanged.
        adapter = new QuestionSurveyPagerAdapter(getSupportFragmentManager(), viewPager, fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int pageCount = fragmentList.size();
                // position is zero-based, so selecting position 3 of 14 pages shows 4/14.
                titlebarHolder.setTitle(String.format("身体健康测试%s", (position + 1 + "/" + pageCount)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEvent(FieldUpdateEvent event) {
                // Every key is stored for the submission, including keys the switch below ignores;
                // the switch only tracks the four profile fields for SurveyResultEvent.
                ANSWER_PARAMS.put(event.getKey(), event.getValue());
                switch (event.getKey()) {
                    case "nick_name":
                        nick_name = event.getValue();
                        break;
                    case "sex":
                        sex = event.getValue();
                        break;
                    case "birthday":
                        birthday = event.getValue();
                        break;
                    case "avatar":
                        avatar = event.getValue();
                        break;
                }

                // With 14 pages, an event arriving while item 13 is shown triggers the submission;
                // from any earlier item the pager moves forward one page.
                if ((viewPager.getCurrentItem() + 1) == fragmentList.size()) {
                    doPost(ANSWER_PARAMS, avatar, nick_name, birthday, sex);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }

            // Handles the AnswerHolder that doPost posts after a successful submission, opening
            // the result screen with the AnswerResult as the "answer" extra.
            public void onEventMainThread(AnswerHolder event) {
                Bundle extras = new Bundle();
                extras.putSerializable("answer", event.getAnswerResult());
                ActivityUtils.startActivityWithExtras(QuestionSurveyActivity.this, TestResultActivity.class, extras);
            }
        }).register();
    }

    private void doPost(HttpParams params, final String avatar, final String nick_name, final String birthday, final String sex) {
        params.put("id", answer_id + "");
        ApiClient.putSigned(QuestionSurveyActivity.this, new ApiClient.UrlBuilder("/answers").build(), params, new JsonCallback<AnswerResult>(true, true, AnswerResult.class) {
            @Override
            public void onResponse(boolean isFromCache, AnswerResult answerResult, Request request, @Nullable Response response) {
                if (answerResult != null) {
                    // Stores that a test was taken and the main physique, which RegisterActivity
                    // reads to decide whether to open BaseInfoActivity; nothing is stored or
                    // posted when the result is null.
                    PreferencesUtils.putValue(QuestionSurveyActivity.this, "tested", true);
                    PreferencesUtils.putValue(QuestionSurveyActivity.this, "physique", answerResult.getSymptom().getMain());
                    BusHolder.getBus().post(new NewsEvent());
                    BusHolder.getBus().post(new RefreshCookbookEvent());
                    BusHolder.getBus().post(new AnswerHolder(answerResult));
                    BusHolder.getBus().post(new SurveyResultEvent(nick_name, avatar, sex, birthday, answerResult.getSymptom().getMain(), answerResult.getSymptom().getDesc()));
                }
            }
        });
    }
}
