/*
 * Base for this app's screens: onCreate inflates the subclass layout, binds its views, sets up
 * swipe-back, registers with AppManager and starts push and analytics, then calls init before
 * initTitleBar. onResume and onPause resume and pause analytics and Glide requests, and onDestroy
 * unregisters the activity and cancels HTTP requests tagged with it. Back pops the fragment back
 * stack or, with one entry or none left, slides the activity away.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.context.AppManager;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.app.XActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public abstract class XSwipeBackActivity extends XActivity implements SwipeBackActivityBase {

    private SwipeBackActivityHelper mHelper;
    private PushAgent mPushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding must follow setContentView, because the views exist only after inflation;
        // subclasses can use their bound fields from init onward.
        ButterKnife.bind(this);
        // The helper must exist before init, since subclasses such as WelcomeActivity call
        // setSwipeBackEnable there, which goes through getSwipeBackLayout.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        AppManager.getInstance().add(this);

        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        //设置通知的显示数量
        mPushAgent.setDisplayNotificationNumber(2);

        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setCheckDevice(false);

        init(savedInstanceState);
        initTitleBar();
    }

    @Override
    protected final String getCloseWarning() {
        return null;
    }

    protected abstract int getLayoutResId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initTitleBar();

    @Override
    protected final int getFragmentContainerId() {
        return 0;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Glide.with(this).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Glide.with(this).pauseRequests();
    }

    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // Views not found in the content fall back to the swipe-back helper's layout, once it
        // exists.
        if (view == null && mHelper != null)
            return mHelper.findViewById(id);
        return view;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public final void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public final void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void onBackPressed() {

        // With one entry or none left, popping would leave an empty container, so the whole
        // activity slides away instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            scrollToFinishActivity();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
            // onBack runs only while entries remain after the pop, on the fragment found at the
            // new top.
            if (tryToUpdateCurrentAfterPop()) {
                if (mCurrentFragment != null) {
                    mCurrentFragment.onBack();
                }
            }
        }
    }

    /**
     * Reads the top back stack entry's name as a fragment tag; it returns false only when the
     * stack is empty, and a fragment that is not a CubeFragment leaves mCurrentFragment unchanged.
     */
    private boolean tryToUpdateCurrentAfterPop() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        boolean isPopped = false;
        if (count > 0) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(count - 1);
            Fragment fragment = fm.findFragmentByTag(entry.getName());
            if (fragment != null && fragment instanceof CubeFragment) {
                mCurrentFragment = (CubeFragment) fragment;
            }
            isPopped = true;
        }
        return isPopped;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also forwarded to the share SDK so its share and login flows get
        // their callbacks.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().remove(this);
        // Cancels pending OkHttpUtils requests tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
