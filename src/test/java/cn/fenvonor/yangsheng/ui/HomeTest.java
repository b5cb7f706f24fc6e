/*
 * Tests HomeActivity and the screens it starts: tab switching and exiting on a second back press,
 * feed, banner and advert taps, the guide overlay, the 我 tab, the unread-feedback dot, the update
 * offer, the no-network prompt, storing the city from a location fix, and the loading overlay.
 * Most tests begin with home(), which waits until both feed lists have rows and Backend has
 * settled. Started screens are read from the application's queue of started intents, and each read
 * removes one. Tests that change server data restore it in a finally block. Two tests hold the
 * server object's lock so that no answer arrives until they release it.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.event.PlanActionEvent;
import cn.fenvonor.yangsheng.event.PlanHolder;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.model.SolarTerm;
import cn.fenvonor.yangsheng.ui.activity.*;
import cn.fenvonor.yangsheng.ui.fragment.HomeFragment;
import cn.fenvonor.yangsheng.ui.widget.FlipTextView;
import cn.fenvonor.yangsheng.util.GuideUtils;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.bumptech.glide.GlideReset;
import com.daimajia.slider.library.SliderLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The home screen and what it starts: tabs, feed, adverts, guide, 我 tab, badge, update, network, location, loading. */
@RunWith(YsRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Resets Glide after every test, as ExerciseTest does.
        GlideReset.tearDown();
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView news = (RecyclerView) home.findViewById(R.id.view_home_information_recycler);
        RecyclerView exercises = (RecyclerView) home.findViewById(R.id.view_home_exercise_recycler);
        // Both the news list and the exercise list must have rows, since many tests tap row 0 of
        // each.
        Backend.await("home feed", () -> news.getAdapter().getItemCount() > 0 && exercises.getAdapter().getItemCount() > 0);
        // settle after the await lets the remaining startup answers arrive before the test asserts
        // anything.
        Backend.settle();
        return home;
    }

    /** The screen started next (by any context), or null. */
    private String next() {
        // The application's queue also receives starts made by fragments. Each call removes the
        // intent it returns, so two calls see two different starts, and null means none is left.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void advance(long ms) {
        // Moves the main looper clock forward by ms and runs the tasks that fall due, so timed UI
        // steps happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity root, int id) {
        root.findViewById(id).performClick();
        // Settling after the click lets a request made by the tap be answered before the test
        // reads the outcome.
        Backend.settle();
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() {
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        List<String> tabs = Backend.texts(home.findViewById(R.id.home_tabs));
        assertEquals(List.of("首页", "养生操", "计划", "我"), tabs);
        assertEquals(0, pager.getCurrentItem());
        // The bus post switches the pager to index 2 at once, with no settle needed.
        BusHolder.getBus().post(new PlanActionEvent(2));
        assertEquals(2, pager.getCurrentItem());
        // J70: the server's newest version is this one, so no update is offered
        assertNull(ShadowDialog.getLatestDialog());

        // The first back press only shows the toast. After 2100 ms a press counts as a first press
        // again and keeps the screen; only the next press, inside the window, finishes it.
        home.onBackPressed();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        advance(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedAndAdvertsOpenTheirScreens() {
        HomeActivity home = home();
        RecyclerView news = (RecyclerView) home.findViewById(R.id.view_home_information_recycler);
        // The views count is read before the tap so the await expects exactly one more.
        int views = Backend.server().count("news", 1, "views");
        Backend.firstText(news, R.id.home_info_title);
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        Backend.await("views", () -> Backend.server().count("news", 1, "views") == views + 1);

        RecyclerView exercises = (RecyclerView) home.findViewById(R.id.view_home_exercise_recycler);
        Backend.firstText(exercises, R.id.home_exercise_name);
        exercises.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("health_id"));
        // click settles after the tap, and next() then takes the intent the tap started, so each
        // pair checks one destination.
        click(home, R.id.home_info_more);
        assertEquals(HealthPreservingActivity.class.getName(), next());
        click(home, R.id.home_recipe_more);
        assertEquals(CookbookActivity.class.getName(), next());
        click(home, R.id.view_search_layout);
        assertEquals(SearchActivity.class.getName(), next());
        // The exercise "more" link moves the pager to item 1 and starts no screen.
        click(home, R.id.home_exercise_more);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());

        // J6: the banner slides and advert slots open what they promote
        SliderLayout slider = (SliderLayout) home.findViewById(R.id.slider);
        // Each check first advances the looper 100 ms, so time-driven banner work can move on
        // while the test waits for the loading view to hide.
        Backend.await("banners", () -> {
            advance(100);
            return home.findViewById(R.id.home_loading).getVisibility() == View.GONE;
        });
        // Slide index 2 opens InformationActivity, with the server's h5 page URL as its id extra.
        slider.setCurrentPosition(2);
        slider.getCurrentSlider().getView().performClick();
        Intent feature = shadowOf(app).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), feature.getComponent().getClassName());
        assertEquals(Backend.server().baseUrl() + "page/h5s/1.html", feature.getStringExtra("id"));
        // The advert fields are private to HomeFragment and are read by name. The taps below need
        // them loaded, with advList holding at least two entries for the paired slots.
        Fragment feed = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        Backend.await("adverts", () -> ReflectionHelpers.getField(feed, "advertisement") != null
                && ((List<?>) ReflectionHelpers.getField(feed, "advList")).size() >= 2
                && ReflectionHelpers.getField(feed, "mCookbookAdv") != null);
        click(home, R.id.home_adv_img);
        Intent pain = shadowOf(app).getNextStartedActivity();
        assertEquals(PainDetailActivity.class.getName(), pain.getComponent().getClassName());
        assertEquals("1", pain.getStringExtra("id"));
        // news_img carries the advert's image URL, which must end in adv_info.png.
        assertTrue(pain.getStringExtra("news_img").endsWith("adv_info.png"));
        click(home, R.id.home_adv_img_right);
        assertEquals(AcupointActivity.class.getName(), next());
        click(home, R.id.home_recipe_adv_all_lLayout);
        Intent cookbook = shadowOf(app).getNextStartedActivity();
        assertEquals(CookbookDetailActivity.class.getName(), cookbook.getComponent().getClassName());
        assertEquals("2", cookbook.getStringExtra("id"));
    }

    @Test
    public void advertsWithoutATargetOrPartnerOpenNothing() {
        // the paired adverts have run out, the info advert has no target (map type 0) and the
        // cookbook block has one part
        Backend.server().setAdvertDeadline(6001, 1);
        Backend.server().setAdvert(5, "map_type", 0);
        Backend.server().setAdvert(10, "deadline", 1);
        HomeActivity home;
        try {
            home = home();
            Fragment feed = home.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof HomeFragment).findFirst().get();
            Backend.await("adverts", () -> ReflectionHelpers.getField(feed, "advertisement") != null
                    && ReflectionHelpers.getField(feed, "mCookbookAdv") != null);
        } finally {
            // Restores the server values whatever happened above, since later tests share the
            // server. By now the screen has already loaded the changed adverts.
            Backend.server().setAdvertDeadline(6001, 0);
            Backend.server().setAdvert(5, "map_type", 1);
            Backend.server().setAdvert(10, "deadline", 0);
        }
        // With the paired adverts expired, their layout is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.home_info_adv_part_layout).getVisibility());
        click(home, R.id.home_adv_img);
        // A null from next() means the tap started no screen.
        assertNull(next());
        click(home, R.id.home_recipe_adv_part_lLayout_right);
        assertNull(next());
        click(home, R.id.home_recipe_adv_part_lLayout_left);
        // Only the cookbook block's left part opens a screen, with id 3.
        assertEquals("3", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void advertsTappedBeforeTheyLoadOpenNothing() {
        // the stand-in answers under its own lock: while the test holds it, no answer comes back
        synchronized (Backend.server()) {
            // Setup and all six taps run while the lock is held, so each tap meets a slot with no
            // advert loaded yet.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            for (int id : new int[] {R.id.home_adv_img, R.id.home_adv_img_left, R.id.home_adv_img_right,
                    R.id.home_recipe_adv_all_lLayout, R.id.home_recipe_adv_part_lLayout_left,
                    R.id.home_recipe_adv_part_lLayout_right}) {
                home.findViewById(id).performClick();
            }
        }
        // After release, settle lets the held answers land; none of them may start a screen late.
        Backend.settle();
        assertNull(next());
    }

    @Test
    public void solarTermTipsFlipInOneCycleWhileTheScreenShows() {
        // The controller is kept so the screen can be paused, stopped and destroyed later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        FlipTextView flip = (FlipTextView) home.findViewById(R.id.view_home_flip_text);
        // Watchers are attached before the new term, so only texts set from now on are recorded.
        List<String> shown = shown(flip);
        // a new term a second into the 宜 half: its own 宜 stays the full 3.5 s, then 忌
        advance(1000);
        SolarTerm term = new SolarTerm();
        term.setSuitable("早睡");
        term.setTaboo("熬夜");
        // Setting new data restarts the cycle. 3000 ms later (3 s after setData) only 宜 has shown;
        // 600 ms more passes 3.5 s and brings 忌.
        flip.setDatas(term);
        advance(3000);
        assertEquals(List.of("宜 早睡"), shown);
        advance(600);
        assertEquals(List.of("宜 早睡", "忌 熬夜"), shown);
        // closed, it flips no more
        controller.pause().stop().destroy();
        // After destroy, 3600 ms is longer than one 3.5 s half, so any flip still scheduled would
        // have been recorded.
        shown.clear();
        advance(3600);
        assertEquals(List.of(), shown);
    }

    @Test
    public void answersArrivingAfterTheScreenClosedAreDropped() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // settle first, so only the plan reload posted below is still in flight.
        Backend.settle();
        // a plan reload is on its way when the screen closes
        BusHolder.getBus().post(new PlanHolder());
        // Destroyed right after the post. The next settle lets the reload's answer arrive, and the
        // test passes as long as handling it throws nothing.
        controller.pause().stop().destroy();
        Backend.settle();
    }

    /** The texts the switcher is given from now on, in order. */
    private static List<String> shown(FlipTextView flip) {
        // Every child of the switcher gets a watcher, and all of them append to one list in the
        // order their texts change.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < flip.getChildCount(); i++) {
            ((TextView) flip.getChildAt(i)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // s is the new full text, so each setText adds one entry.
                    texts.add(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        return texts;
    }

    @Test
    public void guideOverlayGoesForGoodOnATap() {
        HomeActivity home = home();
        ViewGroup content = (ViewGroup) home.findViewById(R.id.home_activity).getParent();
        // The content view holds two children: the home layout and the guide overlay above it.
        assertEquals(2, content.getChildCount());
        content.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());
        // The guide is stored as shown for HomeActivity, so a later home screen skips the overlay,
        // as the end of the test checks.
        assertTrue(GuideUtils.isGuideShown(app, HomeActivity.class.getName()));
        // J30 follows: the physique test and lottery screen
        Backend.await("lottery", () -> PhysiqueTestAndLotteryActivity.class.getName().equals(next()));

        HomeActivity again = home();
        // The second home screen must have only the home layout.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.home_activity).getParent()).getChildCount());
    }

    @Test
    public void mineTabGatesItsRowsAndShowsTheUser() {
        HomeActivity home = home();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(3);
        // Index 3 is the 我 tab, per the tab order checked in tabsSwitchAndBackTwiceExits.
        Backend.settle();
        assertEquals("未登录", ((TextView) home.findViewById(R.id.mine_nickname)).getText().toString());
        // Logged out, collections lead to login, while the other-settings row opens its screen
        // anyway.
        click(home, R.id.mine_collection_layout);
        assertEquals(LoginActivity.class.getName(), next());
        click(home, R.id.mine_other_layout);
        assertEquals(OtherActivity.class.getName(), next());
        // leaving for 首页 destroys the 我 tab's view; back on it, a login still shows the user
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        // Moving to 0 and back to 3 rebuilds the 我 tab's view, so the login below must reach the
        // new view.
        pager.setCurrentItem(0);
        Backend.settle();
        pager.setCurrentItem(3);
        Backend.settle();

        // Adds a random tail from 10000000 to 99999998 to "138", so the phone differs from users
        // other tests create.
        String phone = "138" + (10000000 + (int) (Math.random() * 89999999));
        Backend.server().createUser(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        TextView nickname = (TextView) home.findViewById(R.id.mine_nickname);
        // The nickname await covers both the login answer and the refresh of the 我 tab.
        Backend.await("user", () -> "未设置昵称".equals(nickname.getText().toString()));
        assertEquals("未测试体质", ((TextView) home.findViewById(R.id.mine_physique)).getText().toString());
        click(home, R.id.mine_feedback_layout);
        assertEquals(FeedbackActivity.class.getName(), next());
    }

    @Test
    public void unreadFeedbackDotGoesWhenTheMineTabShows() {
        // The staff reply must go to this device's user, so the test waits until _Guid is stored.
        Backend.await("guid", () -> !"".equals(PreferencesUtils.getValue(app, "_Guid", "")));
        Backend.server().addStaffReply((String) PreferencesUtils.getValue(app, "_Guid", ""), "已收到您的反馈");
        HomeActivity home = home();
        View tabs = home.findViewById(R.id.home_tabs);
        // For one unread reply, the text 1 appears among the tabs' texts.
        Backend.await("unread dot", () -> Backend.texts(tabs).contains("1"));
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(1);
        // Showing another tab keeps the dot; only showing index 3 clears it.
        assertTrue(Backend.texts(tabs).contains("1"));
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(3);
        assertFalse(Backend.texts(tabs).contains("1"));
    }

    @Test
    public void newerVersionOffersTheMarket() {
        // A newer version code and name on the server make startup offer an update; the finally
        // restores 1 and "1.0" for later tests.
        Backend.server().setNewestVersion(2, "1.1");
        try {
            home();
            Backend.await("update offer", () -> ShadowDialog.getLatestDialog() != null);
        } finally {
            Backend.server().setNewestVersion(1, "1.0");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the version name, with the server's note on a second line.
        assertEquals("发现新版本 1.1\n首个版本", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // Confirm opens the market page for the app's package and closes the dialog.
        assertEquals("market://details?id=cn.fenvonor.yangsheng", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected or disconnected Wi-Fi network, then broadcasts CONNECTIVITY_ACTION so
        // the app's receivers are told; settle lets the screen react.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Backend.settle();
    }

    @Test
    public void lostNetworkPromptsUntilItIsBack() {
        HomeActivity home = home();
        network(false);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("世界上最遥远的距离就是没有网~", ((TextView) prompt.findViewById(R.id.content)).getText().toString());
        network(true);
        // Reconnecting hides the same dialog object, so prompt can be used again after the next
        // disconnect.
        assertFalse(prompt.isShowing());
        network(false);
        prompt.findViewById(R.id.confirm).performClick();
        // Confirm starts the system settings action from the home activity.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    /** The device's geocoder: one address, in 杭州市. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available on the device.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Returns the same single address for any coordinates, so the result does not depend
            // on the fix.
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void locationFixStoresTheCity() {
        home();
        // Without the location permission, the first home screen stores no city.
        assertNull(PreferencesUtils.getValue(app, "city", null));

        // With coarse location granted and a last known network fix, a second home screen resolves
        // the fix through CityGeocoder. The stored city is the locality 杭州市, not the admin area.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        home();
        Backend.await("city", () -> PreferencesUtils.getValue(app, "city", null) != null);
        assertEquals("杭州市", PreferencesUtils.getValue(app, "city", null));
    }

    @Test
    public void loadingOverlayClosesWhenItsScreenHasLoaded() {
        home();
        LoadingActivity loading;
        // held, the stand-in sends no answer: the overlay shows before the screen has loaded
        synchronized (Backend.server()) {
            // Starting CookbookActivity queues a LoadingActivity, which is then built from that
            // same intent.
            Robolectric.buildActivity(CookbookActivity.class).setup();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
            loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
            // Still under the lock, the overlay stays open because the cookbook's data cannot have
            // arrived.
            assertFalse(loading.isFinishing());
        }
        // After the lock is released, each check steps the looper 100 ms until the overlay
        // finishes itself.
        Backend.await("loaded", () -> {
            advance(100);
            return loading.isFinishing();
        });
    }
}
