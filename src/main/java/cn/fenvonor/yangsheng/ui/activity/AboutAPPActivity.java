/*
 * Shows the about screen: the installed version name in a label, plus a share action in the title
 * bar. The base activity asks getLayoutResId for the layout, and init sets the label text once
 * view binding has filled tv_versionName. Tapping the action opens a ShareDialog. The platform the
 * user picks there starts one share of a web page with the app logo, a recommendation text and a
 * title, and its result is logged or shown as a toast.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.share.ShareDialog;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Locale;

/**
 * 关于app界面
 */
public class AboutAPPActivity extends XSwipeBackActivity {
    /**
     * Filled by the generated view binder from the app_version id before init reads it.
     */
    @Bind(R.id.app_version)
    TextView tv_versionName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_app;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Prefixes the installed version name, so a versionName of "1.2.0" is shown as "版本1.2.0".
        tv_versionName.setText(String.format("版本%s", getVersionName()));
    }

    @Override
    protected void initTitleBar() {
        // The action button carries both the text "分享" and the share icon; back slides the
        // activity away through the swipe-back base class.
        TitleBar.createForActivity(this)
            .setTitle("关于黄帝内经养生")
            .setBackVisible(true)
            .setActionVisible(true)
            .setActionText("分享")
            .setActionIcon(R.drawable.share_unselected)
            .setListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                scrollToFinishActivity();
            }

            @Override
            public void onActionClick() {
                ShareDialog.Builder builder = new ShareDialog.Builder(AboutAPPActivity.this);
                // The dialog only reports which platform was chosen; the share itself is built
                // here, once for each pick.
                builder.setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(SHARE_MEDIA media) {
                        // The text and title come from string resources and the image from the
                        // logo drawable, so the shared wording can be changed in resources alone.
                        new ShareAction(AboutAPPActivity.this).setPlatform(media)
                                .withTargetUrl(
                                        String.format(Locale.getDefault(), "http://www.app.example/ys/site/index.html")
                                ).withMedia(new
                                UMImage(AboutAPPActivity.this, cn.fenvonor.yangsheng.R.drawable.logo))
                                .withText(getResources().getString(cn.fenvonor.yangsheng.R.string.recommend_to_friend_share))
                                .withTitle(getResources().getString(cn.fenvonor.yangsheng.R.string.share_to_friend_title))
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        // A finished share is only logged with the platform name,
                                        // and the user sees nothing.
                                        Logger.e(share_media + "");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        // A failure shows the throwable's message as a toast
                                        // through the application instance.
                                        YsApp.getInstance().showToast(throwable.getMessage());
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {

                                    }
                                }).share();                    }
                });
                ShareDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onTitleClick() {
            }
        });
    }

    /**
     * Returns versionName for this app's own package.
     */
    private String getVersionName() {
        // Asks the package manager about this app's own package with no extra flags, which is
        // enough to read basic fields such as versionName.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }
}
