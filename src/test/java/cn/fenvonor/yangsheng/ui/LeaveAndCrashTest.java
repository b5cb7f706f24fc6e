/*
 * Checks two kinds of app behaviour against the fake server and the screen stack. The first test
 * feeds an exception to the process-wide uncaught-exception handler and looks for the matching
 * crash report, with its title, info and stack fields, on Backend.server(). The second test checks
 * three things: AppManager's private activity list drops a destroyed screen, the title-bar back
 * button first steps back through the WebView's history, and a rightward drag from the left edge
 * finishes a screen. The drag reuses NewsTest.drag, and Glide is reset after each test.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.context.AppManager;
import cn.fenvonor.yangsheng.ui.activity.HealthPreservingActivity;
import cn.fenvonor.yangsheng.ui.activity.NewsDetailActivity;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** J69 a crash reported through the app's own setup; J76 leaving a screen by back or swipe, the screen stack. */
@RunWith(YsRunner.class)
public class LeaveAndCrashTest {

    @After
    public void tearDown() {
        GlideReset.tearDown();
    }

    @Test
    public void uncaughtExceptionIsPostedToTheServer() {
        // The nanoTime suffix makes this report's stack unique, so it can be picked out from any
        // reports left on the shared server by earlier tests.
        String marker = "J69 " + System.nanoTime();
        // The default handler is called directly instead of throwing, so the test thread survives;
        // the thread name "worker" is what the title pattern below expects.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException(marker));
        Backend.await("report", () -> Backend.server().crashReports().stream().anyMatch(r -> r.get("stack").contains(marker)));
        Map<String, String> report = Backend.server().crashReports().stream()
                .filter(r -> r.get("stack").contains(marker)).findFirst().get();
        // Only these three keys are allowed, in exactly this order as the map prints them.
        assertEquals("[info, stack, title]", report.keySet().toString());
        // The title is passed as the failure message, so a mismatch shows what the server actually
        // got.
        assertTrue(report.get("title"), report.get("title").matches("cn\\.fenvonor\\.yangsheng .* crashed in worker"));
        assertTrue(report.get("info").startsWith("model="));
        assertTrue(report.get("stack").contains("IllegalStateException: " + marker));
    }

    @Test
    public void screenLeavesByBackOrSwipe() {
        // Holds the list object itself, so the contains checks below see entries come and go as
        // long as AppManager keeps the same list.
        List<?> stack = ReflectionHelpers.getField(AppManager.getInstance(), "mActivities");
        Intent article = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", "3");

        // AppManager keeps the open screens, and lets go of a destroyed one
        ActivityController<NewsDetailActivity> closed = Robolectric.buildActivity(NewsDetailActivity.class, article).setup();
        assertTrue(stack.contains(closed.get()));
        // The full pause, stop, destroy sequence runs before the list is checked again.
        closed.pause().stop().destroy();
        assertFalse(stack.contains(closed.get()));

        // the title's back goes through the page's history first, then closes the screen
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        WebView web = (WebView) a.findViewById(R.id.news_detail_webview);
        // Two history entries give the WebView one step to go back, which the first click uses up.
        shadowOf(web).pushEntryToHistory("about:blank");
        shadowOf(web).pushEntryToHistory("http://link/");
        a.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // After one back step the screen must still be open; only the second click may finish it.
        assertFalse(a.isFinishing());
        a.findViewById(R.id.back).performClick();
        Backend.await("closed by back", a::isFinishing);

        // a right swipe from the left edge
        HealthPreservingActivity h = Robolectric.buildActivity(HealthPreservingActivity.class).setup().get();
        View decor = h.getWindow().getDecorView();
        // The drag starts 2 px from the left edge and ends at 80% of the width; on a 720 px wide
        // decor that is 2 to 576.
        NewsTest.drag(decor, 2, decor.getWidth() * 0.8f);
        Backend.await("closed by swipe", h::isFinishing);
    }
}
