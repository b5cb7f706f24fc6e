/*
 * Robolectric tests that drive the splash screen through the app's start journeys. Each test
 * builds WelcomeActivity through welcomeAfterAdvert, which waits for the splash advert from the
 * Backend test server and then lets it run out. From there the tests cover three starts: the first
 * start, with guid registration and the guide pager that must be left from its last page; launch
 * extras that open a second screen over home; and a later start that goes straight home and loads
 * the server feed. The tests share the preferences "_Guid" and "is_first_start", read and written
 * through PreferencesUtils. advance and swipe move the paused main looper forward so that timed
 * callbacks and pager animations run.
 */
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
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.HomeActivity;
import cn.fenvonor.yangsheng.ui.activity.InformationActivity;
import cn.fenvonor.yangsheng.ui.activity.WelcomeActivity;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** J1-J4 and the home feed: the first start against the server stand-in, then a later start. */
@RunWith(YsRunner.class)
public class StartTest {

    /**
     * The application of the running test, used for the preferences and for building intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Glide keeps process-wide state, so it is reset after each test to keep one test's image
        // requests out of the next.
        GlideReset.tearDown();
    }

    private static void advance(long seconds) {
        // Idles in 100 ms slices rather than in one jump, so each delayed task, and anything it
        // posts, runs near its due time. For example, advance(2) makes 20 calls covering 2000 ms.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private WelcomeActivity welcomeAfterAdvert() {
        // Launch with no extras.
        return welcomeAfterAdvert(new Intent(app, WelcomeActivity.class));
    }

    private WelcomeActivity welcomeAfterAdvert(Intent launch) {
        // setup() takes the activity through create, start and resume, so the advert request is
        // already under way.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // the splash advert (type 4001) goes to Glide and keeps the screen for its adv_time of 3 s
        ImageView logo = (ImageView) welcome.findViewById(R.id.logo_layout);
        // Glide tags a view once a request targets it, so a tag on the logo shows the advert
        // reached Glide.
        Backend.await("advert", () -> logo.getTag() != null);
        advance(2);
        // Two seconds into the 3 s advert the boot layout still shows. peek leaves any started
        // intent queued for the later get calls.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_boot_layout).getVisibility());
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        // 2 + 2 = 4 s passes the 3 s advert time, so the screen has moved on by the time it is
        // returned.
        advance(2);
        return welcome;
    }

    @Test
    public void firstStartGetsGuidThenAdvertThenGuide() {
        // The guid is fetched in the background at start, so the test polls the preference until
        // it is non-empty. It then checks that the server holds a profile under that guid.
        Backend.await("guid", () -> !"".equals(PreferencesUtils.getValue(app, "_Guid", "")));
        String guid = (String) PreferencesUtils.getValue(app, "_Guid", "");
        assertNotNull(Backend.server().profile(guid));

        // is_first_start reads as true by default, so the guide pager replaces the boot layout and
        // nothing is started yet.
        WelcomeActivity welcome = welcomeAfterAdvert();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome__pager_rlayout).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_boot_layout).getVisibility());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // J3: the last guide page leaves for home on a tap, once
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
        // Index 3 is the last guide page, so the guide has four pages.
        lastPage(pager);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_skip).getVisibility());
        // A tap (dx 0) on the last page starts home, stores is_first_start as false and finishes
        // the welcome screen.
        swipe(pager, 0);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, PreferencesUtils.getValue(app, "is_first_start", true));
        assertTrue(welcome.isFinishing());
        // The home intent was already consumed, so a null here means neither a second tap nor the
        // skip button starts anything again.
        swipe(pager, 0);
        welcome.findViewById(R.id.welcome_skip).performClick();
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** Pages to the last guide page and lets the pager settle there. */
    private static void lastPage(ViewPager pager) {
        pager.setCurrentItem(3);
        // One second lets the page change settle before the next touch.
        advance(1);
    }

    /** A touch on the view moving dx pixels within 30 ms (0: a tap), then 1 s of the looper. */
    private static void swipe(View v, int dx) {
        // All three events share down time t and run over 30 ms. x goes from 500 to 500 + dx/2 to
        // 500 + dx, so dx -400 gives 500, 300, 100, a leftward drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 15, MotionEvent.ACTION_MOVE, 500 + dx / 2, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 500 + dx, 300, 0));
        // The looper time lets the pager finish its fling or settle.
        advance(1);
    }

    @Test
    public void guideOnlyLeavesFromItsLastPage() {
        WelcomeActivity welcome = welcomeAfterAdvert();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
        // A tap on the first page leaves the skip view hidden.
        swipe(pager, 0);
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_skip).getVisibility());
        lastPage(pager);
        // dx 400 drags right, back toward an earlier page, and starts nothing.
        swipe(pager, 400);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        lastPage(pager);
        // dx -400 drags left, past the last page, and starts home.
        swipe(pager, -400);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** J4: a launch with map_type/id opens home, then the detail screen it names. */
    private Intent launch(String mapType, String id) {
        Intent intent = new Intent(app, WelcomeActivity.class).putExtra("map_type", mapType).putExtra("id", id);
        WelcomeActivity welcome = welcomeAfterAdvert(intent);
        // The first pop gives the most recently started intent and the second pop the one before
        // it. With two intents, first is home and last is the named screen. With only home
        // started, first is null.
        Intent last = shadowOf(welcome).getNextStartedActivity();
        Intent first = shadowOf(welcome).getNextStartedActivity();
        // The earlier of the started intents must always be home.
        assertEquals(HomeActivity.class.getName(), (first == null ? last : first).getComponent().getClassName());
        // Returns null when only home was started.
        return first == null ? null : last;
    }

    @Test
    public void launchExtrasOpenTheirScreenOverHome() {
        // Not a first start, so no guide shows and the welcome screen goes on to home after the
        // advert.
        PreferencesUtils.putValue(app, "is_first_start", false);
        String url = Backend.server().baseUrl() + "page/h5s/1.html";
        // map_type "7" with a URL as id opens InformationActivity, and its web view loads exactly
        // that URL.
        Intent info = launch("7", url);
        assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
        InformationActivity page = Robolectric.buildActivity(InformationActivity.class, info).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.content_webview)).getLastLoadedUrl());

        // map_type "2" with id "007" opens the exercise detail screen. health_id arrives as "7",
        // with the leading zeros gone.
        Intent exercise = launch("2", "007");
        assertEquals(ExerciseDetailActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals("7", exercise.getStringExtra("health_id"));
        // map_type "3" with the non-numeric id "abc" starts only home.
        assertNull(launch("3", "abc"));
    }

    @Test
    public void laterStartGoesHomeWithServerFeed() {
        PreferencesUtils.putValue(app, "is_first_start", false);
        WelcomeActivity welcome = welcomeAfterAdvert();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Home is built from the very intent the welcome screen started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView news = (RecyclerView) home.findViewById(R.id.view_home_information_recycler);
        RecyclerView exercises = (RecyclerView) home.findViewById(R.id.view_home_exercise_recycler);
        // Both lists must hold rows from the server before their first rows are read.
        Backend.await("home feed", () -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0
                && exercises.getAdapter() != null && exercises.getAdapter().getItemCount() > 0);
        Backend.await("banner", () -> {
            // Each poll idles the main looper for 100 ms, so the work that hides the loading view
            // can run while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return home.findViewById(R.id.home_loading).getVisibility() == View.GONE;
        });
        // The first rows must match the server's first news item and first exercise.
        assertEquals("春季养肝正当时", Backend.firstText(news, R.id.home_info_title));
        assertEquals("颈椎保健操", Backend.firstText(exercises, R.id.home_exercise_name));
        assertFalse(home.isFinishing());

        // with no current splash advert the splash goes on at once
        Backend.server().setAdvertDeadline(4001, 1);
        try {
            WelcomeActivity noAdvert = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // No advance is needed here, because the splash starts home without waiting out an
            // advert.
            Backend.await("home", () -> shadowOf(noAdvert).peekNextStartedActivity() != null);
            assertEquals(HomeActivity.class.getName(), shadowOf(noAdvert).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even if an assertion fails, restoring the advert so that later tests still get
            // it.
            Backend.server().setAdvertDeadline(4001, 0);
        }
    }
}
