package cn.fenvonor.yangsheng;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvonor.yangsheng.server.YsServer;

import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import rx.plugins.RxJavaHooks;

/** Test helpers: the server stand-in (see YsRunner), waiting on the main looper, visible texts. */
public final class Backend {

    private Backend() {
    }

    public static YsServer server() {
        return YsServer.shared();
    }

    /** Runs the main looper until the condition holds (requests run on okhttp's threads). */
    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Rx actions scheduled off the main thread (the sign key, image compression) and not yet run. */
    private static final AtomicInteger rxWork = new AtomicInteger();

    /** Counts the Rx actions from here on (called before each test, see YsRunner). */
    public static void watchRx() {
        RxJavaHooks.setOnScheduleAction(action -> {
            rxWork.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    rxWork.decrementAndGet();
                }
            };
        });
    }

    /**
     * Runs the main looper until the requests a screen made have come back: no Rx action is left
     * to run off the main thread, okhttp has no queued or running call and the looper has nothing
     * left to run now (a signed request sends its call from the sign key's answer).
     */
    public static void settle() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        await("requests to finish", () -> rxWork.get() == 0
                && calls.queuedCallsCount() + calls.runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The text the list shows in its first row (laid out on its own, as the screen may not show it). */
    public static String firstText(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    /** The texts of the visible text views under root, in drawing order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0 && v.getGlobalVisibleRect(new Rect())) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
