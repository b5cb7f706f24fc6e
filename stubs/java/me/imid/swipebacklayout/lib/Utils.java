/*
 * Replacement for the SwipeBackLayout library (not served by any registry), written from the
 * app's calls: makes an activity's window translucent, so the activity below it is drawn while
 * this one slides out.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {

    private Utils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
        // Older systems keep an opaque window: the screen still slides out, over a plain
        // background.
    }
}
