/*
 * Drives the food, cookbook, exercise and news detail screens through collecting, praising,
 * sharing and text sizing, and checks each screen against the server reached through Backend. Each
 * helper does one action and its checks. collect taps once logged out, logs in, collects, then
 * reopens the screen. praise and share read a server counter before a tap and expect exactly one
 * more after it. biggest touches the font slider, and sizes reads the text sizes that result. Each
 * test chains the helpers on one screen, so a failing helper stops the steps after it.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.ui.activity.*;
import cn.fenvonor.yangsheng.ui.titlebar.BottomBar;
import cn.fenvonor.yangsheng.util.CountFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J60, J66, J67, J73 on the exercise, news, food and cookbook pages: collect, praise, share, text size. */
@RunWith(YsRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActionsTest {

    @After
    public void tearDown() {
        // JUnit runs @After methods after every test, failed ones included, so screens opened
        // through CookbookTest.open are handed to CookbookTest.closeAll each time.
        CookbookTest.closeAll();
    }

    /**
     * Builds the launch intent with one string extra and opens it through CookbookTest.open; for
     * example, key "id" with id "1" opens the first food.
     */
    private static <T extends Activity> T open(Class<T> cls, String key, String id) {
        return CookbookTest.open(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, id));
    }

    /** The view's left icon is the given picture. */
    private static boolean shows(View v, int icon) {
        // Index 0 of getCompoundDrawables is the left drawable. The cast expects a BitmapDrawable,
        // so any other drawable type fails the test with a ClassCastException.
        BitmapDrawable d = (BitmapDrawable) ((TextView) v).getCompoundDrawables()[0];
        // sameAs compares pixels, so any drawable with the same bitmap content matches even if it
        // is a different object. A missing left icon gives false rather than an exception.
        return d != null && d.getBitmap().sameAs(((BitmapDrawable) BottomBar.createIconDrawable(icon)).getBitmap());
    }

    /** Logged out a tap asks for a login; logged in it collects; reopened the item shows collected. */
    private static <T extends Activity> T collect(Class<T> cls, String key, String id, int button, int type) {
        View c = open(cls, key, id).findViewById(button);
        // The tap below only counts once the button has a click listener, which this await waits
        // for.
        Backend.await("detail", c::hasOnClickListeners);
        assertTrue(shows(c, R.drawable.collect_default));
        c.performClick();
        // Logged out, the first tap must start LoginActivity. The second tap, after logIn, is the
        // one that collects.
        CookbookTest.next(LoginActivity.class);
        String guid = ExerciseTest.logIn();
        c.performClick();
        // A collection row matches only if both map_type equals the type the test passed (4, 2 or
        // 3 here) and map_id equals the id string.
        Backend.await("collected", () -> Backend.server().collections(guid).stream().anyMatch(
                x -> x.get("map_type").getAsInt() == type && x.get("map_id").getAsString().equals(id)));
        Backend.await("selected", () -> shows(c, R.drawable.collect_selected));
        // Once collected, the button loses its listener, so this screen cannot send a second
        // collect.
        assertFalse(c.hasOnClickListeners());
        // A fresh screen for the same item must read the collected state back from the server. It
        // is returned so the later helpers act on a logged-in screen.
        T again = open(cls, key, id);
        Backend.await("shown collected", () -> shows(again.findViewById(button), R.drawable.collect_selected));
        assertFalse(again.findViewById(button).hasOnClickListeners());
        return again;
    }

    /** The count shown is the server's; a praise adds one there and here. */
    private static void praise(Activity a, int button, String kind, int id, String field) {
        TextView p = (TextView) a.findViewById(button);
        // n is read before the tap so the check stays relative, unaffected by praises left on the
        // shared server by earlier tests.
        int n = Backend.server().count(kind, id, field);
        assertEquals(CountFormatter.formatCount(n), p.getText().toString());
        p.performClick();
        // Server first, then label, in two awaits, so a failure shows which side did not reach n +
        // 1.
        Backend.await("praised", () -> Backend.server().count(kind, id, field) == n + 1);
        Backend.await("praise shown", () -> p.getText().toString().equals(CountFormatter.formatCount(n + 1)));
        assertTrue(shows(p, R.drawable.like_selected));
    }

    /** Shares to 微信 and returns what the share carried; the server counts it. */
    private static String share(Activity a, int button, String kind, int id) {
        int n = Backend.server().count(kind, id, "share_num");
        a.findViewById(button).performClick();
        // NewsTest.shareTo(0) picks the first share target and returns what the share carried; the
        // callers search that text for the item's title.
        String carried = NewsTest.shareTo(0);
        Backend.await("share counted", () -> Backend.server().count(kind, id, "share_num") == n + 1);
        Backend.await("toast", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        return carried;
    }

    /** Taps the slider's last (fifth) tick. */
    private static void biggest(Activity a, int slider) {
        View s = a.findViewById(slider);
        // x = width - 1 keeps the touch one pixel inside the right edge, at half the height, which
        // lands on the last tick.
        float x = s.getWidth() - 1, y = s.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, with no move event between them.
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * idSp holds pairs of a view id and its expected size in sp, read two at a time, so it must
     * have an even length.
     */
    private static void sizes(Activity a, int webView, int zoom, int... idSp) {
        // scaledDensity converts sp to pixels; for example, 24 sp must measure 24 * scaledDensity
        // px, within 0.01 px.
        float sp = a.getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; i < idSp.length; i += 2) {
            assertEquals(idSp[i + 1] * sp, ((TextView) a.findViewById(idSp[i])).getTextSize(), 0.01);
        }
        // WebView text zoom is a percentage, and every test here expects 140 after biggest.
        assertEquals(zoom, ((WebView) a.findViewById(webView)).getSettings().getTextZoom());
    }

    @Test
    public void foodIsCollectedPraisedResizedAndShared() {
        // sizes must run after biggest because it checks the enlarged sizes. share comes last and
        // returns the carried text for the title check.
        FoodDetailActivity a = collect(FoodDetailActivity.class, "id", "1", R.id.bottom_collect, 4);
        praise(a, R.id.bottom_praise, "ingredients", 1, "hots");
        biggest(a, R.id.food_font_slider_bar);
        sizes(a, R.id.food_detail_food_summary_webview, 140, R.id.food_detail_food_function_text, 24,
                R.id.food_detail_food_function, 26);
        assertTrue(share(a, R.id.bottom_share, "ingredients", 1).contains(" title=山药 "));
    }

    @Test
    public void cookbookIsPraisedResizedAndShared() {
        // The cookbook is not collected, so this test opens it directly and takes the share
        // button's listener as its sign that the detail has loaded.
        CookbookDetailActivity a = open(CookbookDetailActivity.class, "id", "1");
        Backend.await("detail", () -> a.findViewById(R.id.bottom_share).hasOnClickListeners());
        praise(a, R.id.bottom_praise, "cookbooks", 1, "hots");
        biggest(a, R.id.cookbook_font_slider_bar);
        sizes(a, R.id.cookbook_detail_cookbook_method_webview, 140, R.id.cookbook_detail_food, 24,
                R.id.cookbook_detail_batching_desc, 26);
        assertTrue(share(a, R.id.bottom_share, "cookbooks", 1).contains(" title=山药排骨汤 "));
    }

    @Test
    public void exerciseIsCollectedPraisedResizedAndShared() {
        ExerciseDetailActivity a = collect(ExerciseDetailActivity.class, "health_id", "1", R.id.collect, 2);
        praise(a, R.id.praise, "healths", 1, "praise");
        biggest(a, R.id.exercise_font_slider_bar);
        sizes(a, R.id.exercise_detail_webview, 140, R.id.introduction, 22, R.id.attention_text_desc, 18);
        assertTrue(share(a, R.id.share, "healths", 1).contains(" title=颈椎保健操 "));
    }

    @Test
    public void newsIsCollected() {
        // News checks only collecting, with id "2" and map_type 3.
        collect(NewsDetailActivity.class, "id", "2", R.id.bottom_collect, 3);
    }
}
