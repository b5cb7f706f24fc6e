/*
 * Drives the plan features end to end through Robolectric activities against the test backend:
 * saving, editing, clash-checking and deleting plans, the home block and the plan tab lists with
 * paging, completing a planned exercise, refilling the local GreenDao store after login, and
 * opening screens from push broadcasts. Every activity goes through start, so tearDown can take
 * each one down. The first login call creates one account per test instance, because JUnit builds
 * a new instance per test; later calls only log that account in again. The plan helper drives the
 * setting screen and saved waits for its success. serverIds and localIds are both sorted, so
 * awaitLocalMirrorsServer ignores order.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.db.GreenDaoManager;
import cn.fenvonor.yangsheng.db.Plan;
import cn.fenvonor.yangsheng.event.PlanActionEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.HomeActivity;
import cn.fenvonor.yangsheng.ui.activity.LoginActivity;
import cn.fenvonor.yangsheng.ui.activity.NewsDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.PlanSettingActivity;
import cn.fenvonor.yangsheng.ui.view.timepicker.TimeWheelPicker;

import com.bumptech.glide.GlideReset;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

/** J52-J57 and J68: plans on the home and 计划 tabs, plan setting, a planned exercise, the local store, the push. */
@RunWith(YsRunner.class)
public class PlansTest {

    /**
     * Shared application used to build intents, send the push broadcast and read the next activity
     * it started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller made by start, so tearDown can run pause, stop and destroy on each activity
     * after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Built by the first login call and kept so the tests can read the home block and plan tab
     * views.
     */
    private HomeActivity home;
    /**
     * Guid of the account made by the first login, used to ask the backend for that user's plans.
     */
    private String guid;
    /**
     * Null until the first login; after that it marks the account as created, so later logins
     * reuse it.
     */
    private String phone;

    @After
    public void tearDown() {
        // Winds each activity down in reverse of setup, so none stays resumed into the next test.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        GlideReset.tearDown();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so the views can be found right after.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** A new user logs in on the login screen over the home screen (which keeps the cookie); home shows 计划. */
    private void login() {
        if (phone == null) {
            // The random tail runs from 1000000 to 9999999, so the number always has 11 digits;
            // 1234567 gives 13801234567. This makes a clash with an earlier run's account
            // unlikely.
            phone = "1380" + (1000000 + new Random().nextInt(9000000));
            guid = Backend.server().createUser(phone, "abc123");
            // Only the first call starts home; a second call would build another home activity.
            home = start(HomeActivity.class, null);
            // Event 2 moves home to the plan tab; homeBlockAndPlanTabShowPlansOrSuggestions posts
            // 0 and then 2 to leave the tab and come back.
            BusHolder.getBus().post(new PlanActionEvent(2));
        }
        // Clearing first makes the wait below need a fresh cookie instead of passing at once on
        // the cookie from an earlier login.
        YsApp.getInstance().clearLoginCookie();
        LoginActivity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.login_username)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        Backend.await("login", () -> !YsApp.getInstance().getLoginCookie().isEmpty());
    }

    /** Opens plan setting, picks the days and time, taps save. */
    private PlanSettingActivity plan(int healthId, int planId, String timing, int... days) {
        PlanSettingActivity a = start(PlanSettingActivity.class, new Intent(app, PlanSettingActivity.class)
                .putExtra("health_id", healthId).putExtra("plan_id", planId));
        TextView save = (TextView) a.findViewById(R.id.plan_setting_save);
        // In edit mode the stored plan loads after the screen opens and fills in the days and
        // time. Waiting for the save label shows that load is done, so it cannot overwrite the
        // choices made below.
        if (planId > 0) {
            Backend.await("plan", () -> "保存计划".equals(save.getText().toString()));
        }
        // All seven day boxes are set, and a box is checked only when its day number is in days.
        // An empty days array therefore clears every box, which is how the missing-period toast is
        // provoked.
        for (int d = 1; d <= 7; d++) {
            final int day = d;
            ((CheckBox) a.findViewById(20010309 + d)).setChecked(java.util.Arrays.stream(days).anyMatch(x -> x == day));
        }
        ((TextView) a.findViewById(R.id.timing_selected_text)).setText(timing);
        // Save checks the input before sending: a clash with another plan or no checked day only
        // shows a toast and leaves the screen open.
        save.performClick();
        return a;
    }

    private void saved(PlanSettingActivity a) {
        // Waits for the screen to finish, then reads the success toast it left.
        Backend.await("saved", a::isFinishing);
        assertEquals("制订计划成功", ShadowToast.getTextOfLatestToast());
    }

    private List<Integer> serverIds() {
        // The ids are sorted so the list compares equal to localIds whatever order each side
        // returns.
        return Backend.server().plans(guid).stream().map(p -> p.get("plan_id").getAsInt()).sorted().collect(Collectors.toList());
    }

    private List<Integer> localIds() {
        return GreenDaoManager.getInstance().getSession().getPlanDao().loadAll().stream()
                .map(Plan::getPlan_id).sorted().collect(Collectors.toList());
    }

    private void awaitLocalMirrorsServer() {
        // Waits until the GreenDao plan table holds exactly the server's plan ids; an extra or
        // duplicate id on either side keeps it waiting.
        Backend.await("local plans", () -> localIds().equals(serverIds()));
    }

    @Test
    public void planSavedEditedAndDeletedWithClashCheck() {
        login();
        saved(plan(1, 0, "8:00", 1));
        saved(plan(2, 0, "9:00", 2));
        awaitLocalMirrorsServer();
        // Monday at 9:00 is free: the Monday plan is at 8:00, the 9:00 plan is on Tuesday
        saved(plan(3, 0, "9:00", 1));
        awaitLocalMirrorsServer();
        assertEquals(3, serverIds().size());

        // Day 1 at 8:00 clashes with the first plan even though day 6 is free, so nothing is
        // saved.
        PlanSettingActivity clash = plan(4, 0, "8:00", 1, 6);
        assertEquals("8:00 已被其他计划占用", ShadowToast.getTextOfLatestToast());
        // The same plan with no day checked now reports the missing period instead.
        plan(4, 0, "8:00");
        assertEquals("请选择提醒周期", ShadowToast.getTextOfLatestToast());
        // After the backend settles, the clashing screen is still open and the server still holds
        // three plans, so neither attempt reached the server.
        Backend.settle();
        assertFalse(clash.isFinishing());
        assertEquals(3, serverIds().size());

        int first = serverIds().get(0);
        // In edit mode the lowest-id plan is moved to 10:00 on days 1 and 3.
        PlanSettingActivity edit = plan(1, first, "10:00", 1, 3);
        saved(edit);
        JsonObject p = Backend.server().plans(guid).get(0);
        assertEquals("10:00", p.get("timing").getAsString());
        // rate keeps the checked days comma-separated. total is twice the day count: two days give
        // 4, just as three days show progress 0/6 in plannedExerciseReportsCompletionWithDaysKept.
        assertEquals("1,3", p.get("rate").getAsString());
        assertEquals(2 * 2, p.get("total").getAsInt());

        // Reopens the edited plan to check what it shows and then delete it.
        PlanSettingActivity delete = start(PlanSettingActivity.class, new Intent(app, PlanSettingActivity.class)
                .putExtra("health_id", 1).putExtra("plan_id", first));
        // edit mode shows the stored plan (the time shown before it comes is a random hour)
        TextView deleteSave = (TextView) delete.findViewById(R.id.plan_setting_save);
        Backend.await("prefilled", () -> "保存计划".equals(deleteSave.getText().toString()));
        assertEquals("10:00", ((TextView) delete.findViewById(R.id.timing_selected_text)).getText().toString());
        assertTrue(((CheckBox) delete.findViewById(20010309 + 3)).isChecked());
        assertFalse(((CheckBox) delete.findViewById(20010309 + 2)).isChecked());
        // The action button asks for confirmation in a dialog, and its confirm button deletes the
        // plan and finishes the screen.
        delete.findViewById(R.id.action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Backend.await("deleted", delete::isFinishing);
        assertFalse(serverIds().contains(first));
        // Two plans remain, and the local store has to follow the deletion.
        awaitLocalMirrorsServer();
        assertEquals(2, localIds().size());
    }

    @Test
    public void homeBlockAndPlanTabShowPlansOrSuggestions() {
        login();
        // leaving for 首页 destroys the 计划 tab's view; back on it, the tab loads again
        BusHolder.getBus().post(new PlanActionEvent(0));
        // Settling between the two events lets the tab's view be torn down before it is shown
        // again.
        Backend.settle();
        BusHolder.getBus().post(new PlanActionEvent(2));
        TextView homeEmpty = (TextView) home.findViewById(R.id.view_home_plan_empty);
        RecyclerView suggested = (RecyclerView) home.findViewById(R.id.view_home_no_plan_recycler);
        RecyclerView homePlans = (RecyclerView) home.findViewById(R.id.view_home_plan_recycler);
        RecyclerView tabPlans = (RecyclerView) home.findViewById(R.id.recyclerview_plan_list);
        TextView more = (TextView) home.findViewById(R.id.load_more_text);
        // With no plans, home shows suggestions and the tab shows recommendations together with
        // its empty text.
        Backend.await("no plans", () -> suggested.getAdapter().getItemCount() > 0
                && ((RecyclerView) home.findViewById(R.id.recycler_view_recommend)).getAdapter().getItemCount() > 0
                && home.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_plan_home), homeEmpty.getText().toString());
        assertEquals(View.VISIBLE, homeEmpty.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_empty).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.go_book).getVisibility());

        // Four plans with health ids 1 to 4, each on its own day, at 8:30, 9:30, 10:30 and 11:30,
        // so none clash.
        for (int h = 1; h <= 4; h++) {
            saved(plan(h, 0, (7 + h) + ":30", h));
        }
        // each save refreshes the tab: wait for the refresh after the fourth, which leaves more to load
        Backend.await("plans", () -> homePlans.getAdapter().getItemCount() == 4 && tabPlans.getAdapter().getItemCount() == 3
                && "点击加载更多".equals(more.getText().toString()));
        assertEquals("点击加载更多", more.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.text_empty).getVisibility());
        // The tab pages three plans at a time. The first page showed 3 of 4; load more brings the
        // fourth and the label switches to all loaded.
        more.performClick();
        Backend.await("page 2", () -> tabPlans.getAdapter().getItemCount() == 4);
        assertEquals("全部加载完毕", more.getText().toString());
        // The listener is read from the private mListener field and called directly, because
        // setRefreshing does not notify it. A refresh loads only the first page again, so the
        // count drops back to 3.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swiperefreshlayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        Backend.await("refreshed", () -> tabPlans.getAdapter().getItemCount() == 3);

        // a plan row opens its exercise with the plan
        homePlans.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        homePlans.layout(0, 0, 720, 2000);
        // The list was measured and laid out at 720 by 2000 just above so that row 0 has a view
        // holder; without layout, the holder lookup returns null.
        homePlans.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ExerciseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The plan travels as a Serializable extra and its health id as a separate string extra,
        // and the two must agree.
        Plan plan = (Plan) next.getSerializableExtra("_Plan");
        assertEquals(next.getStringExtra("health_id"), String.valueOf(plan.getHealth_id()));
        assertTrue(serverIds().contains(plan.getPlan_id()));
    }

    @Test
    public void plannedExerciseReportsCompletionWithDaysKept() {
        login();
        saved(plan(5, 0, "20:00", 1, 2, 3));
        awaitLocalMirrorsServer();
        // The only stored plan, passed the way a plan row would pass it.
        Plan plan = GreenDaoManager.getInstance().getSession().getPlanDao().loadAll().get(0);
        // health_id is a string extra here, as it is in the intents from a plan row and from a
        // push.
        ExerciseDetailActivity detail = start(ExerciseDetailActivity.class, new Intent(app, ExerciseDetailActivity.class)
                .putExtra("health_id", "5").putExtra("_Plan", plan));
        TextView progress = (TextView) detail.findViewById(R.id.finish_text);
        // Three days give six sessions, and none is done yet.
        Backend.await("progress", () -> progress.getText().toString().startsWith("您的计划进度：0/6，还有"));
        detail.findViewById(R.id.action).performClick(); // 设置计划
        // The settings action opens plan setting in edit mode with this plan's id.
        assertEquals(plan.getPlan_id(), shadowOf(detail).getNextStartedActivity().getIntExtra("plan_id", 0));
        TextView doIt = (TextView) detail.findViewById(R.id.do_it);
        assertEquals("开始做操", doIt.getText().toString());
        doIt.performClick();
        // not on Wi-Fi: the prompt; "有钱任性" plays anyway
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // The score dialog is recognised by its share text view, because the Wi-Fi prompt was the
        // latest dialog before it.
        Backend.await("score", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.exercise_score_share_content) != null);
        String score = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exercise_score_share_content)).getText().toString();
        // Passing the score as the message shows the whole text if the kept-days phrase is
        // missing.
        assertTrue(score, score.contains("你已坚持1天"));
        JsonObject p = Backend.server().plans(guid).get(0);
        // One finished session on one day.
        assertEquals(1, p.get("finish_times").getAsInt());
        assertEquals(1, p.get("finishday").getAsInt());
    }

    private Intent push(String content, String alias) {
        // Setting the package limits the broadcast to this app's receivers; content carries the
        // JSON payload and alias names the account it is meant for.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("content", content).putExtra("alias", alias));
        // Settling lets the receiver run and start its screen before the next started intent is
        // taken. That intent is null if nothing was started.
        Backend.settle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void storeRefilledAfterLoginAndPlanPushOpensExerciseWithLocalPlan() {
        login();
        saved(plan(6, 0, "7:00", 7));
        awaitLocalMirrorsServer();
        // Emptying the local table and then logging in again shows that login refills it from the
        // server.
        GreenDaoManager.getInstance().getSession().getPlanDao().deleteAll();
        login();
        awaitLocalMirrorsServer();

        // Activity 2 with a plan flag, sent to this account, opens the exercise detail with the
        // matching plan from the local store.
        Intent reminder = push("{\"id\":\"6\",\"activity\":\"2\",\"plan\":\"1\"}", guid);
        assertEquals(ExerciseDetailActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals("6", reminder.getStringExtra("health_id"));
        assertEquals(serverIds().get(0).intValue(), ((Plan) reminder.getSerializableExtra("_Plan")).getPlan_id());
        // an exercise without a local plan opens without one
        assertNull(push("{\"id\":\"7\",\"activity\":\"2\"}", guid).getSerializableExtra("_Plan"));
        // Activity 3 opens the news detail with the id as a string extra, even with no alias.
        Intent news = push("{\"id\":\"3\",\"activity\":\"3\"}", null);
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("3", news.getStringExtra("id"));
    }

    @Test
    public void timeWheelsShowTheMinuteWithoutAnHour() {
        // no screen passes a minute without an hour yet: the wheels are set up directly
        TimeWheelPicker picker = new TimeWheelPicker(View.inflate(app, R.layout.timepicker, null));
        // -1 leaves every field out except the minute. With no hour, the ':' separator is not
        // printed, so the result is just 30.
        picker.setDateTime(-1, -1, -1, -1, 30, -1);
        assertEquals("30", picker.formatSelected("", "", "", ":", "", ""));
    }
}
