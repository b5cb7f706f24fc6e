/*
 * Tests the two offline-download screens reached from the fourth home page, using download records
 * written as folders under external storage. task() writes the record that both screens read.
 * fromMineTab() opens home, switches the pager, taps a row and builds whichever activity that tap
 * started. The first test checks that a state-1 record is listed as cached, plays its local video
 * file and ends with the score dialog. The second test checks that the other records are listed as
 * in progress, that their pause label cycles on each tap, and that cancel deletes the folder
 * before the list is read again.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.HomeActivity;
import cn.fenvonor.yangsheng.ui.activity.youku.CachedActivity;
import cn.fenvonor.yangsheng.ui.activity.youku.CachingActivity;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** J51: the offline cache screens over the Youku download store, reached from the 我 tab. */
@RunWith(YsRunner.class)
public class CacheTest {

    @After
    public void tearDown() {
        GlideReset.tearDown();
    }

    /**
     * Creates youku/offlinedata/<id> under external storage and writes an info file of three
     * key=value lines; for example, task("1", "t", 1) writes "videoid=v1", "title=t" and
     * "state=1". Files.write replaces any earlier info file. The folder is returned so callers can
     * add a video file or later check that it was deleted.
     */
    private static File task(String id, String title, int state) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "youku/offlinedata/" + id);
        dir.mkdirs();
        Files.write(new File(dir, "info").toPath(),
                ("videoid=v" + id + "\ntitle=" + title + "\nstate=" + state + "\n").getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /**
     * Index 3 is the fourth pager page. Idling the main looper lets the page switch finish before
     * the click. Clearing the started-activity queue drops whatever setup launched, so the next
     * started activity is the one from this click. The assertion fails if a different screen was
     * launched.
     */
    private static <T extends Activity> T fromMineTab(int row, Class<T> cls) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(row).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Builds each row fresh with a null convertView and matches on R.id.title. It returns the
     * first match or null, so a missing title makes callers' chained findViewById throw
     * NullPointerException.
     */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) v.findViewById(R.id.title)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void cachedVideoFromTheMineTabPlaysItsOfflineCopy() throws Exception {
        // A state-1 record with a one-byte video.mp4 appears in the cached list; the state-0
        // record does not, hence the count of 1 below.
        File video = new File(task("1", "颈椎保健操", 1), "video.mp4");
        Files.write(video.toPath(), new byte[]{0});
        task("2", "护腰操", 0);
        // Registers the file's path with a 3000 ms duration and a 100 ms preparation delay, so
        // playback can prepare and run to its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 100));

        CachedActivity cached = fromMineTab(R.id.mine_cached_layout, CachedActivity.class);
        ListView list = (ListView) cached.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("颈椎保健操", ((TextView) item.findViewById(R.id.video_title)).getText().toString());
        shadowOf(list).performItemClick(0);

        ExerciseDetailActivity ex = Robolectric.buildActivity(ExerciseDetailActivity.class,
                shadowOf(cached).getNextStartedActivity()).setup().get();
        // Playback needs 100 + 3000 = 3100 ms. At 1 s no dialog exists yet, and 4 s in total is
        // past the end, when the score dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score.isShowing());
        assertEquals(ex.getString(R.string.dialog_exercise_score_content_no_plan),
                ((TextView) score.findViewById(R.id.exercise_score_share_content)).getText().toString());
    }

    @Test
    public void downloadsPauseResumeAndCancel() throws Exception {
        // The state-0 and state-3 records are listed on this screen and the state-1 record is not,
        // giving 2 rows.
        task("1", "护腰操", 0);
        File other = task("2", "八段锦", 3);
        task("3", "手指操", 1);
        CachingActivity caching = fromMineTab(R.id.mine_caching_layout, CachingActivity.class);
        ListView list = (ListView) caching.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());

        // Each tap on the first row's pause label moves it to the next label in this order. The
        // 200 ms idle lets the change post before the row is rebuilt and read again.
        for (String state : new String[]{"正在下载", "暂停中", "等待中"}) {
            TextView pause = (TextView) row(list, "护腰操").findViewById(R.id.pause);
            assertEquals(state, pause.getText().toString());
            pause.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }

        row(list, "八段锦").findViewById(R.id.cancel).performClick();
        // Cancel deletes the record's folder off the main thread, so the test polls until it is
        // gone, then lets the list reread and waits for one row. The first row has kept its label
        // from the taps.
        Backend.await("deleted", () -> !other.exists());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Backend.await("reread", () -> list.getAdapter().getCount() == 1);
        assertEquals("暂停中", ((TextView) row(list, "护腰操").findViewById(R.id.pause)).getText().toString());

        // a deletion that outlasts 100 ms: the list is reread when it has ended
        PausedExecutorService slow = new PausedExecutorService();
        // AsyncTask work now queues in a paused executor, so this deletion is still pending when
        // the 100 ms idle ends. runAll performs it afterwards, and the list must still empty,
        // which shows the reread follows the deletion rather than the timer.
        ShadowPausedAsyncTask.overrideExecutor(slow);
        row(list, "护腰操").findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        slow.runAll();
        Backend.await("reread after the deletion", () -> list.getAdapter().getCount() == 0);
    }
}
