/*
 * Shows one solar term passed in the launching intent. The screen holds its name, today's date
 * with a lunar month title, its description, its suitable and taboo entries with their
 * descriptions, and a square picture loaded from the bundled assets. init fills every view from
 * the SolarTerm and keeps the bitmap and share URL in fields. The title bar's share action reads
 * those fields to build a share with text, image and link. After a successful share it sends a
 * signed PUT with act=share_num and the term's id, and shows a toast for success, error or cancel.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.SolarTerm;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.share.ShareDialog;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.util.ImageCompressor;
import cn.fenvonor.yangsheng.util.helper.DateTextUtils;
import cn.fenvonor.yangsheng.util.image.RoundedImageViewTarget;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.util.LocalDisplay;

import java.util.Calendar;
import java.util.Locale;

public class SolarTermDetailActivity extends XSwipeBackActivity {
    

    @Bind(R.id.solar_image_layout)
    RelativeLayout mImageLayout;
    @Bind(R.id.solar_term_img_text) TextView mSolarText;
    @Bind(R.id.solar_term_detail_date) TextView tv_date;
    @Bind(R.id.solar_term_name) TextView tv_solarTermName;
    @Bind(R.id.solar_term_description) TextView tv_solarTermDescription;
    @Bind(R.id.solar_term_detail_yi) TextView tv_yiContent;
    @Bind(R.id.solar_term_detail_yi_description) TextView tv_yiDescription;
    @Bind(R.id.solar_term_detail_ji) TextView tv_jiContent;
    @Bind(R.id.solar_term_detail_ji_description) TextView tv_jiDescription;
    /**
     * Replaced in init by the object from the intent. The share action reads the name, suitable,
     * taboo and suit id from whatever this holds when the button is pressed.
     */
    private SolarTerm mSolarTermInfo = new SolarTerm();
    Calendar calendar;
    /**
     * Holds either the asset image or, if loading failed, a bitmap made from a transparent
     * drawable. It serves both as the on-screen picture and as the share image.
     */
    private Bitmap mSolarBitmap;
    /**
     * Copied from the term in init and used as the link in the share.
     */
    private String share_url;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_solar_term_detail;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this)
                .setTitle("节气提醒")
                .setActionVisible(true)
                .setActionText("分享")
                .setActionIcon(R.drawable.share_unselected)
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        scrollToFinishActivity();
                    }

                    @Override
                    public void onTitleClick() {
                    }

                    // The dialog reports the chosen platform, and only then is the share built. It
                    // therefore uses the bitmap, URL and term that init set.
                    @Override
                    public void onActionClick() {
                        new ShareDialog.Builder(SolarTermDetailActivity.this).setListener(new ShareDialog.OnShareListener() {
                            @Override
                            public void onShare(SHARE_MEDIA shareMedia) {
                               new ShareAction(SolarTermDetailActivity.this)
                                        .setPlatform(shareMedia)
                                        .withTargetUrl(share_url)
                                        .withMedia(new UMImage(SolarTermDetailActivity.this, mSolarBitmap))
                                       .withText(String.format("宜 %s\r\n忌 %s", mSolarTermInfo.getSuitable(), mSolarTermInfo.getTaboo()))
                                        .withTitle(mSolarTermInfo.getName())
                                        .setCallback(new UMShareListener() {
                                            @Override
                                            public void onResult(SHARE_MEDIA shareMedia) {
                                                // Runs only after the platform reports success. It
                                                // tells the server to count the share for this term,
                                                // with act=share_num and the suit id turned into a
                                                // string by the "" + concatenation.
                                                HttpParams params = new HttpParams();
                                                params.put("act", "share_num");
                                                params.put("id", ""+mSolarTermInfo.getSuit_id());
                                                ApiClient.putSigned(this, new ApiClient.UrlBuilder("/ingredients").build(), params, new JsonCallback<String>(true, true, String.class) {
                                                    @Override
                                                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                                        handleShareResult(isFromCache, result, request, response);
                                                    }

                                                    public void handleShareResult(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                                        // TextUtils.isEmpty treats null and "" alike, so
                                                        // only a non-empty reply shows the success toast.
                                                        // Otherwise nothing is shown.
                                                        if (!TextUtils.isEmpty(result)) {
                                                            YsApp.getInstance().showLongToast("分享成功");
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                                                YsApp.getInstance().showToast("分享失败");
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA shareMedia) {
                                                YsApp.getInstance().showToast("已取消分享");
                                            }
                                        })
                                        .share();
                            }
                        }).create().show();
                    }
                });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImageView mImageView = new ImageView(this);
        // The picture container is made square at three quarters of the screen width. On a
        // 1080-pixel-wide screen, 1080 × 0.75 = 810, so the layout is 810 × 810. The int cast
        // drops any fraction.
        int widthPixels = (int) (LocalDisplay.SCREEN_WIDTH_PIXELS * 0.75);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels,widthPixels);
        // New RelativeLayout.LayoutParams replace whatever params the container had from the
        // layout file.
        mImageLayout.setLayoutParams(layoutParams);
        // Index 0 adds the image as the first child, so the container's existing children draw on
        // top of it.
        mImageLayout.addView(mImageView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with a SolarTerm under "solar". Every later step in init
        // reads from it.
        mSolarTermInfo = (SolarTerm) bundle.getSerializable("solar");

        try {
            // The image name comes from the term and is looked up under solar_term_images/ in the
            // assets. Any exception falls back to a transparent bitmap, so the rest of init still
            // runs.
            mSolarBitmap = ImageCompressor.loadAssetBitmap(YsApp.getInstance(), "solar_term_images/" + mSolarTermInfo.getSuit_img());
        } catch (Exception e) {
            mSolarBitmap = ImageCompressor.drawableToBitmap(new ColorDrawable(Color.TRANSPARENT));
        }

        // The bitmap is turned into bytes and loaded through Glide with the application context,
        // so the load is not tied to this activity's lifecycle. The custom target receives the
        // decoded bitmap for mImageView.
        Glide.with(YsApp.getInstance().getApplicationContext())
                .load(ImageCompressor.bitmapToBytes(mSolarBitmap))
                .asBitmap()
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .dontAnimate()
                .into(new RoundedImageViewTarget(mImageView));

        mSolarText.setText(mSolarTermInfo.getName());
        calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. On March 5 this gives "3月5日  农历 " followed
        // by DateTextUtils.currentMonthTitle(). The date shown is today's, not the term's.
        String solar_date = String.format(Locale.getDefault(), "%d月%d日  农历 %s", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), DateTextUtils.currentMonthTitle());
        tv_date.setText(solar_date);
        tv_solarTermName.setText(mSolarTermInfo.getName());
        tv_solarTermDescription.setText(mSolarTermInfo.getSolar());
        tv_yiContent.setText(mSolarTermInfo.getSuitable());
        tv_yiDescription.setText(mSolarTermInfo.getSuitable_desc());
        tv_jiContent.setText(mSolarTermInfo.getTaboo());
        tv_jiDescription.setText(mSolarTermInfo.getTaboo_desc());
        share_url = mSolarTermInfo.getShare_url();
        initFonts();
    }

    /**
     * Applies one asset font to five of the text views. tv_solarTermName, tv_yiContent and
     * tv_jiContent keep the typeface from the layout, and a new Typeface is created on each call.
     */
    private void initFonts() {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HYA3GJM.TTF");
        TextView[] textViews = {mSolarText, tv_date, tv_solarTermDescription, tv_yiDescription, tv_jiDescription};
        for(TextView textView : textViews) {
            textView.setTypeface(font);
        }
    }

}
