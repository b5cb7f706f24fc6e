/*
 * Starts each of the app's screens once under Robolectric with the extras the app passes it, and
 * checks that the screen did not finish itself. The extras helper turns alternating key/value
 * arguments into a Bundle. The loop then builds an intent for each screen, runs the full setup,
 * calls Backend.settle, asserts, and destroys that screen before starting the next. Glide is reset
 * after the test method.
 */
package cn.fenvonor.yangsheng;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.fenvonor.yangsheng.model.AnswerResult;
import cn.fenvonor.yangsheng.model.SolarTerm;
import cn.fenvonor.yangsheng.ui.activity.*;
import cn.fenvonor.yangsheng.ui.activity.youku.CachedActivity;
import cn.fenvonor.yangsheng.ui.activity.youku.CachingActivity;

import com.bumptech.glide.GlideReset;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

/** Every screen starts with the extras the app hands it, and shows its first data without throwing. */
@RunWith(YsRunner.class)
public class ScreensTest {

    @After
    public void tearDown() {
        // Runs after the test whatever its outcome, so Glide state left by the screens is reset
        // through GlideReset before any later test.
        GlideReset.tearDown();
    }

    /**
     * Keys sit at even positions and each value at the position after it. An Integer goes in with
     * putInt, a String with putString, and anything else is cast to Serializable, which throws
     * ClassCastException if it is not. An odd argument count makes keyValues[i + 1] throw
     * ArrayIndexOutOfBoundsException. For example, extras("id", "1") stores a String while
     * extras("id", 1) stores an int, and Bundle.getInt on the String key returns its default.
     */
    private static Bundle extras(Object... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof Integer) {
                b.putInt((String) keyValues[i], (Integer) v);
            } else if (v instanceof String) {
                b.putString((String) keyValues[i], (String) v);
            } else {
                b.putSerializable((String) keyValues[i], (java.io.Serializable) v);
            }
        }
        return b;
    }

    @Test
    public void everyScreenStarts() {
        // The one solar term handed to SolarTermDetailActivity; it goes in through
        // putSerializable, so it must be Serializable, and only its name and image are set.
        SolarTerm term = new SolarTerm();
        term.setName("立春");
        term.setSuit_img("lichun.png");
        // LinkedHashMap keeps insertion order, so screens start in the order listed and the first
        // screen that fails stops the loop. A null value means the intent gets no extras.
        Map<Class<? extends Activity>, Bundle> screens = new LinkedHashMap<>();
        screens.put(WelcomeActivity.class, null);
        screens.put(HomeActivity.class, null);
        screens.put(LoadingActivity.class, null);
        screens.put(LoginActivity.class, null);
        screens.put(RegisterActivity.class, null);
        screens.put(RetrievePasswordActivity.class, null);
        screens.put(AccountSettingActivity.class, null);
        screens.put(ChangePhoneActivity.class, null);
        screens.put(BindingAccountActivity.class, null);
        screens.put(PersonalInfoActivity.class, null);
        screens.put(BaseInfoActivity.class, null);
        screens.put(PhysiqueResultActivity.class, extras("name", "气虚质", "description", "气短乏力"));
        screens.put(QuestionSurveyActivity.class, extras("name", ""));
        // The answer extra is an AnswerResult parsed by Gson from JSON holding only a symptom
        // object, so the screen receives an object shaped like a parsed reply.
        screens.put(TestResultActivity.class, extras("answer", new Gson().fromJson(
                "{\"symptom\":{\"main\":\"气虚质\",\"both\":[],\"prefer\":[],\"desc\":\"气短\"}}", AnswerResult.class)));
        screens.put(PhysiqueTestAndLotteryActivity.class, extras("name", "", "id", "1"));
        screens.put(LotteryActivity.class, extras("id", "1"));
        screens.put(HealthPreservingActivity.class, null);
        screens.put(NewsDetailActivity.class, extras("id", "1", "news_img", ""));
        screens.put(FeatureDetailActivity.class, extras("id", "1", "title", "专题", "h_url", "about:blank"));
        screens.put(InformationActivity.class, extras("id", "about:blank"));
        screens.put(SolarTermDetailActivity.class, extras("solar", term));
        screens.put(CookbookActivity.class, null);
        // Here id is an int, unlike the String ids given to most screens, so extras stores it with
        // putInt; PlanSettingActivity below gets ints the same way.
        screens.put(HotCookbookActivity.class, extras("food", "家常菜", "id", 1));
        screens.put(SuitableFoodActivity.class, extras("food", "蔬菜", "id", 1));
        screens.put(CookbookDetailActivity.class, extras("id", "1"));
        screens.put(FoodDetailActivity.class, extras("id", "1"));
        screens.put(SearchActivity.class, null);
        screens.put(SearchResultActivity.class, extras("keyword", "山药"));
        screens.put(PainDetailActivity.class, extras("id", "1", "name", "颈椎痛"));
        screens.put(ExerciseDetailActivity.class, extras("health_id", "1"));
        screens.put(AcupointActivity.class, extras("id", "1"));
        screens.put(CachedActivity.class, null);
        screens.put(CachingActivity.class, null);
        screens.put(PlanSettingActivity.class, extras("health_id", 1, "plan_id", 0));
        screens.put(CollectionActivity.class, null);
        screens.put(FeedbackActivity.class, null);
        screens.put(AboutAPPActivity.class, null);
        screens.put(OtherActivity.class, null);
        screens.put(UserRegisterProtocolActivity.class, null);

        for (Map.Entry<Class<? extends Activity>, Bundle> screen : screens.entrySet()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen.getKey());
            if (screen.getValue() != null) {
                intent.putExtras(screen.getValue());
            }
            // setup() runs create, start, postCreate, resume and visible, so any request made in
            // those callbacks has been sent before the check.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.getKey(), intent).setup();
            // Backend.settle is called before the assert, so a screen that finishes itself on what
            // it receives there is still caught.
            Backend.settle();
            // The assert message is the screen's simple class name. LoadingActivity is exempt: for
            // it the condition is always false, so it may finish during setup.
            assertFalse(screen.getKey().getSimpleName(),
                    controller.get().isFinishing() && screen.getKey() != LoadingActivity.class);
            // Tearing each screen down before the next one starts keeps a single screen alive at a
            // time.
            controller.pause().stop().destroy();
        }
    }
}
