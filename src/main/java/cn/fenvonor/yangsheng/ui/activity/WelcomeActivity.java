/*
 * Shows a launch screen with an advert image fetched from the server, then, after the advert's
 * delay, either reveals a four-page introduction pager on first launch or goes straight to the
 * home screen. init wires the pager, indicator, skip button and touch gestures, then requests the
 * advert. start is the one exit: it records that the intro has been seen, opens HomeActivity and,
 * when the launching intent carries map_type and id extras, also a detail screen. The canStart
 * flag, shared by start, onTouch and onBackPressed, lets start open home at most once and never
 * after back is pressed.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.Advertisement;
import cn.fenvonor.yangsheng.ui.adapter.WelcomeAdapter;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.message.PushAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends XSwipeBackActivity implements View.OnTouchListener {

    @Bind(R.id.welcome_pager)//欢迎页viewpager
            ViewPager mWelcomePager;

    @Bind(R.id.welcome_indicator)//欢迎页viewpager指示器
            CirclePageIndicator mWelcomeIndicator;

    @Bind(R.id.logo_layout)
    ImageView imageView;

    @Bind(R.id.welcome_boot_layout)
    LinearLayout welcomeBootLayout;

    @Bind(R.id.welcome__pager_rlayout)
    RelativeLayout pagerRLayout;

    @Bind(R.id.welcome_skip)
    TextView welcomeSkip;

    /**
     * Drawable ids of the four intro pages; the adapter and the last-page checks in the gesture
     * listener both rely on its size.
     */
    private static List<Integer> welcomeImages = new ArrayList<>();

    private WelcomeAdapter welcomeAdapter;

    private PushAgent mPushAgent;

    static {
        welcomeImages.add(R.drawable.welcome_img_1);
        welcomeImages.add(R.drawable.welcome_img_2);
        welcomeImages.add(R.drawable.welcome_img_3);
        welcomeImages.add(R.drawable.welcome_img_4);
    }

    /**
     * Read from preferences in init and stays true there until start stores false.
     */
    private boolean isFirstStart=false;

    /**
     * Cleared by the first start call and by onBackPressed; after that, start does nothing and
     * touches no longer reach the gesture detector.
     */
    private boolean canStart=true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setSwipeBackEnable(false);

        //实例化适配器
        welcomeAdapter = new WelcomeAdapter(this, welcomeImages);
        //设置适配器
        mWelcomePager.setAdapter(welcomeAdapter);

        //设置指示
        mWelcomeIndicator.setViewPager(mWelcomePager);

        //监听
        mWelcomeIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the fourth and last page, so the skip button shows only there and
                // hides again when the user pages back.
                switch (position) {
                    case 3:
                        welcomeSkip.setVisibility(View.VISIBLE);
                        break;
                    default:
                        welcomeSkip.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        welcomeSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });

        // Pager touches go through onTouch to the gesture detector, which ends the intro on a tap
        // or a leftward fling on the last page.
        mWelcomePager.setOnTouchListener(this);
        mWelcomePager.setLongClickable(true);

        // If the stored value cannot be read or cast to Boolean, the launch is treated as a first
        // start so the intro is shown.
        try {
            isFirstStart = (Boolean) PreferencesUtils.getValue(this, "is_first_start",true);
        }catch (Exception e){
            isFirstStart = true;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("type","4001");
        // Asks the /boots endpoint for the advert of type 4001; both the answer and an error lead
        // to the same delayed step below.
        ApiClient.getSigned(this,
                new ApiClient.UrlBuilder("/boots").build(),httpParams,
                new JsonCallback<Advertisement>(true,false,Advertisement.class){
                    @Override
                    public void onResponse(boolean isFromCache, Advertisement advertisement, Request request, @Nullable Response response) {
                        if (advertisement == null) {
                            // no current advert: the default image and no wait
                            advertisement = new Advertisement();
                        }
                        try {
                            // When the advert image URL is missing or fails to load, Glide shows
                            // start_img instead.
                            Glide.with(WelcomeActivity.this).load(advertisement.getAdv_img())
                                    .error(R.drawable.start_img).centerCrop().dontAnimate().into(imageView);

                            // adv_time is in seconds; for example, 3 gives a 3000 ms delay before
                            // the intro or home screen appears.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    //execute the task
                                    if (isFirstStart){
                                        welcomeBootLayout.setVisibility(View.GONE);
                                        pagerRLayout.setVisibility(View.VISIBLE);
                                    }else{
                                        start();
                                    }
                                }
                            }, advertisement.getAdv_time()*1000);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // An error is handled as an empty answer, so the default image shows and
                        // the flow still moves on.
                        onResponse(isFromCache, null, null, response);
                    }
                }
        );
    }

    public void start(){
        // Stored before the canStart check, so every call marks the intro as seen even when it
        // opens nothing.
        PreferencesUtils.putValue(this,"is_first_start",false);
        if (canStart) {
            canStart = false;
            Intent intent = new Intent();
            intent.setClass(YsApp.getInstance(), HomeActivity.class);
            startActivity(intent);

            // Extras on the launching intent may name a detail screen to open on top of home.
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                try {
                    Intent detailIntent = new Intent();
                    // A missing map_type makes parseInt(null) throw, which the catch below
                    // absorbs, so only home opens.
                    int mapType = Integer.parseInt(bundle.getString("map_type",null));
                    String id = bundle.getString("id",null);
                    // map_type 7 carries the page URL as it is; the others carry a number
                    id = mapType == 7 && id != null ? id : "" + Integer.parseInt(id);

                    // map_type selects the detail screen and the extra key that carries the id
                    String[] classes = {"", PainDetailActivity.class.getName(), ExerciseDetailActivity.class.getName(), NewsDetailActivity.class.getName(),
                            FoodDetailActivity.class.getName(), CookbookDetailActivity.class.getName(), AcupointActivity.class.getName(), InformationActivity.class.getName()};

                    // classes is indexed by map_type, so a value outside 0 to 7 throws and is
                    // absorbed the same way.
                    detailIntent.setClassName(YsApp.getInstance(), classes[mapType]);
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Parallel to classes: map_type 2 (ExerciseDetailActivity) gets the id under
                    // "health_id", and the others under "id".
                    String[] fields = new String[] { "", "id", "health_id","id","id","id","id","id"};
                    detailIntent.putExtra(fields[mapType], "" + id);
                    startActivity(detailIntent);
                } catch (Exception e) {
                }
            }
            // The welcome screen finishes whether or not a detail screen was opened.
            finish();
        }
    }

    /**
     * Built at field initialization with the application context, before onCreate has run.
     */
    private GestureDetector mGestureDetector = new GestureDetector(YsApp.getInstance(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // With four images, the last page index is 3, the same page on which the skip button
            // is shown.
            if (mWelcomePager.getCurrentItem() == welcomeImages.size() - 1) {
                start();
                return false;
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A negative velocityX is a leftward fling, that is, an attempt to move past the last
            // page.
            if (velocityX < 0 && mWelcomePager.getCurrentItem() == welcomeImages.size() - 1) {
                start();
                return false;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    });

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(canStart) {
            mGestureDetector.onTouchEvent(event);
        }
        // Returning false leaves the touch to the pager, so normal paging keeps working.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Clearing canStart stops the pending delayed task or a late gesture from opening home;
        // the parent's swipe-back finish is skipped.
        canStart = false;
        finish();
    }

}
