package cn.fenvonor.yangsheng.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.ui.dialog.PromptDialog;
import cn.fenvonor.yangsheng.util.MarketUtils;

import com.lzy.okhttputils.model.HttpParams;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查更新：服务器上的版本比本机新时提示，确认后打开应用市场。
 * content、confirmText、cancelText 为 null 时使用默认文字。
 */
public class UpdateDialog {

    private final Activity mActivity;
    private final String mContent;
    private final String mConfirmText;
    private final String mCancelText;

    public UpdateDialog(Activity activity, String content, String confirmText, String cancelText) {
        mActivity = activity;
        mContent = content;
        mConfirmText = confirmText;
        mCancelText = cancelText;
    }

    public void checkUpdate() {
        HttpParams params = new HttpParams();
        params.put("type", "android");
        ApiClient.getSigned(mActivity, new ApiClient.UrlBuilder("/versions").build(), params,
                new JsonCallback<AppVersion>(true, false, AppVersion.class) {
                    @Override
                    public void onResponse(boolean isFromCache, AppVersion version, Request request,
                                           @Nullable Response response) {
                        if (version != null && version.getVersion_code() > currentVersionCode()
                                && !mActivity.isFinishing()) {
                            show(version);
                        }
                    }
                });
    }

    private int currentVersionCode() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Integer.MAX_VALUE;
        }
    }

    private void show(AppVersion version) {
        String content = mContent;
        if (content == null) {
            content = "发现新版本 " + version.getVersion_name();
            if (!TextUtils.isEmpty(version.getDescription())) {
                content += "\n" + version.getDescription();
            }
        }
        new PromptDialog.Builder(mActivity)
                .setContent(content)
                .setConfirmText(mConfirmText == null ? "立即更新" : mConfirmText)
                .setCancelText(mCancelText == null ? "以后再说" : mCancelText)
                .setListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onConfirm() {
                        MarketUtils.openMarket(mActivity.getPackageName(), "");
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .build()
                .show();
    }
}
