/*
 * Lets the user choose days of the week, a repeat length in weeks and a daily time for a plan,
 * then sends the plan to /user-plans as a signed POST for a new plan or a PUT for an existing one.
 * init builds seven day rows whose check box ids are a fixed base plus the day number, and wires
 * the two expandable panels and the time picker. It then either loads the plan named by planId
 * from the server or preselects defaults. On save, the selections are copied into mPlan and
 * checked against the other plans in the local greenDAO database, and a conflict stops the
 * request. Success or deletion posts a PlanHolder on the event bus, syncs plans and closes the
 * screen.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.db.GreenDaoManager;
import cn.fenvonor.yangsheng.db.Plan;
import cn.fenvonor.yangsheng.db.PlanDao;
import cn.fenvonor.yangsheng.event.PlanHolder;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.ui.dialog.PromptDialog;
import cn.fenvonor.yangsheng.ui.dialog.TimePickerDialog;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.view.timepicker.TimePickerHelper;

import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

import org.greenrobot.greendao.Property;

import rx.Observable;
import rx.functions.Action1;

/**
 * Screen for creating or editing a plan. A planId above 0 loads that plan and shows the delete
 * action; otherwise it starts with Mon–Fri checked.
 */
public class PlanSettingActivity extends XSwipeBackActivity {

    /**
     * These fields are filled by PlanSettingActivity$$ViewBinder from the layout returned by
     * getLayoutResId, so they can be used only after binding.
     */
    @Bind(R.id.rate_selected_text)
    TextView selectedRate;
    @Bind(R.id.cycle_selected_text)
    TextView selectedCycle;
    @Bind(R.id.plan_setting_save)
    TextView savePlanText;
    @Bind(R.id.rate_arrow)
    View rateArrow;
    @Bind(R.id.cycle_arrow)
    View cycleArrow;
    @Bind(R.id.rate)
    LinearLayout rateLLayout;
    @Bind(R.id.cycle)
    RadioGroup cycleRadioGroup;
    @Bind(R.id.cycle_2)
    RadioButton cycleRadioBtn;
    @Bind(R.id.timing_selected_text)
    TextView selectedTiming;
    @Bind(R.id.layout_timing)
    RelativeLayout timingRLayout;
    @Bind(R.id.layout_cycle)
    RelativeLayout cycleRLayout;
    @Bind(R.id.layout_rate)
    RelativeLayout rateRLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_plan_setting;
    }

    @Override
    protected void initTitleBar() {
        // The delete action appears only when editing an existing plan, because deleteDialog
        // deletes by planId.
        TitleBar.createForActivity(this).setTitle("制订计划").setActionVisible(planId > 0)
                .setBackVisible(true).setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        scrollToFinishActivity();
                    }

                    @Override
                    public void onActionClick() {
                        deleteDialog.show();
                    }

                    @Override
                    public void onTitleClick() {

                    }
                });
    }

    /**
     * Taken from the "plan_id" extra. Zero means a new plan, and a positive value means the plan
     * is fetched from the server and updated on save.
     */
    private int planId;
    private int healthId;
    private Plan mPlan;
    /**
     * Day numbers 1 to 7, parallel to txts. They are the values stored in a plan's comma-separated
     * rate, and they are added to 20010309 to form each day check box's view id, e.g. day 3 gives
     * id 20010312.
     */
    private int [] ids={
            1,2,3,4,5,6,7
    };
    private String[] txts={
            "周一","周二","周三","周四","周五","周六","周日"
    };
    /**
     * Parallel to cycleIds: index i stands for a cycle_time of i + 1 weeks.
     */
    private String[] cycleText={
            "一周","两周","三周","四周"
    };
    private int [] cycleIds={
            R.id.cycle_1,R.id.cycle_2,R.id.cycle_3,R.id.cycle_4
    };
    /**
     * Uses single spaces, while the check box listener joins labels with two spaces. The text
     * shown therefore depends on which of the two last wrote selectedRate.
     */
    private String defaultRate="周一 周二 周三 周四 周五";
    private String defaultRateIds="1,2,3,4,5";
    private PromptDialog deleteDialog;
    @Override
    protected void init(Bundle savedInstanceState) {
        // Both extras default to 0 when absent. getExtras() is used without a check, so the
        // launching intent must carry an extras bundle.
        planId=getIntent().getExtras().getInt("plan_id",0);
        healthId=getIntent().getExtras().getInt("health_id",0);
        initDeletePlanDialog();
        rateRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the day panel and points its arrow to match, then always collapses the
                // cycle panel, so at most one panel is open.
                rateLLayout.setVisibility(rateLLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                rateArrow.setRotation(rateLLayout.getVisibility()==View.VISIBLE?180:0);
                cycleRadioGroup.setVisibility(View.GONE);
                cycleArrow.setRotation(0f);
            }
        });
        // dp2px converts to pixels once here, and the value is reused for the padding of every row
        // and divider.
        int padding_12=LocalDisplay.dp2px(12);
        LinearLayout.LayoutParams params_rate_checkbox;
        // Adds seven rows to rateLLayout, each holding a label and a check box. Dividers are added
        // only after the first six rows, so there is one between each pair of rows and none after
        // the last.
        for (int i=0;i<7;i++){
            TableRow rateRow=new TableRow(this);
            rateRow.setPadding(padding_12,0,padding_12,0);
            rateRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,LocalDisplay.dp2px(36)));
            rateLLayout.addView(rateRow);
            if (i<6) {//分割线
                View divider=new View(this);
                params_rate_checkbox=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1);
                params_rate_checkbox.setMargins(padding_12,0,padding_12,0);
                divider.setLayoutParams(params_rate_checkbox);
                divider.setBackgroundColor(Color.rgb(227,227,227));
                rateLLayout.addView(divider);
            }
            TextView ckTxt=new TextView(this);
            ckTxt.setPadding(LocalDisplay.dp2px(6),0,LocalDisplay.dp2px(6),0);
            TableRow.LayoutParams params_rate_txt_container=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT,1);
            ckTxt.setLayoutParams(params_rate_txt_container);
            ckTxt.setTextColor(Color.rgb(110,110,110));
            ckTxt.setGravity(Gravity.CENTER_VERTICAL);
            ckTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            ckTxt.setText(txts[i]);
            rateRow.addView(ckTxt);
            final CheckBox checkBox=new CheckBox(this);
            checkBox.setPadding(LocalDisplay.dp2px(6),0,LocalDisplay.dp2px(6),0);
            TableRow.LayoutParams params_rate_ckbox_container=new TableRow.LayoutParams(LocalDisplay.dp2px(18),LocalDisplay.dp2px(18));
            checkBox.setLayoutParams(params_rate_ckbox_container);
            // A transparent ColorDrawable replaces the default check mark, so only the selector
            // background shows the checked state.
            checkBox.setButtonDrawable(new ColorDrawable(0));
            checkBox.setGravity(Gravity.CENTER);
            // This id is how the rest of the class finds each box through findViewById, so the
            // base value must match everywhere it is used.
            checkBox.setId(20010309+ids[i]);
            checkBox.setBackgroundResource(R.drawable.selector_exercise_checkbox);
            rateRow.addView(checkBox);
            // Tapping the label toggles the box, which in turn fires the summary listener below.
            ckTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Rebuilds the whole summary from all seven boxes on every change rather than
                    // editing the old text. For example, checking Monday and Wednesday gives "周一
                    // 周三  ".
                    StringBuffer sb=new StringBuffer();
                    for (int i = 0; i < 7; i++) {
                        sb.append(((CheckBox) findViewById(20010309+ids[i])).isChecked()?txts[i]+"  ":"");
                    }
                    selectedRate.setText(TextUtils.isEmpty(sb)? "" :sb);
                }
            });
        }
        cycleRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleRadioGroup.setVisibility(cycleRadioGroup.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                cycleArrow.setRotation(cycleRadioGroup.getVisibility()==View.VISIBLE?180:0);
                rateLLayout.setVisibility(View.GONE);
                rateArrow.setRotation(0f);
            }
        });
        // Mirrors the checked radio button into selectedCycle. An unknown id leaves the text
        // unchanged.
        cycleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.cycle_1:
                        selectedCycle.setText(cycleText[0]);
                        break;
                    case R.id.cycle_2:
                        selectedCycle.setText(cycleText[1]);
                        break;
                    case R.id.cycle_3:
                        selectedCycle.setText(cycleText[2]);
                        break;
                    case R.id.cycle_4:
                        selectedCycle.setText(cycleText[3]);
                        break;
                    default:
                        break;
                }
            }
        });
        // Checking cycle_2 fires the group listener above, so a new plan starts with a two-week
        // cycle showing cycleText[1].
        cycleRadioBtn.setChecked(true);
        // The default time is random and written without zero padding, e.g. "9:00" rather than
        // "09:00".
        selectedTiming.setText(getDefaultPlanTiming());
        timingRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the currently shown timing. The picked value is written back
                // as the new timing text, so it becomes the start value the next time the picker
                // opens.
                new TimePickerDialog.Builder(PlanSettingActivity.this)
                        .setStartTime(selectedTiming.getText().toString())
                        .setEndTime("HH:mm")
                        .setMode(TimePickerDialog.Mode.TIME)
                        .setListener(new TimePickerDialog.OnTimePickedListener() {
                            @Override
                            public void onTimePicked(TimePickerHelper helper) {
                                selectedTiming.setText(helper.formatSelected("", "", "", ":", "", ""));
                            }
                        })
                        .build().show();
            }
        });
        savePlanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("plan clicked");
                // The listener is removed so repeated taps cannot start a second save. It is
                // restored when no day is selected, when a time conflict is found, or in the
                // request callback's onAfter.
                savePlanText.setOnClickListener(null);
                // Reset on every attempt, because hasSameTime only ever sets this flag to true.
                planHasSameTime = false;
                // Collects the checked day numbers with a trailing comma, e.g. Monday and
                // Wednesday give "1,3,".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < 7; i++) {
                    sb.append(((CheckBox) findViewById(20010309 + ids[i])).isChecked() ? ids[i] + "," : "");
                }
                // Stays -1 when no radio button is checked. Otherwise it is the matched index plus
                // one, e.g. cycle_3 gives 3.
                int cycleTimes = -1;
                for (int i = 0; i < cycleIds.length; i++) {
                    if (cycleIds[i] == cycleRadioGroup.getCheckedRadioButtonId()) {
                        cycleTimes = i + 1;
                    }
                }
                String timing = selectedTiming.getText().toString();
                // With no day selected nothing is saved, and the button is re-armed so the user
                // can fix the selection.
                if (TextUtils.isEmpty(sb)) {
                    YsApp.getInstance().showToast("请选择提醒周期");
                    savePlanText.setOnClickListener(this);
                } else {
                    // Drops the trailing comma, so "1,3," becomes "1,3".
                    String rate = TextUtils.isEmpty(sb) ? "" + defaultRateIds : sb.substring(0, sb.length() - 1);
                    // When editing, the plan loaded from the server is reused, so its plan_id
                    // decides between update and create further down.
                    if (mPlan == null) {
                        mPlan = new Plan();
                    }
                    mPlan.setHealth_id(healthId);
                    mPlan.setRate(rate);
                    // Falls back to two weeks when no cycle button is checked.
                    mPlan.setCycle_time(cycleTimes == -1 ? 2 : cycleTimes);
                    mPlan.setTiming(timing);
                    // The Observable in hasSameTime has no scheduler and runs on this thread, so
                    // planHasSameTime is final before the check below reads it.
                    hasSameTime(mPlan, this);
                    HttpParams params = new HttpParams();
                    // A plan_id of 0 is sent as a null id.
                    params.put("id", mPlan.getPlan_id() == 0 ? null : "" + mPlan.getPlan_id());
                    params.put("health_id", "" + mPlan.getHealth_id());
                    // Both timestamps are sent in seconds: the current time here, and the plan's
                    // end timestamp converted from milliseconds below.
                    params.put("start_time", "" + System.currentTimeMillis() / 1000);
                    params.put("timing", mPlan.getTiming());
                    params.put("cycle_time", "" + mPlan.getCycle_time());
                    params.put("rate", mPlan.getRate());
                    params.put("end_time", "" + mPlan.getEndTimestamp() / 1000);
                    // Number of selected days times the number of weeks, e.g. rate "1,3,5" with
                    // cycle_time 2 gives 6.
                    params.put("total", "" + mPlan.getRate().split(",").length * mPlan.getCycle_time());
                    // Captures this listener so the callback can reattach it after it was removed
                    // above.
                    final View.OnClickListener outClickListener = this;
                    JsonCallback saveCallback = new JsonCallback<String>(true, true, String.class) {
                        @Override
                        public void onAfter(boolean isFromCache, @Nullable String result, Call call, @Nullable Response response, @Nullable Exception e) {
                            // Restores the save button after every request, whatever the outcome.
                            super.onAfter(isFromCache, result, call, response, e);
                            savePlanText.setOnClickListener(outClickListener);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                            // An empty result counts as failure; the screen stays open so the user
                            // can retry.
                            if (TextUtils.isEmpty(result)) {
                                YsApp.getInstance().showToast("制订计划失败");
                            } else {
                                BusHolder.getBus().post(mPlan.getPlan_id()>0?new PlanHolder():new PlanHolder(mPlan));//If update，use the default empty Plan Object
                                YsApp.syncPlans();
                                YsApp.getInstance().showToast("制订计划成功");
                                scrollToFinishActivity();
                            }
                        }
                    };
                    Logger.e("plan clicked planHasSameTime " + planHasSameTime);
                    // A conflict skips the request entirely. The toast and listener restore were
                    // already done inside hasSameTime.
                    if (!planHasSameTime) {
                        // An existing plan id is updated with a signed PUT; otherwise the plan is
                        // created with a signed POST.
                        if (mPlan.getPlan_id() > 0) {
                            ApiClient.putSigned(PlanSettingActivity.this, new ApiClient.UrlBuilder("/user-plans").build(), params, saveCallback);
                        } else {
                            ApiClient.postSigned(PlanSettingActivity.this, new ApiClient.UrlBuilder("/user-plans").build(), params, saveCallback);
                        }
                    }
                }
            }
        });

        // When editing, the stored plan is fetched by id, and the form is filled from it when the
        // response arrives.
        if (planId > 0) {
            HttpParams params = new HttpParams();
            params.put("id", "" + planId);

            JsonCallback savedPlanCallback = new JsonCallback<Plan>(true, true, Plan.class) {
                @Override
                public void onResponse(boolean isFromCache, Plan plan, Request request, @Nullable Response response) {
                    if (plan != null) {
                        mPlan = plan;
                        // The button label depends on whether the returned plan carries a positive
                        // id.
                        if (mPlan.getPlan_id() > 0) {
                            savePlanText.setText("保存计划");
                        } else {
                            savePlanText.setText("制订计划");
                        }
                        try {
                            // Each day number in the rate checks its box, which also fires the
                            // summary listener. The text is then overwritten with labels in rate
                            // order, e.g. "5,1" gives "周五  周一  ".
                            String[] rates = plan.getRate().split(",");
                            StringBuffer sb = new StringBuffer();

                            for (String rate : rates) {
                                CheckBox ckb = (CheckBox) findViewById(20010309 + Integer.valueOf(rate));
                                ckb.setChecked(true);
                                sb.append(ckb.isChecked() ? txts[Integer.valueOf(rate) - 1] + "  " : "");
                            }
                            selectedRate.setText(sb);
                            ((RadioButton) findViewById(cycleIds[plan.getCycle_time() - 1])).setChecked(true);
                            selectedTiming.setText(mPlan.getTiming());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            ApiClient.getSigned(PlanSettingActivity.this, new ApiClient.UrlBuilder("/user-plans").build(), params, savedPlanCallback);

        } else {
            // Checks days 1 to 5. Each check fires the summary listener, and the next line then
            // replaces that text with defaultRate.
            for (int i = 0; i < 5; i++) {
                ((CheckBox) findViewById(20010309 + ids[i])).setChecked(true);
            }
            selectedRate.setText(defaultRate);
        }

    }

    /**
     * Reachable only from the title action, which is visible only when planId > 0.
     */
    private void initDeletePlanDialog() {
        // Built once in init and shown from the title action. Confirming deletes by planId rather
        // than by the loaded plan.
        deleteDialog = new PromptDialog.Builder(this)
                .setContent("确定删除该计划?")
                .setListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onConfirm() {
                        HttpParams params = new HttpParams();
                        params.put("id", "" + planId);
                        JsonCallback deleteCallback = new JsonCallback<String>(false, false, String.class) {
                            @Override
                            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                if (!TextUtils.isEmpty(result)){
                                    // After a non-empty result, a PlanHolder carrying a new Plan
                                    // is posted on the bus before syncing and closing. An empty
                                    // result leaves the screen open and shows no message.
                                    BusHolder.getBus().post(new PlanHolder(new Plan()));
                                    YsApp.syncPlans();
                                    scrollToFinishActivity();
                                }
                            }
                        };
                        ApiClient.deleteSigned(PlanSettingActivity.this, new ApiClient.UrlBuilder("/user-plans").build(), params, deleteCallback);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .build();
    }

    //是否计划时间冲突
    private boolean planHasSameTime;

    //判断大家是否有时间冲突，既一周中的同一天建同样时间的计划
    private void hasSameTime(final Plan plan, final View.OnClickListener outClickListener) {
        // The days used by every other stored plan, with repeats, e.g. other plans "1,2" and "2,5"
        // give [1, 2, 2, 5].
        final String[] rates = getAllPlanRates(plan);
        // distinct checks each day once, e.g. [1, 2, 2, 5] is reduced to 1, 2 and 5.
        Observable.from(rates).distinct().subscribe(new Action1<String>() {
            @Override
            public void call(String rate) {
                checkRateConflict(rate);
            }

            // Each conflicting day shows its own toast and sets the shared flag. Plans are
            // reloaded from the database for every day checked.
            private void checkRateConflict(String rate) {
                final List<Plan> plans = getAllPlans(plan);
                if (hasSameTimeJudgeByRate(rate, plan, plans)) {
                    YsApp.getInstance().showToast(mPlan.getTiming() + " 已被其他计划占用");
                    planHasSameTime = true;
                    savePlanText.setOnClickListener(outClickListener);
                }
            }
        });
    }

    //根据rate和timing判断是否时间冲突
    private boolean hasSameTimeJudgeByRate(String rate, Plan plan, List<Plan> list) {
        // True when this plan and a stored plan both use the given day with exactly the same
        // timing text. Because the comparison is on text, "9:00" and "09:00" count as different.
        for (Plan p : list) {
            // Both plans must include the day. For example, day 2 conflicts when this plan is
            // "1,2" at 9:00 and another is "2,5" at 9:00.
            if (hasSameRate(rate, plan) && hasSameRate(rate, p)) {
                if (TextUtils.equals(plan.getTiming(), p.getTiming())) {
                    return true;
                }
            }
        }
        return false;
    }

    //得到除当前计划外的全部plan，按开始时间排序
    private List<Plan> getAllPlans(Plan plan) {
        // Reads the local greenDAO Plan table, not the server, and excludes rows with the same
        // plan_id as the given plan. The ordering has no effect on the conflict result.
        return GreenDaoManager.getInstance().getSession().
                getPlanDao()
                .queryBuilder()
                .where(PlanDao.Properties.Plan_id.notEq(plan.getPlan_id()))
                .orderAsc(new Property[]{PlanDao.Properties.Start_time})
                .build()
                .list();
    }

    //得到所有计划的rate
    private String[] getAllPlanRates(Plan plan) {
        List<Plan> listPlan = getAllPlans(plan);

        Logger.e("plan " + plan.toString());
        StringBuilder sbRate = new StringBuilder();
        // Joins every other plan's rate with commas, e.g. "1,2" and "2,5" become "1,2,2,5".
        for (Plan p : listPlan) {
            if (sbRate.length() > 0) {
                sbRate.append(",");
            }
            sbRate.append(p.getRate());
        }
        // With no other plans, the result is a single empty entry. The conflict check then loops
        // over an empty list and reports no conflict.
        return sbRate.toString().split(",");
    }

    //判断rates和planRates是否有相同的rate
    private boolean hasSameRate(String rate, Plan plan) {
        // Matches whole entries exactly as text, so a rate stored with spaces, such as "1, 2",
        // would not match day "2".
        String[] planRates = plan.getRate().split(",");
        for (String planRate : planRates) {
            if (planRate.equals(rate)) {
                return true;
            }
        }
        return false;
    }

    private String getDefaultPlanTiming() {
        // Math.random()*12+9 lies in [9, 21), and rounding gives an hour from 9 to 21, e.g. 0.5
        // gives 15 and the text "15:00".
        int hour = (int) Math.round(Math.random() * 12 + 9);
        StringBuffer sb=new StringBuffer();
        sb.append(String.valueOf(hour)).append(":00");
        return sb.toString();
    }
}
