/*
 * UI tests for the news list, the feature list, an article, a feature page, an information page
 * and the solar-term strip, all run against Backend.server(). Most tests read a counter (views,
 * hots, share_num) from the server before a tap, then wait until both the server and the screen
 * show one more. The static helpers are shared: drag fakes a swipe, row lays out a RecyclerView
 * and returns one row, text reads a TextView, and shareTo drives the share dialog and returns the
 * logged ShareAction message. In the same way, pageLoaded fakes a finished page load, and open
 * starts a screen from an intent, including intents captured with getNextStartedActivity. Glide is
 * reset after every test.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.event.ViewCountEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.model.News;
import cn.fenvonor.yangsheng.model.SolarTerm;
import cn.fenvonor.yangsheng.ui.activity.*;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.CountFormatter;

import com.bumptech.glide.GlideReset;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J34-J39: the 养生 list and features, a news article, an H5 feature, an information page, the solar term. */
@RunWith(YsRunner.class)
public class NewsTest {

    @After
    public void tearDown() {
        GlideReset.tearDown();
    }

    /** A finger drag across v from x0 to x1, with a move every 10 ms. */
    static void drag(View v, float x0, float x1) {
        // Every event shares the same down time t, and each move is stamped 10 ms after the last.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move goes a tenth of the way; for x0=50 and x1=710, move 5 is at 50 + 660*5/10
            // = 380.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        // The up comes 10 ms after the last move (t+100), at x1 itself.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Row `position` of the list, laid out on its own (as the screen may not show it). */
    static View row(RecyclerView list, int position) {
        // The list is measured at 720 by 4000 px so rows far down get a holder; without a holder
        // for the position, the .itemView below throws a NullPointerException. The layout runs
        // again on every call, so rows read inside await conditions reflect the latest data.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks a platform in the share dialog the screen just opened; returns what the share carried. */
    static String shareTo(int platform) {
        RecyclerView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.share_platform_list);
        String names = "";
        // Reads the first four platform rows through view id 1001 to pin their order; index 0
        // gives WEIXIN, 1 gives WEIXIN_CIRCLE and 3 gives QQ in the logged message.
        for (int i = 0; i < 4; i++) {
            names += text(row(platforms, i), 1001) + " ";
        }
        assertEquals("微信 朋友圈 新浪微博 QQ ", names);
        // Clearing the log first makes entry 0 of the ShareAction tag come from this click, not
        // from an earlier share.
        ShadowLog.clear();
        row(platforms, platform).performClick();
        Backend.settle();
        // The message has the form "PLATFORM url=… image=… title=… text=…", which the tests
        // compare whole or by suffix.
        return ShadowLog.getLogsForTag("ShareAction").get(0).msg;
    }

    @Test
    public void newsListPagesOpensArticleAndCountsView() {
        ActivityController<HealthPreservingActivity> c = Robolectric.buildActivity(HealthPreservingActivity.class).setup();
        HealthPreservingActivity a = c.get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.fragment_health_preserving_recycler);
        AbsRecyclerViewAdapter<?> adapter = (AbsRecyclerViewAdapter<?>) list.getAdapter();
        // Page 1 is 12 items; a footer click loads 3 more, for 15, and the footer text then
        // changes.
        Backend.await("page 1", () -> adapter.mList.size() == 12);
        assertEquals("春季养肝正当时", text(row(list, 0), R.id.health_preserving_single_recycler_item_title));
        // Row 1 uses the three-picture layout, unlike row 0's single-picture title view.
        assertNotNull(row(list, 1).findViewById(R.id.health_preserving_recycler_item_multi_img_3));
        TextView footer = (TextView) adapter.getFooterHolder().itemView;
        assertEquals("上拉加载", footer.getText().toString());
        footer.performClick();
        Backend.await("page 2", () -> adapter.mList.size() == 15);
        assertEquals("全部加载完毕", footer.getText().toString());

        // a tap opens the article and counts a view, which the row then shows
        int views = Backend.server().count("news", 1, "views");
        row(list, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertTrue(next.getStringExtra("news_img").endsWith("news1.png"));
        // The row shows the count followed by a fixed suffix, e.g. 41 views becomes "41人浏览".
        Backend.await("view shown", () -> text(row(list, 0), R.id.health_preserving_single_recycler_item_number)
                .equals((views + 1) + "人浏览"));
        assertEquals(views + 1, Backend.server().count("news", 1, "views"));

        // 专题 by its radio button, back to 养生 by a swipe
        ViewPager pager = (ViewPager) a.findViewById(R.id.health_preserving_view_pager);
        a.findViewById(R.id.health_feature).performClick();
        assertEquals(1, pager.getCurrentItem());
        // A drag from x=50 to 10 px short of the right edge moves the pager back from page 1 to
        // page 0.
        drag(pager, 50, pager.getWidth() - 10);
        Backend.settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(a.getResources().getColor(R.color.ys_6d3c2a),
                ((TextView) a.findViewById(R.id.health_preserving)).getCurrentTextColor());

        // once the screen is gone, its list no longer hears of views
        c.pause().stop().destroy();
        // After destroy, this event must leave item 0's count at views+1, showing that the
        // destroyed screen's list no longer reacts to the bus.
        BusHolder.getBus().post(new ViewCountEvent(0));
        Backend.settle();
        assertEquals(views + 1, ((News) adapter.mList.get(0)).getViews());
    }

    /** The WebView reports its page loaded. */
    static void pageLoaded(WebView web) {
        // Robolectric's WebView loads nothing by itself, so the page client's onPageFinished is
        // called by hand with the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    static String texts(TextSwitcher flip) {
        // Joins the switcher's two children, the shown text and the other one, with "|".
        return ((TextView) flip.getChildAt(0)).getText() + "|" + ((TextView) flip.getChildAt(1)).getText();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass replaces any component in the intent, so an intent captured from a previous
        // screen can be replayed; setup runs create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void featuresPageAndFeaturePageCountsItsShare() {
        HealthPreservingActivity a = Robolectric.buildActivity(HealthPreservingActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.fragment_feature_recycler);
        AbsRecyclerViewAdapter<?> adapter = (AbsRecyclerViewAdapter<?>) list.getAdapter();
        // The feature list starts with 10 items and reaches 12 after one footer click.
        Backend.await("features", () -> adapter.mList.size() == 10);
        adapter.getFooterHolder().itemView.performClick();
        Backend.await("page 2", () -> adapter.mList.size() == 12);
        assertEquals("二十四节气养生专题", text(row(list, 0), R.id.feature_recycler_title));
        row(list, 0).performClick();

        FeatureDetailActivity f = open(FeatureDetailActivity.class, shadowOf(a).getNextStartedActivity());
        String url = Backend.server().baseUrl() + "page/h5s/1.html";
        assertEquals(url, shadowOf((WebView) f.findViewById(R.id.content_webview)).getLastLoadedUrl());
        assertEquals("二十四节气养生专题", text(f.getWindow().getDecorView(), R.id.text));
        // share_num is read before sharing; the share must raise it by one on the server.
        int shares = Backend.server().count("h5s", 1, "share_num");
        f.findViewById(R.id.action).performClick();
        // Share 0 (WEIXIN) carries the feature page's URL, its image on the server, its title and
        // its text.
        assertEquals("WEIXIN url=" + url + " image=" + Backend.server().baseUrl() + "img/h5a.png"
                + " title=二十四节气养生专题 text=顺应节气，调养身心。", shareTo(0));
        Backend.await("share counted", () -> Backend.server().count("h5s", 1, "share_num") == shares + 1);
        Backend.await("toast", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void articleShowsPraisesResizesSharesAndOpensRelated() {
        int hots = Backend.server().count("news", 1, "hots");
        int shares = Backend.server().count("news", 1, "share_num");
        NewsDetailActivity a = open(NewsDetailActivity.class, new Intent().putExtra("id", "1"));
        View root = a.getWindow().getDecorView();
        Backend.await("article", () -> text(root, R.id.new_detail_title).length() > 0);
        assertEquals("春季养肝正当时", text(root, R.id.text));
        // Either the 14th or the 15th of the month is accepted in the date.
        assertTrue(text(root, R.id.news_detail_time_source).matches("2016年03月1[45]日  养生经"));
        WebView web = (WebView) a.findViewById(R.id.news_detail_webview);
        assertEquals("<p>春季阳气生发，宜早睡早起，多食青色蔬菜以养肝。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The praise button shows the server's hots count through CountFormatter.
        assertEquals(CountFormatter.formatCount(hots), text(root, R.id.bottom_praise));

        // praise: the count the server now holds
        a.findViewById(R.id.bottom_praise).performClick();
        Backend.await("praised", () -> Backend.server().count("news", 1, "hots") == hots + 1);
        Backend.await("praise shown", () -> text(root, R.id.bottom_praise).equals(CountFormatter.formatCount(hots + 1)));

        // text size: the middle of five ticks
        View slider = a.findViewById(R.id.news_font_slider_bar);
        long t = SystemClock.uptimeMillis();
        // A tap, down then up at the same point 50 ms apart, in the slider's centre picks the
        // middle tick.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, slider.getHeight() / 2f, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, slider.getWidth() / 2f, slider.getHeight() / 2f, 0));
        float sp = a.getResources().getDisplayMetrics().scaledDensity;
        // Text sizes are in pixels, so the expected sizes are sp values times scaledDensity: 22 sp
        // for the title, 18 sp for time and source, and 120% WebView zoom, within 0.01.
        assertEquals(22 * sp, ((TextView) a.findViewById(R.id.new_detail_title)).getTextSize(), 0.01);
        assertEquals(18 * sp, ((TextView) a.findViewById(R.id.news_detail_time_source)).getTextSize(), 0.01);
        assertEquals(120, web.getSettings().getTextZoom());

        // share to 朋友圈: the article's link, picture, text and title; the share is counted
        a.findViewById(R.id.bottom_share).performClick();
        assertEquals("WEIXIN_CIRCLE url=" + Backend.server().baseUrl() + "page/news/1.html image=" + Backend.server().baseUrl()
                + "img/news1.png title=春季养肝正当时 text=春季阳气生发，宜早睡早起，多食青色蔬菜以养肝。", shareTo(1));
        Backend.await("share counted", () -> Backend.server().count("news", 1, "share_num") == shares + 1);
        Backend.await("toast", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // the banner advert opens its page
        ViewGroup banner = (ViewGroup) a.findViewById(R.id.news_detail_advertisement);
        // The banner's first child only gets a click listener once the advert has loaded.
        Backend.await("banner", () -> banner.getChildAt(0).hasOnClickListeners());
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), page.getComponent().getClassName());
        // The information screen receives the page URL in the "id" extra, not a number.
        assertEquals(Backend.server().baseUrl() + "page/h5s/2.html", page.getStringExtra("id"));

        // related articles show once the page has loaded; one opened counts a view in its row
        pageLoaded(web);
        assertEquals(View.GONE, a.findViewById(R.id.news_detail_related_news_empty).getVisibility());
        RecyclerView related = (RecyclerView) a.findViewById(R.id.news_detail_recycler);
        assertTrue(related.isShown());
        // The related item's view count is taken from the adapter's model before the tap, for
        // comparison afterwards.
        News second = (News) ((AbsRecyclerViewAdapter<?>) related.getAdapter()).mList.get(0);
        int views = second.getViews();
        assertEquals("三伏天如何祛湿", text(row(related, 0), R.id.health_preserving_recycler_item_multi_title));
        row(related, 0).performClick();
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        Backend.await("view shown", () -> text(row(related, 0), R.id.health_preserving_recycler_item_multi_number)
                .equals((views + 1) + "人浏览"));
        assertEquals(views + 1, Backend.server().count("news", 2, "views"));
    }

    @Test
    public void newsWithoutPicturesShowsItsText() {
        // Sets article 6's pictures to null and keeps the old value, which the finally block puts
        // back so later tests see the server unchanged.
        JsonArray pictures = Backend.server().setNewsPictures(6, null);
        try {
            HealthPreservingActivity list = open(HealthPreservingActivity.class, new Intent());
            RecyclerView news = (RecyclerView) list.findViewById(R.id.fragment_health_preserving_recycler);
            // Waiting for more than six items guarantees that row 5 exists before it is read.
            Backend.await("page 1", () -> news.getAdapter().getItemCount() > 6);
            assertEquals("久坐族的护腰操", text(row(news, 5), R.id.health_preserving_recycler_item_multi_title));

            NewsDetailActivity a = open(NewsDetailActivity.class, new Intent().putExtra("id", "13"));
            WebView web = (WebView) a.findViewById(R.id.news_detail_webview);
            Backend.await("article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            pageLoaded(web);
            View related = row((RecyclerView) a.findViewById(R.id.news_detail_recycler), 0);
            assertEquals("久坐族的护腰操", text(related, R.id.health_preserving_recycler_item_multi_title));
            // A related row without pictures hides its whole image layout.
            assertEquals(View.GONE, related.findViewById(R.id.health_preserving_recycler_item_multi_img_layout).getVisibility());
        } finally {
            Backend.server().setNewsPictures(6, pictures);
        }
    }

    @Test
    public void articleWithoutRelatedOnesAndAMissingArticle() {
        // its answer has no related list at all
        NewsDetailActivity a = open(NewsDetailActivity.class, new Intent().putExtra("id", "15"));
        Backend.await("article", () -> text(a.getWindow().getDecorView(), R.id.text).equals("养生经的来历"));
        pageLoaded((WebView) a.findViewById(R.id.news_detail_webview));
        assertTrue(a.findViewById(R.id.news_detail_related_news_empty).isShown());
        assertEquals("暂无相关文章", text(a.getWindow().getDecorView(), R.id.news_detail_related_news_empty));

        // An unknown id gives a toast, and the title stays empty.
        NewsDetailActivity missing = open(NewsDetailActivity.class, new Intent().putExtra("id", "999"));
        Backend.await("refused", () -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(missing.getWindow().getDecorView(), R.id.new_detail_title));
    }

    @Test
    public void informationPageIsTitledByThePageAndShares() {
        String url = Backend.server().baseUrl() + "page/h5s/2.html";
        // news_img is passed through unchanged as the share image ("adv.png"), while the screen
        // title comes from the loaded page.
        InformationActivity a = open(InformationActivity.class, new Intent().putExtra("id", url).putExtra("news_img", "adv.png"));
        WebView web = (WebView) a.findViewById(R.id.content_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        pageLoaded(web);
        String title = web.getTitle();
        assertEquals(title, text(a.getWindow().getDecorView(), R.id.text));
        a.findViewById(R.id.action).performClick();
        // With no other text, the share's text repeats the page title.
        assertEquals("QQ url=" + url + " image=adv.png title=" + title + " text=" + title, shareTo(3));
        assertEquals("√ 分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void solarTermStripFlipsAndItsDetailShares() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(text(home.findViewById(R.id.home_solar_term_bar), R.id.view_home_date).startsWith("农历"));
        TextSwitcher flip = (TextSwitcher) home.findViewById(R.id.view_home_flip_text);
        // Runs pending main-thread work so the switcher holds its first text.
        shadowOf(Looper.getMainLooper()).idle();
        String yi = texts(flip);
        // Moving the clock forward 3.5 s lets the strip flip, so the second read shows the taboo
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(3500, TimeUnit.MILLISECONDS);
        String ji = texts(flip);
        home.findViewById(R.id.view_home_solar_term_layout).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        // The tapped term travels as a Serializable extra named "solar", and the checks below
        // compare against it.
        SolarTerm term = (SolarTerm) next.getSerializableExtra("solar");
        assertTrue(yi, yi.contains("宜 " + term.getSuitable()) && !yi.contains("忌"));
        assertTrue(ji, ji.contains("忌 " + term.getTaboo()));
        SolarTermDetailActivity a = open(SolarTermDetailActivity.class, next);
        View root = a.getWindow().getDecorView();
        assertEquals("节气提醒", text(root, R.id.text));
        assertEquals(term.getName(), text(root, R.id.solar_term_name));
        assertTrue(text(root, R.id.solar_term_detail_date).matches("\\d+月\\d+日  农历 .+"));
        assertEquals(term.getTaboo_desc(), text(root, R.id.solar_term_detail_ji_description));
        // the given font on the date and explanations, not on the name
        assertNotEquals(((TextView) a.findViewById(R.id.solar_term_name)).getTypeface(),
                ((TextView) a.findViewById(R.id.solar_term_detail_date)).getTypeface());

        // This share is counted under ingredients, keyed by the term's suit_id rather than by a
        // term id.
        int shares = Backend.server().count("ingredients", term.getSuit_id(), "share_num");
        a.findViewById(R.id.action).performClick();
        // Share 2 ends with the term name as title, then the suitable and taboo lines joined by
        // CRLF.
        assertTrue(shareTo(2).endsWith(" title=" + term.getName() + " text=宜 " + term.getSuitable() + "\r\n忌 " + term.getTaboo()));
        Backend.await("share counted", () -> Backend.server().count("ingredients", term.getSuit_id(), "share_num") == shares + 1);
    }
}
