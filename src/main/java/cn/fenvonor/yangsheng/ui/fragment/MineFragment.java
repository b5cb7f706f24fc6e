/*
 * Shows the signed-in user's avatar, nickname and physique, and routes the tab's rows to other
 * screens. onCreateView inflates and binds the layout only once, keeps it in mFragmentView for
 * reuse, gives all eight rows one click handler and registers a bus subscriber for login events.
 * refreshUser runs on those events, when the tab becomes visible, and in onResume while the tab is
 * visible. Login state is read fresh from the login cookie in YsApp each time: in openRow, in
 * refreshUser, and again when the server reply arrives.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.LoginStateEvent;
import cn.fenvonor.yangsheng.event.MineTabSelectEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.model.Login;
import cn.fenvonor.yangsheng.model.UserInfo;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.ui.activity.AccountSettingActivity;
import cn.fenvonor.yangsheng.ui.activity.CollectionActivity;
import cn.fenvonor.yangsheng.ui.activity.FeedbackActivity;
import cn.fenvonor.yangsheng.ui.activity.LoginActivity;
import cn.fenvonor.yangsheng.ui.activity.OtherActivity;
import cn.fenvonor.yangsheng.ui.activity.PersonalInfoActivity;
import cn.fenvonor.yangsheng.ui.activity.youku.CachedActivity;
import cn.fenvonor.yangsheng.ui.activity.youku.CachingActivity;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.image.RoundedImageViewTarget;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;

/**
 * “我”标签：用户头像、昵称和体质，以及个人资料、收藏、反馈、缓存、账号设置、其他等入口。
 * 个人资料、收藏和反馈需要登录，未登录时打开登录页。
 */
public class MineFragment extends BaseFragment {

    @Bind(R.id.mine_user_layout)
    LinearLayout userLayout;
    @Bind(R.id.mine_avatar)
    ImageView avatarImage;
    @Bind(R.id.mine_nickname)
    TextView nicknameText;
    @Bind(R.id.mine_physique)
    TextView physiqueText;
    @Bind(R.id.mine_personal_info_layout)
    LinearLayout personalInfoLayout;
    @Bind(R.id.mine_collection_layout)
    LinearLayout collectionLayout;
    @Bind(R.id.mine_feedback_layout)
    LinearLayout feedbackLayout;
    @Bind(R.id.mine_cached_layout)
    LinearLayout cachedLayout;
    @Bind(R.id.mine_caching_layout)
    LinearLayout cachingLayout;
    @Bind(R.id.mine_account_setting_layout)
    LinearLayout accountSettingLayout;
    @Bind(R.id.mine_other_layout)
    LinearLayout otherLayout;

    /**
     * Holds the inflated layout across view recreations. refreshUser and its response callback
     * also use it to tell whether the bound views exist yet.
     */
    private View mFragmentView;

    public MineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView == null) {
            // With a null parent the root gets no layout params from the container. On later calls
            // the kept view is returned instead of inflating a new one.
            mFragmentView = inflater.inflate(R.layout.fragment_mine, null);
            ButterKnife.bind(this, mFragmentView);
            TitleBar.createForView(mFragmentView).setTitle("我").setBackVisible(false).setActionVisible(false);

            // All eight rows share one listener that dispatches on the clicked view's id, so a new
            // row needs both an entry in this array and a case in openRow.
            for (View row : new View[]{userLayout, personalInfoLayout, collectionLayout, feedbackLayout,
                    cachedLayout, cachingLayout, accountSettingLayout, otherLayout}) {
                row.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        openRow(v.getId());
                    }
                });
            }

            // 登录、退出登录后刷新用户信息
            BusHolder.bindLifeCycle(this, new EventSubscriber() {
                public void onEventMainThread(Login event) {
                    refreshUser();
                }

                public void onEventMainThread(LoginStateEvent event) {
                    refreshUser();
                }
            }).register();
        }
        return mFragmentView;
    }

    /**
     * 标签被选中时清除“我”标签上的反馈提示，并刷新用户信息。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager this call can arrive before onCreateView. refreshUser then returns early, and
        // the bus events or onResume cover the refresh later.
        if (isVisibleToUser) {
            BusHolder.getBus().post(new MineTabSelectEvent());
            refreshUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从个人资料等页面返回时刷新
        if (getUserVisibleHint()) {
            refreshUser();
        }
    }

    private void openRow(int id) {
        Activity activity = getActivity();
        // A non-empty login cookie is the only test for being logged in. It is read at click time,
        // so a login made on another screen counts on the next tap.
        boolean loggedIn = !TextUtils.isEmpty(YsApp.getInstance().getLoginCookie());
        switch (id) {
            // The user panel falls through to the personal-info case: both open
            // PersonalInfoActivity when logged in and LoginActivity otherwise.
            case R.id.mine_user_layout:
            case R.id.mine_personal_info_layout:
                ActivityUtils.startActivity(activity, loggedIn ? PersonalInfoActivity.class : LoginActivity.class);
                break;
            case R.id.mine_collection_layout:
                ActivityUtils.startActivity(activity, loggedIn ? CollectionActivity.class : LoginActivity.class);
                break;
            case R.id.mine_feedback_layout:
                ActivityUtils.startActivity(activity, loggedIn ? FeedbackActivity.class : LoginActivity.class);
                break;
            // The cache, account setting and other rows open without any login check.
            case R.id.mine_cached_layout:
                ActivityUtils.startActivity(activity, CachedActivity.class);
                break;
            case R.id.mine_caching_layout:
                ActivityUtils.startActivity(activity, CachingActivity.class);
                break;
            case R.id.mine_account_setting_layout:
                ActivityUtils.startActivity(activity, AccountSettingActivity.class);
                break;
            case R.id.mine_other_layout:
                ActivityUtils.startActivity(activity, OtherActivity.class);
                break;
        }
    }

    /**
     * 未登录显示默认头像和“未登录”，已登录则从服务器读取头像、昵称和体质。
     */
    private void refreshUser() {
        // Visibility changes can call this before the layout exists. Without this return, the
        // bound fields would still be null below.
        if (mFragmentView == null) {
            return;
        }
        if (TextUtils.isEmpty(YsApp.getInstance().getLoginCookie())) {
            // Glide.clear cancels an avatar load that is still running, so a late result cannot
            // replace the default avatar after logout.
            Glide.clear(avatarImage);
            avatarImage.setImageResource(R.drawable.avatar_default);
            nicknameText.setText("未登录");
            physiqueText.setText("点击登录");
            return;
        }
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/users/1").build(), new HttpParams(),
                new JsonCallback<UserInfo>(true, true, UserInfo.class) {
                    @Override
                    public void onResponse(boolean isFromCache, UserInfo userInfo, Request request, @Nullable Response response) {
                        // 请求期间已退出登录则不再显示
                        if (userInfo == null || mFragmentView == null
                                || TextUtils.isEmpty(YsApp.getInstance().getLoginCookie())) {
                            return;
                        }
                        // asBitmap makes Glide deliver a Bitmap, which is what
                        // RoundedImageViewTarget receives. centerCrop is applied first, and
                        // dontAnimate shows the result without a transition.
                        Glide.with(YsApp.getInstance().getApplicationContext()).load(userInfo.getAvatar()).asBitmap()
                                .placeholder(R.drawable.avatar_default).centerCrop().dontAnimate()
                                .into(new RoundedImageViewTarget(avatarImage));
                        // Example: an empty nick_name shows 未设置昵称. Symptoms "阳虚" show 体质：阳虚, and
                        // empty symptoms show 未测试体质.
                        nicknameText.setText(TextUtils.isEmpty(userInfo.getNick_name()) ? "未设置昵称" : userInfo.getNick_name());
                        physiqueText.setText(TextUtils.isEmpty(userInfo.getSymptoms()) ? "未测试体质" : "体质：" + userInfo.getSymptoms());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // 复用的视图先从旧的容器移除，下次 onCreateView 才能再次加入
        if (mFragmentView != null && mFragmentView.getParent() != null) {
            ((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
        }
        // Removal comes before the super call because the container throws IllegalStateException
        // when asked to add a view that still has a parent.
        super.onDestroyView();
    }
}
