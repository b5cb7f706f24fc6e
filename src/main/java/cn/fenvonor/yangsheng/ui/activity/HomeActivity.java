package cn.fenvonor.yangsheng.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.AppManager;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.AvatarChangedEvent;
import cn.fenvonor.yangsheng.event.MineTabSelectEvent;
import cn.fenvonor.yangsheng.event.NetworkStateEvent;
import cn.fenvonor.yangsheng.event.PlanActionEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.model.Login;
import cn.fenvonor.yangsheng.ui.adapter.TabPagerAdapter;
import cn.fenvonor.yangsheng.ui.dialog.PromptDialog;
import cn.fenvonor.yangsheng.ui.fragment.HealthExerciseFragment;
import cn.fenvonor.yangsheng.ui.fragment.HomeFragment;
import cn.fenvonor.yangsheng.ui.fragment.MineFragment;
import cn.fenvonor.yangsheng.ui.fragment.PlanListFragment;
import cn.fenvonor.yangsheng.ui.view.NoScrollViewPager;
import cn.fenvonor.yangsheng.update.UpdateDialog;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends XSwipeBackActivity {

    @Bind(R.id.home_tabs)
    AdvancedPagerSlidingTabStrip mAdvancedPagerSlidingTabStrip;
    @Bind(R.id.home_pager)
    NoScrollViewPager mHomePager;

    private TabPagerAdapter mHomePagerAdapter;
    private PromptDialog mNetworkDialog;

    private boolean canExit = false;

    private BDLocationListener mBdLocationListener;
    public LocationClient mLocationClient;
    public Vibrator mVibrator;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        initSlidingTabStrip(dm, getFragments());
        initNetworkDialog();

        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEvent(Login event) {
                YsApp.getInstance().clearGuid();
                PreferencesUtils.putValue(HomeActivity.this, "_Guid", event.getGuid());
                PreferencesUtils.putValue(HomeActivity.this, "login_cookie", event.getLogin_cookie());
                YsApp.syncPlans();
            }

            public void onEvent(PlanActionEvent event) {
                mHomePager.setCurrentItem(event.getPosition());
            }

            public void onEvent(AvatarChangedEvent event) {
                AppManager.getInstance().finishActivity(LoadingActivity.class);
            }

            public void onEvent(NetworkStateEvent event) {
                if(event.isAvailable()) {
                    mNetworkDialog.dismiss();
                } else {
                    mNetworkDialog.show();
                }

            }

            public void onEvent(MineTabSelectEvent event) {
                mAdvancedPagerSlidingTabStrip.hideDot(3);
            }
        }).register();

        initBaiduLocationClient();

        UpdateDialog updateDialog = new UpdateDialog(this, null, null, null);
        updateDialog.checkUpdate();
    }

    private void initBaiduLocationClient() {
        mLocationClient = new LocationClient(YsApp.getInstance());

        new Handler().post(new Runnable() {
            @Override
            public void run() {

                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                option.setCoorType("bd09ll");
                option.setOpenGps(false);
                option.setIsNeedAddress(true);
                mVibrator =(Vibrator)YsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                mBdLocationListener = new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {

                        Logger.e("BDLocation:" +
                                "\n\ttime : " + bdLocation.getTime() +
                                "\n\terror code : " + bdLocation.getLocType() +
                                "\n\tlatitude : " + bdLocation.getLatitude() +
                                "\n\tlongitude : " + bdLocation.getLongitude() +
                                "\n\taddress : " + bdLocation.getAddrStr() +
                                "\n\tprovince : " + bdLocation.getProvince() +
                                "\n\tcity : " + bdLocation.getCity() +
                                "\n\tcity code : " + bdLocation.getCityCode());

                        int type = bdLocation.getLocType();
                        // 仅在这些定位结果类型下保存城市
                        switch (type) {
                            case 61:
                            case 65:
                            case 66:
                            case 67:
                            case 68:
                            case 161:
                                String city = TextUtils.isEmpty(bdLocation.getCity()) ? "" : bdLocation.getCity();
                                PreferencesUtils.putValue(YsApp.getInstance(), "city", city);
                                break;
                            default:
                                break;
                        }
                    }
                };
                mLocationClient.setLocOption(option);
                mLocationClient.registerLocationListener(mBdLocationListener);
                mLocationClient.start();
                mLocationClient.requestLocation();
            }
        });
    }

    private void initSlidingTabStrip(DisplayMetrics dm, List<Fragment> fragments) {
        mHomePagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragments);

        mHomePager.setAdapter(mHomePagerAdapter);
        mHomePager.setNoScroll(true);
        mAdvancedPagerSlidingTabStrip.setViewPager(mHomePager);

        mAdvancedPagerSlidingTabStrip.setBackgroundColor(Color.WHITE);
        mAdvancedPagerSlidingTabStrip.setTextSize((int) (14 * dm.density + 0.5f));
        mAdvancedPagerSlidingTabStrip.setSelectItem(0);

        getFeedbackNumber();
    }

    private void getFeedbackNumber() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "unread");
        String feedbacksUrl = new ApiClient.UrlBuilder("/feedbacks/1").build();
        ApiClient.getSigned(this, feedbacksUrl, httpParams, new JsonCallback<Integer>(true, true, Integer.class) {
            @Override
            public void onResponse(boolean isFromCache, Integer result, Request call, @Nullable Response response) {
                // 请求失败(如无网络)时 result 为 null
                if (result != null && result > 0) {
                    mAdvancedPagerSlidingTabStrip.showDot(3, "" + result);
                }
            }
        });
    }

    @NonNull
    private List<Fragment> getFragments() {
        Fragment[] createFragments = new Fragment[]{
                new HomeFragment(),
                new HealthExerciseFragment(),
                new PlanListFragment(),
                new MineFragment()
        };

        List<Fragment> fragments = new ArrayList<>();
        for (Fragment fragment : createFragments) {
            fragments.add(fragment);
        }
        return fragments;
    }

    private void initNetworkDialog() {
        mNetworkDialog = new PromptDialog.Builder(this)
                .setCancelable(false)
                .setContent("世界上最遥远的距离就是没有网~")
                .setCancelText("取消")
                .setConfirmText("网络设置")
                .setListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }

                    @Override
                    public void onCancel() {

                    }
                }).build();
    }

    @Override
    public void onBackPressed() {
        if (canExit) {
            AppManager.getInstance().finishAll(this);
        } else {
            YsApp.getInstance().showToast("再按一次返回键退出应用");
            canExit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canExit = false;
                }
            }, 2000);
        }
    }}
