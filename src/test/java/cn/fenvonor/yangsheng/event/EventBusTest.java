/*
 * Binds one subscriber to a LifeCycleComponentManager, posts events from a worker thread, and
 * checks where and when each handler runs. onEvent runs on the posting thread during the post.
 * onEventMainThread runs only once the main looper is idled. After the owner's onDestroy, nothing
 * more arrives, including an event queued before it.
 */
package cn.fenvonor.yangsheng.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import in.srain.cube.app.lifecycle.LifeCycleComponentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events reach onEvent on the posting thread and onEventMainThread on the main thread, until the owner is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Starts a named thread that posts the events in order and joins it, so every post, and any
     * handler run on that thread, finishes before the caller continues.
     */
    private static void postFromWorker(final Object... events) throws InterruptedException {
        Thread worker = new Thread(() -> {
            for (Object event : events) {
                BusHolder.getBus().post(event);
            }
        }, "worker");
        worker.start();
        worker.join();
    }

    @Test
    public void deliveredOnBothThreadsUntilOwnerDestroyed() throws Exception {
        // A CopyOnWriteArrayList, because handlers add to it from both the worker thread and the
        // main thread.
        final List<String> got = new CopyOnWriteArrayList<>();
        LifeCycleComponentManager owner = new LifeCycleComponentManager();
        BusHolder.bindLifeCycle(owner, new EventSubscriber() {
            public void onEvent(PlanActionEvent event) {
                got.add("plan " + event.getPosition() + " " + Thread.currentThread().getName());
            }

            public void onEventMainThread(LoginStateEvent event) {
                got.add("login " + event.isLoggedIn() + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        }).register();

        postFromWorker(new PlanActionEvent(2), new LoginStateEvent(true));
        // Only the posting-thread handler has run so far; the login event is still waiting in the
        // main looper's queue.
        assertEquals(Arrays.asList("plan 2 worker"), got);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("plan 2 worker", "login true main=true"), got);

        // queued for the main thread, then the owner goes away before it runs
        postFromWorker(new LoginStateEvent(false));
        // LoginStateEvent(false) was queued before this call. The size staying at 2 shows that
        // neither it nor the later PlanActionEvent reached the subscriber.
        owner.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        postFromWorker(new PlanActionEvent(1));
        assertEquals(2, got.size());
    }
}
