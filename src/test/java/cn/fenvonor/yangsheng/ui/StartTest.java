package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.ui.activity.HomeActivity;
import cn.fenvonor.yangsheng.ui.activity.WelcomeActivity;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** J1-J3 and the home feed: the first start against the server stand-in, then a later start. */
@RunWith(YsRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GlideReset.tearDown();
    }

    private static void advance(long seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private WelcomeActivity welcomeAfterAdvert() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the splash advert (type 4001) keeps the screen for its adv_time of 3 s
        Backend.await("advert", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0
                || welcome.findViewById(R.id.welcome__pager_rlayout).getVisibility() == View.VISIBLE);
        advance(2);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_boot_layout).getVisibility());
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        advance(2);
        return welcome;
    }

    @Test
    public void firstStartGetsGuidThenAdvertThenGuide() {
        Backend.await("guid", () -> !"".equals(PreferencesUtils.getValue(app, "_Guid", "")));
        String guid = (String) PreferencesUtils.getValue(app, "_Guid", "");
        assertNotNull(Backend.server().profile(guid));

        WelcomeActivity welcome = welcomeAfterAdvert();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome__pager_rlayout).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_boot_layout).getVisibility());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void laterStartGoesHomeWithServerFeed() {
        PreferencesUtils.putValue(app, "is_first_start", false);
        WelcomeActivity welcome = welcomeAfterAdvert();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView news = (RecyclerView) home.findViewById(R.id.view_home_information_recycler);
        RecyclerView exercises = (RecyclerView) home.findViewById(R.id.view_home_exercise_recycler);
        Backend.await("home feed", () -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0
                && exercises.getAdapter() != null && exercises.getAdapter().getItemCount() > 0);
        advance(2);
        assertEquals(View.GONE, home.findViewById(R.id.home_loading).getVisibility());
        assertEquals("春季养肝正当时", Backend.firstText(news, R.id.home_info_title));
        assertEquals("颈椎保健操", Backend.firstText(exercises, R.id.home_exercise_name));
        assertFalse(home.isFinishing());
    }
}
