/*
 * Tests the collection list, deleting collections in edit mode, the empty list, collecting from a
 * cookbook page, the feedback thread, the other/about screens and the registration agreement.
 * loggedIn() logs in through SurveyTest and returns the phone number, which keys the records read
 * back with Backend.server(). collect() posts signed collect requests and waits after each one
 * until the server's count has grown by one. loaded() waits for the first page by watching the
 * swipe layout's refreshing flag. Most tests then assert both what the screen shows and what the
 * server holds.
 */
package cn.fenvonor.yangsheng.ui;

import static cn.fenvonor.yangsheng.ui.SurveyTest.login;
import static cn.fenvonor.yangsheng.ui.SurveyTest.row;
import static cn.fenvonor.yangsheng.ui.SurveyTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.ui.activity.*;
import cn.fenvonor.yangsheng.ui.widget.XSwipeRefreshLayout;

import com.bumptech.glide.GlideReset;
import com.google.gson.JsonObject;
import com.lzy.okhttputils.model.HttpParams;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** J58-J61, J63-J65: collection, collecting, feedback, about, other and the registration agreement. */
@RunWith(YsRunner.class)
public class CollectionTest {

    @After
    public void tearDown() {
        GlideReset.tearDown();
    }

    private static String loggedIn() {
        return login(SurveyTest.home().get());
    }

    /** Collects cookbooks 1..14, then news, n in all, the way the detail screens do. */
    private static void collect(String phone, int n) {
        // For i up to 14 this posts map_type 5 with map_id i; after that it posts map_type 3 with
        // map_id i-14. So collect(phone, 21) stores cookbooks 1..14 and then news 1..7.
        for (int i = 1; i <= n; i++) {
            HttpParams params = new HttpParams();
            params.put("map_type", i <= 14 ? "5" : "3");
            params.put("map_id", (i <= 14 ? i : i - 14) + "");
            // The callback ignores the response. The await below is what confirms each post
            // reached the server.
            ApiClient.postSigned(null, new ApiClient.UrlBuilder("/user-collects").build(), params,
                    new JsonCallback<String>(true, true, String.class) {
                        @Override
                        public void onResponse(boolean c, String s, Request q, Response r) {
                        }
                    });
            // Copies i into a final local for the lambda. Waiting for every single post keeps the
            // server's order the same as i.
            int count = i;
            Backend.await("collected", () -> Backend.server().collections(phone).size() == count);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The first page counts as loaded once the swipe layout stops refreshing. The adapter is
     * returned for later item-count polling.
     */
    private static RecyclerView.Adapter<?> loaded(CollectionActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.collection_list);
        Backend.await("first page", () -> !((XSwipeRefreshLayout) screen.findViewById(R.id.swiperefresh)).isRefreshing());
        return list.getAdapter();
    }

    @Test
    public void collectionPagesAndOpensRowsByType() {
        String phone = loggedIn();
        collect(phone, 21);
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.collection_list);
        RecyclerView.Adapter<?> adapter = loaded(screen);
        // With 21 collections the first page holds 20 rows plus one footer row.
        assertEquals(20 + 1, adapter.getItemCount());
        View first = row(list, 0);
        assertEquals("睡前泡脚有讲究", text(first, R.id.item_text));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(first, R.id.collect_insert_time));
        list.scrollToPosition(20);
        TextView footer = (TextView) row(list, 20);
        assertEquals("点击加载更多", footer.getText().toString());
        // Tapping the footer loads the second page, which holds the 21st collection, so the count
        // becomes 21 + 1 and the footer changes its label.
        footer.performClick();
        Backend.await("second page", () -> adapter.getItemCount() == 21 + 1);
        list.scrollToPosition(21);
        assertEquals("全部加载完毕", ((TextView) row(list, 21)).getText().toString());
        // a refresh shows the first page again, and the second can still be loaded
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(screen.findViewById(R.id.swiperefresh), "mListener")).onRefresh();
        Backend.await("refreshed", () -> adapter.getItemCount() == 20 + 1);
        list.scrollToPosition(20);
        row(list, 20).performClick();
        Backend.await("second page again", () -> adapter.getItemCount() == 21 + 1);

        list.scrollToPosition(0);
        // Row 0 holds the last collection posted (map_type 3, map_id 7), so it opens the news
        // detail screen with id "7".
        row(list, 0).performClick();
        assertEquals("7", started(screen, NewsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void editModeDeletesSelectedOnServer() {
        String phone = loggedIn();
        collect(phone, 3);
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.collection_list);
        RecyclerView.Adapter<?> adapter = loaded(screen);
        View delete = screen.findViewById(R.id.collection_delete);
        // Outside edit mode, tapping delete removes nothing; all 3 are still on the server.
        delete.performClick();
        assertEquals(3, Backend.server().collections(phone).size());

        // The action button enters edit mode: its label changes and the delete button becomes
        // visible.
        screen.findViewById(R.id.action).performClick();
        assertEquals("完成", ((TextView) screen.findViewById(R.id.action)).getText().toString());
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Selects the first and third rows. After deleting, one row plus the footer is left, and
        // the server keeps only map_id 2, the middle collection.
        row(list, 0).performClick();
        row(list, 2).performClick();
        delete.performClick();
        Backend.await("deleted", () -> adapter.getItemCount() == 1 + 1);
        List<JsonObject> left = Backend.server().collections(phone);
        assertEquals(1, left.size());
        assertEquals("2", left.get(0).get("map_id").getAsString());
    }

    @Test
    public void emptyCollectionSaysSo() {
        loggedIn();
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.collection_list);
        loaded(screen);
        // With no collections, row 0 is a single message row.
        assertEquals("您还没有收藏信息,赶快去收藏吧!", ((TextView) row(list, 0)).getText().toString());
        // nothing more to load, so a tap on it leaves it as it is
        row(list, 0).performClick();
        Backend.settle();
        assertEquals("您还没有收藏信息,赶快去收藏吧!", ((TextView) row(list, 0)).getText().toString());
    }

    @Test
    public void detailCollectNeedsLoginThenShowsSelected() {
        Bundle extras = new Bundle();
        extras.putString("id", "3");
        // Not logged in: the collect button gets its listener only once the detail has loaded, and
        // a tap on it opens the login screen.
        CookbookDetailActivity out = Robolectric.buildActivity(CookbookDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        View collect = out.findViewById(R.id.bottom_collect);
        Backend.await("detail", collect::hasOnClickListeners);
        collect.performClick();
        started(out, LoginActivity.class);

        String phone = loggedIn();
        CookbookDetailActivity in = Robolectric.buildActivity(CookbookDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        View collect2 = in.findViewById(R.id.bottom_collect);
        Backend.await("detail", collect2::hasOnClickListeners);
        // Logged in, a tap stores one collection with map_type 5. The listener is then removed, so
        // a second tap cannot collect again.
        collect2.performClick();
        Backend.await("collected", () -> Backend.server().collections(phone).size() == 1);
        assertEquals(5, Backend.server().collections(phone).get(0).get("map_type").getAsInt());
        assertFalse(collect2.hasOnClickListeners());

        // On a fresh copy of the already-collected cookbook, the collect listener is never
        // attached.
        CookbookDetailActivity again = Robolectric.buildActivity(CookbookDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        Backend.settle();
        assertFalse(again.findViewById(R.id.bottom_collect).hasOnClickListeners());
    }

    @Test
    public void feedbackThreadPagesOlderAndKeepsSentText() {
        String phone = loggedIn();
        // Eleven staff replies exist. The first page shows ten, oldest at the top, so row 0 is
        // reply 2.
        for (int i = 1; i <= 11; i++) {
            Backend.server().addStaffReply(phone, "回复" + i);
        }
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.feedback_recycler);
        Backend.await("page 1", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("回复2", text(row(list, 0), R.id.feedback_manager_content));
        ((XSwipeRefreshLayout) screen.findViewById(R.id.feedback_swipe_refresh)).refresh();
        Backend.await("page 2", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("回复1", text(row(list, 0), R.id.feedback_manager_content));

        EditText input = (EditText) screen.findViewById(R.id.feedback_content_input);
        // A whitespace-only message is not sent. Only the real message makes 12, it is the last
        // row, and the server stores 12 entries with it last.
        input.setText("   ");
        screen.findViewById(R.id.feedback_submit).performClick();
        input.setText("希望多些食谱");
        screen.findViewById(R.id.feedback_submit).performClick();
        Backend.await("sent", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("希望多些食谱", text(row(list, 11), R.id.feedback_account_content));
        assertEquals("", input.getText().toString());
        List<JsonObject> kept = Backend.server().feedback(phone);
        assertEquals(12, kept.size());
        assertEquals("希望多些食谱", kept.get(11).get("content").getAsString());
    }

    @Test
    public void otherOpensAboutAndMarket() {
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
        // The about row launches the about screen; its action button opens a dialog.
        other.findViewById(R.id.other_about_app_layout).performClick();
        AboutAPPActivity about = Robolectric.buildActivity(AboutAPPActivity.class,
                started(other, AboutAPPActivity.class)).setup().get();
        assertEquals("版本1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        about.findViewById(R.id.action).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // The rate row launches a market: URI for the app's package, read from the application's
        // started-activity queue.
        other.findViewById(R.id.other_assess_app_layout).performClick();
        Intent market = shadowOf(other.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=cn.fenvonor.yangsheng", market.getDataString());
    }

    @Test
    public void registrationAgreementShowsProtocolText() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.register_protocol).performClick();
        UserRegisterProtocolActivity protocol = Robolectric.buildActivity(UserRegisterProtocolActivity.class,
                started(register, UserRegisterProtocolActivity.class)).setup().get();
        // The agreement is rendered from markup: the text begins with its title and has no literal
        // <p> tag. The title text also appears elsewhere in the window.
        String text = ((TextView) protocol.findViewById(R.id.protocol_text)).getText().toString();
        assertTrue(text.startsWith("养生用户注册服务协议"));
        assertFalse(text.contains("<p>"));
        assertTrue(Backend.texts(protocol.getWindow().getDecorView()).contains("用户注册服务协议"));
    }
}
