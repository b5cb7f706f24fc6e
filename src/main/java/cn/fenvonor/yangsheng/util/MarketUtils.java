package cn.fenvonor.yangsheng.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.fenvonor.yangsheng.context.YsApp;

/**
 * 打开应用市场中的应用详情页
 */
public class MarketUtils {

    /**
     * Opens market://details?id=packageName; a non-empty marketPackage picks that market app.
     */
    public static void openMarket(String packageName, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            YsApp.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            YsApp.getInstance().showToast("未找到应用市场");
        }
    }
}
