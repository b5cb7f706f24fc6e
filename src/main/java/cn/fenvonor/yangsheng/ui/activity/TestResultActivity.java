/*
 * Shows a test result passed in as an AnswerResult: its main physique, a sentence listing
 * secondary and leaning physiques, and a two-column grid of recommended exercises fetched from the
 * server. The grid's list is shared with its adapter; the header's change button rotates that list
 * and then refreshes the adapter. The order-plan button and the header's more button close the
 * survey screens through AppManager, finish this screen and post PlanActionEvent(1). Back
 * navigation instead closes PhysiqueResultActivity and QuestionSurveyActivity.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.event.PlanActionEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.context.AppManager;
import cn.fenvonor.yangsheng.model.AnswerResult;
import cn.fenvonor.yangsheng.model.HealthExercise;
import cn.fenvonor.yangsheng.model.HealthExerciseDetail;
import cn.fenvonor.yangsheng.ui.adapter.TestResultRecommendExerciseAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.HomeHeader;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestResultActivity extends XSwipeBackActivity {

    @Bind(R.id.test_result_recycler)
    RecyclerView recyclerView;
    @Bind(R.id.test_result_main_physique)
    TextView tv_mainPhysique;          //主体体质
    @Bind(R.id.test_result_both_physique)
    TextView tv_bothPhysique;         //兼体体质
    @Bind(R.id.test_result_order_plan)
    TextView tv_orderPlanBtn;

    private AnswerResult answerResult;
    private List<HealthExerciseDetail> healthExerciseDetailList = new ArrayList<>();
    private TestResultRecommendExerciseAdapter recommendExerciseAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_result;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this).setTitle("测试结果").setBackVisible(true).setListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                // Closes any open PhysiqueResultActivity and QuestionSurveyActivity through
                // AppManager before finishing this screen.
                AppManager.getInstance().finishActivity(PhysiqueResultActivity.class);
                AppManager.getInstance().finishActivity(QuestionSurveyActivity.class);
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
        // Requires an AnswerResult under the "answer" extra; the main, both and prefer values of
        // its symptom fill the two text views.
        answerResult = (AnswerResult) getIntent().getExtras().getSerializable("answer");
        tv_mainPhysique.setText(answerResult.getSymptom().getMain());
        String[] bothPhysiques = answerResult.getSymptom().getBoth();
        String[] preferPhysiques = answerResult.getSymptom().getPrefer();

        // Joins the items with 、 after a leading 兼有 and ends with 。. For example, both {A, B} and
        // prefer {C} give 兼有A、B。倾向C。, and an empty array adds nothing.
        StringBuilder bothBuilder = new StringBuilder();
        if (bothPhysiques.length > 0) {
            bothBuilder.append("兼有");
            for (int i = 0; i < bothPhysiques.length; i++) {
                if (i == (bothPhysiques.length - 1)) {
                    bothBuilder.append(bothPhysiques[bothPhysiques.length - 1]);
                    bothBuilder.append("。");
                } else {
                    bothBuilder.append(bothPhysiques[i]);
                    bothBuilder.append("、");
                }
            }
        }
        StringBuilder preferBuilder = new StringBuilder();
        if (preferPhysiques.length > 0) {
            preferBuilder.append("倾向");
            for (int i = 0; i < preferPhysiques.length; i++) {
                if (i == (preferPhysiques.length - 1)) {
                    preferBuilder.append(preferPhysiques[preferPhysiques.length - 1]);
                    preferBuilder.append("。");
                } else {
                    preferBuilder.append(preferPhysiques[i]);
                    preferBuilder.append("、");
                }
            }
        }
        tv_bothPhysique.setText(bothBuilder.toString() + preferBuilder.toString());

        // Closes QuestionSurveyActivity and PersonalInfoActivity, finishes this screen, then posts
        // PlanActionEvent(1) to its subscribers.
        tv_orderPlanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity(QuestionSurveyActivity.class);
                AppManager.getInstance().finishActivity(PersonalInfoActivity.class);
                scrollToFinishActivity();

                BusHolder.getBus().post(new PlanActionEvent(1));
            }
        });

        recommendExerciseAdapter = new TestResultRecommendExerciseAdapter(this, healthExerciseDetailList);

        // Two columns, with nested scrolling off, so the grid moves with the page.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(recommendExerciseAdapter);

        HttpParams httpParams = new HttpParams();
        // Asks only for recommended entries; the results are appended to the shared list.
        httpParams.put("is_recommend", "1");
        String url = new ApiClient.UrlBuilder("/healths").build();
        ApiClient.getSigned(this, url, httpParams, new JsonCallback<HealthExercise>(true, true, HealthExercise.class) {
            @Override
            public void onResponse(boolean isFromCache, HealthExercise data, Request request, @Nullable Response response) {
                if (data != null) {
                    healthExerciseDetailList.addAll(data.getItems());
                    recommendExerciseAdapter.notifyDataSetChanged();
                }
            }
        });

        //changed-event
        HomeHeader homeHeader = new HomeHeader(this);
        // Emits 0 twice and moves the head of the list to the end each time, so the list rotates
        // by two: [a, b, c, d] becomes [c, d, a, b]. observeOn delivers onNext and onCompleted on
        // the main thread, so the list is changed and redrawn there.
        homeHeader.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.just(0, 0).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {
                                recommendExerciseAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object value) {
                                // With one item, both moves leave it in place. With an empty list,
                                // get throws; RxJava routes that to the empty onError, and
                                // onCompleted never runs.
                                moveToEnd((Integer) value);
                            }

                            private void moveToEnd(Integer position) {
                                HealthExerciseDetail detail = healthExerciseDetailList.get(position);
                                // intValue selects remove(int), which removes by index; passing
                                // the Integer would call remove(Object) and look for an equal
                                // element instead.
                                healthExerciseDetailList.remove(position.intValue());
                                healthExerciseDetailList.add(detail);
                            }
                        });
            }
        });
        // Same action as the order-plan button.
        homeHeader.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity(QuestionSurveyActivity.class);
                AppManager.getInstance().finishActivity(PersonalInfoActivity.class);
                scrollToFinishActivity();

                BusHolder.getBus().post(new PlanActionEvent(1));
            }
        });
    }

    /**
     * Runs the default back handling first, then closes the same two screens as the title-bar back
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishActivity(PhysiqueResultActivity.class);
        AppManager.getInstance().finishActivity(QuestionSurveyActivity.class);
        scrollToFinishActivity();
    }
}
