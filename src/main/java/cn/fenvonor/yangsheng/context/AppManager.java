/*
 * Keeps one process-wide list of open activities, filled by add and emptied by remove, so that
 * screens can be finished by class or all at once. Callers must add each activity when it opens
 * and remove it when it ends, or the list keeps entries for screens that are gone.
 */
package cn.fenvonor.yangsheng.context;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：记录打开着的 Activity，可按类关闭或全部关闭
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        mActivities.add(activity);
    }

    public void remove(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every open instance of the class. */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy so that add or remove calls made during the loop cannot throw
        // ConcurrentModificationException on the live list.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // The class must match exactly, so subclasses of cls stay open; activities already
            // finishing are skipped so finish is not called on them twice.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every open screen, which leaves the app. */
    public void finishAll(Context context) {
        // Same copy-and-skip pattern as finishActivity; the context argument is not read.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
