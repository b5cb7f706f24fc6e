/*
 * Tests the exercise tab of HomeActivity and the pain, exercise and acupoint detail screens
 * against the server reached through Backend. Static helpers start an activity from string extras,
 * read a TextView, lay out a RecyclerView so a row has a view holder, set the network type, and
 * check the next intent an activity started. Most steps tap a view, then either assert the intent
 * it started or await a change on the server. logIn creates a server user and drives LoginActivity
 * until the login cookie is stored, so screens opened later act as that user. DetailActionsTest
 * also calls logIn.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.db.Plan;
import cn.fenvonor.yangsheng.event.PlanActionEvent;
import cn.fenvonor.yangsheng.event.PlanHolder;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.ui.activity.*;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J47-J50: the 养生操 tab, a pain, an exercise video with its details, an acupoint. */
@RunWith(YsRunner.class)
public class ExerciseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test so image-loading state from one test does not reach the next.
        GlideReset.tearDown();
    }

    /**
     * keyValues alternates extra names and values, for example "id", "11", "name", "头晕"; an odd
     * count throws ArrayIndexOutOfBoundsException on the last name. setup() takes the activity
     * through create, start and resume before it is returned.
     */
    static <T extends Activity> T start(Class<T> cls, String... keyValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        // id must name a TextView or a subclass, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View cell(RecyclerView list, int position) {
        // A RecyclerView creates view holders only after layout, so the list is measured and laid
        // out at a fixed 720 by 2000 px first. A row below that height gets no holder,
        // findViewHolderForAdapterPosition returns null, and reading itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi or mobile one. The exercise screen plays at
        // once on Wi-Fi and shows a prompt otherwise, as the two exercise tests show.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void assertStarted(Activity from, Class<?> cls, String key, Object value) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // in order; with none queued, next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // A null key checks only the target class.
        if (key != null) {
            // The extra is compared with equals, so its type matters: the string "3" does not
            // equal the Integer 3 that PlanSettingActivity is expected to get.
            assertEquals(value, next.getExtras().get(key));
        }
    }

    @Test
    public void exerciseTabListsPainsThatOpenTheirPages() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // PlanActionEvent(1) on the bus moves the home pager to the exercise tab.
        BusHolder.getBus().post(new PlanActionEvent(1));
        RecyclerView current = (RecyclerView) home.findViewById(R.id.exercise_current_symptom_recycler);
        RecyclerView common = (RecyclerView) home.findViewById(R.id.exercise_common_symptom_recycler);
        // 4 current and 5 common pains are what the server returns; both counts must be reached
        // before any tap.
        Backend.await("pains", () -> current.getAdapter().getItemCount() == 4 && common.getAdapter().getItemCount() == 5);
        // Drops intents started while the home screen set up, so assertStarted below sees only the
        // taps.
        shadowOf(home).clearNextStartedActivities();

        assertEquals("颈椎僵硬", Backend.firstText(current, R.id.exercise_symptom_name));
        // Rows in the current list open a pain by name, while rows in the common list and their
        // children open it by id.
        current.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.exercise_symptom_layout).performClick();
        assertStarted(home, PainDetailActivity.class, "name", "腰肌劳损");

        // Row 0 of the common list is a group with a title and its own nested list of child pains.
        View group = cell(common, 0);
        TextView title = (TextView) group.findViewById(R.id.exercise_common_symptom_item_view_title);
        assertEquals("颈肩不适", title.getText().toString());
        title.performClick();
        assertStarted(home, PainDetailActivity.class, "id", "1");
        // The nested list is laid out along with the group, so its rows already have holders.
        RecyclerView sons = (RecyclerView) group.findViewById(R.id.exercise_common_symptom_item_recycler_view);
        assertEquals("颈椎僵硬", Backend.firstText(sons, R.id.exercise_symptom_name));
        sons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.exercise_symptom_layout).performClick();
        assertStarted(home, PainDetailActivity.class, "id", "6");
    }

    @Test
    public void painShowsCauseAndVideosWithTheServersNameWhenNoneIsPassed() {
        // a collected pain (type 1) is opened with its id only
        PainDetailActivity pain = start(PainDetailActivity.class, "id", "1");
        // The pain screen starts LoadingActivity first. Checking it here consumes that intent, so
        // the later check sees the exercise start.
        assertStarted(pain, LoadingActivity.class, null, null);
        RecyclerView videos = (RecyclerView) pain.findViewById(R.id.pain_detail_recycler);
        // Two videos show the detail has arrived. With no name extra passed, the titles below use
        // the name the server returned.
        Backend.await("pain", () -> videos.getAdapter().getItemCount() == 2);
        assertEquals("颈肩不适的致病原因", text(pain, R.id.pain_detail_pain_name));
        assertEquals("颈肩不适的保健视频", text(pain, R.id.pain_detail_pain_video));
        assertEquals("颈肩不适", text(pain, R.id.text));
        assertEquals("长期低头伏案，颈肩肌肉劳损，气血运行不畅。", text(pain, R.id.pain_detail_pain_cause));
        assertEquals(View.GONE, pain.findViewById(R.id.pain_detail_video_empty).getVisibility());
        assertEquals("颈椎保健操", Backend.firstText(videos, R.id.pain_exercise_recycler_health_name));
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertStarted(pain, ExerciseDetailActivity.class, "health_id", "1");

        // Id 11 has no videos, so the empty label shows in place of the list, and the titles use
        // the name passed in.
        PainDetailActivity none = start(PainDetailActivity.class, "id", "11", "name", "头晕");
        Backend.await("empty pain", () -> none.findViewById(R.id.pain_detail_video_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关视频", text(none, R.id.pain_detail_video_empty));
        assertEquals("头晕的致病原因", text(none, R.id.pain_detail_pain_name));
    }

    /** Logs a new user in through LoginActivity (HomeActivity keeps the cookie); returns the guid. */
    static String logIn() {
        // Appends a random number from 1000 to 9999 to a fixed prefix, giving phones such as
        // 13800001234, so each call registers a new user.
        String phone = "1380000" + (1000 + new java.util.Random().nextInt(9000));
        String guid = Backend.server().createUser(phone, "abc123");
        // A HomeActivity is set up before the login screen because, as the javadoc says, it keeps
        // the cookie.
        Robolectric.buildActivity(HomeActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        // Login counts as done once login_cookie is stored non-empty in preferences.
        Backend.await("login", () -> !"".equals(PreferencesUtils.getValue(login, "login_cookie", "")));
        return guid;
    }

    private static Dialog awaitDialog(Dialog other) {
        // Waits for a showing dialog other than the one passed. null accepts the first dialog; an
        // earlier dialog makes it wait for a newer one.
        Backend.await("dialog", () -> ShadowDialog.getLatestDialog() != other && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exerciseOnWifiPlaysScoresAndOpensOneSectionAtATime() {
        // Wi-Fi is set before start so the screen plays without the network prompt.
        wifi(true);
        ExerciseDetailActivity ex = start(ExerciseDetailActivity.class, "health_id", "1");
        Backend.await("detail", () -> "颈椎保健操".equals(text(ex, R.id.text)));
        // no offline copy: the player stand-in reports the video finished at once
        Dialog score = awaitDialog(null);
        // The score dialog shows the no-plan text, since no user is logged in and no plan is
        // attached.
        assertEquals(app.getString(R.string.dialog_exercise_score_content_no_plan),
                ((TextView) score.findViewById(R.id.exercise_score_share_content)).getText().toString());
        // Moving the main looper two seconds ahead runs delayed UI work, after which the play
        // button must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, ex.findViewById(R.id.exercise_detail_heping_play).getVisibility());

        RecyclerView acupoints = (RecyclerView) ex.findViewById(R.id.acupoint_list);
        assertEquals(View.VISIBLE, acupoints.getVisibility());
        // The acupoint section starts open, labelled 收起. Tapping attention closes it (展开) and
        // opens the attention text, so only one section is open at a time.
        assertEquals("收起", text(ex, R.id.related_acupoint_text));
        ex.findViewById(R.id.attention).performClick();
        assertFalse(((CheckBox) ex.findViewById(R.id.related_acupoint)).isChecked());
        assertEquals(View.GONE, acupoints.getVisibility());
        assertEquals("展开", text(ex, R.id.related_acupoint_text));
        assertEquals("动作宜缓，头晕者停止练习。", text(ex, R.id.attention_text_desc));
        assertEquals(View.VISIBLE, ex.findViewById(R.id.attention_text_desc).getVisibility());
        // Introduction hides the attention text and shows the web view.
        ex.findViewById(R.id.introduction).performClick();
        assertEquals(View.GONE, ex.findViewById(R.id.attention_text_desc).getVisibility());
        assertEquals(View.VISIBLE, ex.findViewById(R.id.exercise_detail_webview).getVisibility());
        ex.findViewById(R.id.related_exercise).performClick();
        // The related-exercise list is laid out through cell so its first row can be tapped; it
        // opens exercise 2.
        cell((RecyclerView) ex.findViewById(R.id.exercise_list), 0).performClick();
        assertStarted(ex, ExerciseDetailActivity.class, "health_id", "2");
        ex.findViewById(R.id.related_acupoint).performClick();
        assertEquals(2, acupoints.getAdapter().getItemCount());
        // The acupoint list has two rows, and the first opens acupoint 3.
        cell(acupoints, 0).performClick();
        assertStarted(ex, AcupointActivity.class, "id", "3");

        assertEquals("制订计划", text(ex, R.id.do_it));
        ex.findViewById(R.id.do_it).performClick();
        // Logged out, the plan button leads to login, not to plan setting.
        assertStarted(ex, LoginActivity.class, null, null);

        // A landscape configuration is handed straight to onConfigurationChanged; it must hide the
        // title, the content and the bottom bar. Back then brings the content back instead of
        // leaving.
        android.content.res.Configuration land = new android.content.res.Configuration(ex.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        ex.onConfigurationChanged(land);
        for (int id : new int[]{R.id.title_layout, R.id.content_layout, R.id.communicate_bar}) {
            assertEquals(View.GONE, ex.findViewById(id).getVisibility());
        }
        ex.onBackPressed();
        assertEquals(View.VISIBLE, ex.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void exerciseOffWifiPromptsAndAPlanChangeReopensIt() {
        // An id the server does not know, 999, must finish the screen. This is checked before
        // logging in.
        ExerciseDetailActivity missing = start(ExerciseDetailActivity.class, "health_id", "999");
        Backend.await("no such exercise closes", missing::isFinishing);
        logIn();
        ExerciseDetailActivity ex = start(ExerciseDetailActivity.class, "health_id", "3");
        // Without wifi(true) the screen shows a prompt. Confirm starts the system settings action,
        // and cancel lets playback go on.
        Dialog prompt = awaitDialog(null);
        prompt.findViewById(R.id.confirm).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(ex).getNextStartedActivity().getAction());
        prompt.findViewById(R.id.cancel).performClick();
        // After cancel a new dialog follows; passing the prompt makes the wait skip it.
        awaitDialog(prompt);
        assertEquals("护腰操", text(ex, R.id.text));
        ex.findViewById(R.id.do_it).performClick();
        // Logged in, the plan button starts PlanSettingActivity with health_id as the Integer 3,
        // not the string it was opened with.
        assertStarted(ex, PlanSettingActivity.class, "health_id", 3);

        // Posting a PlanHolder with this plan makes the screen finish and start an intent for
        // itself. The expected progress 1/6 pairs finish_times 1 with 6, which is three rate days
        // times cycle_time 2.
        Plan plan = new Plan();
        plan.setPlan_id(5);
        plan.setRate("1,3,5");
        plan.setCycle_time(2);
        plan.setFinish_times(1);
        BusHolder.getBus().post(new PlanHolder(plan));
        Intent reopen = shadowOf(ex).getNextStartedActivity();
        assertTrue(ex.isFinishing());
        // The captured intent rebuilds the screen as the restart would.
        ExerciseDetailActivity again = Robolectric.buildActivity(ExerciseDetailActivity.class, reopen).setup().get();
        Backend.await("reopened", () -> "护腰操".equals(text(again, R.id.text)));
        assertTrue(text(again, R.id.finish_text).startsWith("您的计划进度：1/6"));
        // played anyway, its plan unknown to the server: the refused completion report shows the error
        awaitDialog(prompt).findViewById(R.id.cancel).performClick();
        // settle lets the refused report's answer arrive before the toast is read.
        Backend.settle();
        assertEquals("计划不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acupointShowsItselfAndIsCollectedAndShared() {
        // The screen is tested logged out first: praise is hidden here, and collect leads to
        // login.
        AcupointActivity acu = start(AcupointActivity.class, "id", "3");
        Backend.await("acupoint", () -> "风池".equals(text(acu, R.id.text)));
        assertEquals("风池介绍", text(acu, R.id.acupoint_name));
        assertTrue(shadowOf((android.webkit.WebView) acu.findViewById(R.id.acupoint_description))
                .getLastLoadDataWithBaseURL().data.contains("枕骨"));
        assertEquals(View.GONE, acu.findViewById(R.id.bottom_praise).getVisibility());
        acu.findViewById(R.id.bottom_collect).performClick();
        assertStarted(acu, LoginActivity.class, null, null);

        String guid = logIn();
        acu.findViewById(R.id.bottom_collect).performClick();
        // map_id is compared as an int here, while DetailActionsTest compares it as a string.
        Backend.await("collected", () -> Backend.server().collections(guid).stream()
                .anyMatch(c -> c.get("map_type").getAsInt() == 6 && c.get("map_id").getAsInt() == 3));
        // The share count is read before the tap so the await expects exactly one more.
        int shares = Backend.server().count("acupoints", 3, "share_num");
        acu.findViewById(R.id.bottom_share).performClick();
        // The share dialog's platform list is laid out through cell, and its first row is tapped.
        cell((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.share_platform_list), 0).performClick();
        Backend.await("shared", () -> Backend.server().count("acupoints", 3, "share_num") == shares + 1);
        Backend.await("toast", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
