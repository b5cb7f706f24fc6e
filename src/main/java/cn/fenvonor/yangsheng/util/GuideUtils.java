package cn.fenvonor.yangsheng.util;

import android.content.Context;

/**
 * 记录每个页面的引导图是否已经看过；key 为页面的类名
 */
public class GuideUtils {

    private static final String PREFIX = "guide_shown_";

    public static boolean isGuideShown(Context context, String key) {
        return (Boolean) PreferencesUtils.getValue(context, PREFIX + key, false);
    }

    public static void markGuideShown(Context context, String key) {
        PreferencesUtils.putValue(context, PREFIX + key, true);
    }
}
