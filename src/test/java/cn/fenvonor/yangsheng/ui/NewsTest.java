package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.event.ViewCountEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.model.News;
import cn.fenvonor.yangsheng.ui.activity.*;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J34-J39: the 养生 list and features, a news article, an H5 feature, an information page, the solar term. */
@RunWith(YsRunner.class)
public class NewsTest {

    @After
    public void tearDown() {
        GlideReset.tearDown();
    }

    /** A finger drag across v from x0 to x1, with a move every 10 ms. */
    static void drag(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Row `position` of the list, laid out on its own (as the screen may not show it). */
    static View row(RecyclerView list, int position) {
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
        List<String> names = Backend.texts(platforms);
        assertEquals("[微信, 朋友圈, 新浪微博, QQ]", names.toString());
        ShadowLog.clear();
        row(platforms, platform).performClick();
        Backend.settle();
        return ShadowLog.getLogsForTag("ShareAction").get(0).msg;
    }

    @Test
    public void newsListPagesOpensArticleAndCountsView() {
        ActivityController<HealthPreservingActivity> c = Robolectric.buildActivity(HealthPreservingActivity.class).setup();
        HealthPreservingActivity a = c.get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.fragment_health_preserving_recycler);
        AbsRecyclerViewAdapter<?> adapter = (AbsRecyclerViewAdapter<?>) list.getAdapter();
        Backend.await("page 1", () -> adapter.mList.size() == 12);
        assertEquals("春季养肝正当时", text(row(list, 0), R.id.health_preserving_single_recycler_item_title));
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
        Backend.await("view shown", () -> text(row(list, 0), R.id.health_preserving_single_recycler_item_number)
                .equals((views + 1) + "人浏览"));
        assertEquals(views + 1, Backend.server().count("news", 1, "views"));

        // 专题 by its radio button, back to 养生 by a swipe
        ViewPager pager = (ViewPager) a.findViewById(R.id.health_preserving_view_pager);
        a.findViewById(R.id.health_feature).performClick();
        assertEquals(1, pager.getCurrentItem());
        drag(pager, 50, pager.getWidth() - 10);
        Backend.settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(a.getResources().getColor(R.color.ys_6d3c2a),
                ((TextView) a.findViewById(R.id.health_preserving)).getCurrentTextColor());

        // once the screen is gone, its list no longer hears of views
        c.pause().stop().destroy();
        BusHolder.getBus().post(new ViewCountEvent(0));
        Backend.settle();
        assertEquals(views + 1, ((News) adapter.mList.get(0)).getViews());
    }
}
