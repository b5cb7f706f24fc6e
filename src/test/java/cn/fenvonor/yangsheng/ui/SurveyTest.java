/*
 * Robolectric tests of the physique journey: home's plan block and guide, the question survey with
 * its profile pages, the test result screen, and the lottery. They share static helpers. home()
 * waits for the device guid and then builds HomeActivity. login() creates a fresh server user and
 * signs in through LoginActivity until the login_cookie preference is set. row() lays a list out
 * so that a row view exists to click. started() pops the next started intent and checks its
 * screen. State passes between screens through the preferences "_Guid", "login_cookie" and
 * "physique", and through the user's records on the Backend server.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.model.AnswerResult;
import cn.fenvonor.yangsheng.ui.activity.*;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.bumptech.glide.GlideReset;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** J29-J33: physique prompt, survey, test result and lottery. */
@RunWith(YsRunner.class)
public class SurveyTest {

    @After
    public void tearDown() {
        // Glide state is reset after every test.
        GlideReset.tearDown();
    }

    /** Home (which keeps the login cookie) under LoginActivity: a fresh user logs in; returns the phone. */
    static String login(HomeActivity home) {
        // A random suffix from 1000 to 9999 gives an 11-digit number such as 13800004321. This
        // makes it unlikely that two tests create the same account.
        String phone = "1380000" + (1000 + new Random().nextInt(9000));
        Backend.server().createUser(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // Login ends when a cookie is stored. pref returns "" for a missing key, so polling for a
        // non-empty value works.
        Backend.await("login", () -> !"".equals(pref("login_cookie")));
        return phone;
    }

    /** The home screen, started as the app does once the device has its guid. */
    static ActivityController<HomeActivity> home() {
        // Home is built only once the guid preference exists, as the app does.
        Backend.await("guid", () -> !"".equals(pref("_Guid")));
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    static Object pref(String key) {
        // The "" default lets callers compare unset keys against "".
        return PreferencesUtils.getValue(RuntimeEnvironment.getApplication(), key, "");
    }

    /** The view of a list row, the list laid out on its own. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView creates row views only during layout. The list is measured exactly at 720
        // × 2000 px and laid out so that findViewHolderForAdapterPosition finds the row. A
        // position beyond what fits in 2000 px has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent started(Activity a, Class<?> screen) {
        // Consumes the intent, so the next call sees the intent started before it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void planBlockAsksForPhysiqueTestFirst() {
        HomeActivity home = home().get();
        // With no physique stored, the plan block shows a prompt dialog instead of opening the
        // plan.
        home.findViewById(R.id.view_home_customize_plan_layout).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("测试您的体质", ((TextView) prompt.findViewById(R.id.content)).getText().toString());
        prompt.findViewById(R.id.confirm).performClick();
        // Confirming starts the survey with an empty name.
        assertEquals("", started(home, QuestionSurveyActivity.class).getStringExtra("name"));

        // With a physique stored, the same tap switches home's pager to page 1. The idle runs the
        // posted page change first.
        PreferencesUtils.putValue(home, "physique", "气虚质");
        home.findViewById(R.id.view_home_customize_plan_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
    }

    @Test
    public void guideTapOpensPhysiqueAndLotteryPrompts() {
        HomeActivity home = home().get();
        login(home);
        // A logged-in user tapping the guide gets the prompt screen with an empty name, since no
        // physique is known yet, and id "1".
        Intent next = afterGuide(home);
        assertEquals("", next.getStringExtra("name"));
        assertEquals("1", next.getStringExtra("id"));

        PhysiqueTestAndLotteryActivity prompts = Robolectric.buildActivity(PhysiqueTestAndLotteryActivity.class, next)
                .setup().get();
        assertEquals(View.VISIBLE, prompts.findViewById(R.id.physique_test_layout).getVisibility());
        // The lottery button starts LotteryActivity with the same id and leaves the prompt open.
        // Cancel then finishes it.
        prompts.findViewById(R.id.physique_test_lottery).performClick();
        assertEquals("1", started(prompts, LotteryActivity.class).getStringExtra("id"));
        assertFalse(prompts.isFinishing());
        prompts.findViewById(R.id.physique_test_cancel).performClick();
        assertTrue(prompts.isFinishing());
    }

    /** Taps the home guide away; returns the prompt screen it opens. */
    private static Intent afterGuide(HomeActivity home) {
        // The guide is the last child of home's root parent, so it sits on top of the home layout,
        // and a click on it dismisses it.
        ViewGroup frame = (ViewGroup) home.findViewById(R.id.home_activity).getParent();
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        // The prompt screen is started asynchronously, so the test waits for an intent before
        // popping it.
        Backend.await("prompt screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        return started(home, PhysiqueTestAndLotteryActivity.class);
    }

    private static Fragment page(QuestionSurveyActivity survey, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position,
        // which gives the fragment for a page index.
        return survey.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    @Test
    public void surveyRecordsAnswersAndProfileThenSubmits() {
        HomeActivity home = home().get();
        String phone = login(home);
        Bundle extras = new Bundle();
        extras.putString("name", "");
        QuestionSurveyActivity survey = Robolectric.buildActivity(QuestionSurveyActivity.class,
                new Intent().putExtras(extras)).setup().get();
        ViewPager pager = (ViewPager) survey.findViewById(R.id.view_pager);
        // The questions load from the server, so the pager is empty until they arrive.
        Backend.await("questions", () -> pager.getAdapter().getCount() > 0);
        int pages = pager.getAdapter().getCount();
        // The last four pages are birthday, sex, nickname and avatar. For example, 20 pages leave
        // 16 questions.
        int questions = pages - 4;
        // The title shows page 1 out of the total page count.
        assertTrue(Backend.texts(survey.getWindow().getDecorView()).contains("身体健康测试1/" + pages));
        for (int i = 0; i < questions; i++) {
            Backend.settle();
            assertEquals(i, pager.getCurrentItem());
            // Clicking option row 1 of each question moves the pager on, which the next iteration
            // checks with the index.
            row((RecyclerView) page(survey, i).getView().findViewById(R.id.question_survey_recycler), 1).performClick();
        }
        Backend.settle();
        page(survey, questions).getView().findViewById(R.id.obtain_birthday_ok_btn).performClick();
        Backend.settle();
        page(survey, questions + 1).getView().findViewById(R.id.fragment_sex_girl).performClick();
        Backend.settle();
        View nickname = page(survey, questions + 2).getView();
        nickname.findViewById(R.id.obtain_nickname_ok_btn).performClick();
        // An empty nickname raises a toast and keeps the pager on the nickname page.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals(questions + 2, pager.getCurrentItem());
        ((EditText) nickname.findViewById(R.id.obtain_nickname_edit)).setText("小芳");
        nickname.findViewById(R.id.obtain_nickname_ok_btn).performClick();
        Backend.settle();
        // Skipping the avatar ends the survey. The answers are submitted and the result screen
        // opens.
        page(survey, questions + 3).getView().findViewById(R.id.obtain_avatar_skip).performClick();
        Backend.await("result", () -> shadowOf(survey).peekNextStartedActivity() != null);

        AnswerResult result = (AnswerResult) started(survey, TestResultActivity.class).getSerializableExtra("answer");
        JsonObject profile = Backend.server().profile(phone);
        // The main physique of the result is saved as the profile's symptoms and as the local
        // physique preference.
        assertEquals(result.getSymptom().getMain(), profile.get("symptoms").getAsString());
        assertEquals(result.getSymptom().getMain(), pref("physique"));
        assertEquals("小芳", profile.get("nick_name").getAsString());
        // Choosing the girl button stores sex 2.
        assertEquals(2, profile.get("sex").getAsInt());
        // a known physique: the prompt screen gets it, so only the lottery shows
        PreferencesUtils.putValue(survey, "physique", "");
        Intent prompt = afterGuide(home);
        assertEquals(result.getSymptom().getMain(), prompt.getStringExtra("name"));
        assertEquals(result.getSymptom().getMain(), pref("physique"));
    }

    @Test
    public void testResultShowsPhysiquesAndRecommendations() {
        Bundle extras = new Bundle();
        // The result is parsed from JSON holding a main physique, two co-existing ones, one
        // leaning, and a description.
        extras.putSerializable("answer", new Gson().fromJson("{\"symptom\":{\"main\":\"气虚质\","
                + "\"both\":[\"阳虚质\",\"痰湿质\"],\"prefer\":[\"血瘀质\"],\"desc\":\"气短\"}}", AnswerResult.class));
        TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // The line joins "both" with "、" and then adds the "prefer" list.
        assertEquals("兼有阳虚质、痰湿质。倾向血瘀质。",
                ((TextView) result.findViewById(R.id.test_result_both_physique)).getText().toString());
        RecyclerView list = (RecyclerView) result.findViewById(R.id.test_result_recycler);
        // The result screen fetches two exercise rows.
        Backend.await("exercises", () -> list.getAdapter().getItemCount() == 2);
        String first = Backend.firstText(list, R.id.home_no_plan_name);
        String second = ((TextView) row(list, 1).findViewById(R.id.home_no_plan_name)).getText().toString();
        // The change button rotates the rows: the new first row is neither the old first nor
        // simply the old second.
        result.findViewById(R.id.view_home_change).performClick();
        Backend.await("rotated", () -> !first.equals(Backend.firstText(list, R.id.home_no_plan_name)));
        assertFalse(second.equals(Backend.firstText(list, R.id.home_no_plan_name)));

        // Ordering a plan with no user logged in opens LoginActivity.
        row(list, 0).findViewById(R.id.home_no_plan_order_plan).performClick();
        started(result, LoginActivity.class);
        result.findViewById(R.id.view_home_more).performClick();
        // The more button finishes the result screen.
        Backend.await("closed", result::isFinishing);
    }

    @Test
    public void lotteryLoadsWheelWithKeyAndCountsShare() {
        Backend.await("guid", () -> !"".equals(pref("_Guid")));
        String guid = (String) pref("_Guid");
        Bundle extras = new Bundle();
        extras.putString("id", "1");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class,
                new Intent().putExtras(extras)).setup().get();
        WebView web = (WebView) lottery.findViewById(R.id.lottery_webView);
        // The wheel page gets the guid and an sckey, which is the md5 of the key prefix joined to
        // the guid.
        assertEquals("http://app-server.example/active/wheel/index.html?guid=" + guid + "&sckey="
                + ApiClient.md5("YOUR_SC_KEY_PREFIX" + guid), shadowOf(web).getLastLoadedUrl());

        // The share count of activity 1 is read before sharing, so the test can expect exactly one
        // more.
        int before = Backend.server().count("activities", 1, "share_num");
        lottery.findViewById(R.id.action).performClick();
        RecyclerView platforms = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.share_platform_list);
        // The share dialog lists platforms, and picking the first one counts a share on the server
        // and toasts success.
        row(platforms, 0).performClick();
        Backend.await("share counted", () -> Backend.server().count("activities", 1, "share_num") == before + 1);
        Backend.await("message", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
