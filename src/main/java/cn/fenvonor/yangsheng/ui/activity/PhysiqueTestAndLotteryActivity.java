/*
 * Dialog-like screen holding two independent prompts: one invites a physique test, and one offers
 * a lottery for a given activity id. Intent extras decide which prompts appear. Two flags record
 * which prompts are already settled, and a prompt counts as settled when it is hidden from the
 * start. Each click on confirm or cancel settles one prompt. When the other prompt is also
 * settled, the screen finishes; otherwise it just hides the clicked prompt. Swipe-back is turned
 * off so only these buttons or the back key leave the screen.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.util.ActivityUtils;

public class PhysiqueTestAndLotteryActivity extends XSwipeBackActivity implements View.OnClickListener{

    @Bind(R.id.physique_test_layout)
    LinearLayout lLayoutPhysique;
    @Bind(R.id.physique_test_content)
    TextView tvContent;
    @Bind(R.id.physique_test_confirm)
    TextView tvConfirm;
    @Bind(R.id.physique_test_cancel)
    TextView tvCancel;
    @Bind(R.id.physique_test_lottery_layout)
    RelativeLayout rLayoutLottery;
    @Bind(R.id.physique_test_lottery)
    ImageView lotteryImage;
    @Bind(R.id.physique_test_lottery_cancel)
    ImageView lotteryCancelImage;

    // The activity finishes once both the physique prompt and the lottery prompt are dismissed
    private boolean isPhysiqueCancel = false;
    private boolean isLotteryCancel = false;

    /**
     * Physique name from the "name" extra. When non-empty, the test prompt is hidden and counted
     * as settled.
     */
    private String physique = null;
    /**
     * Lottery id from the "id" extra. It is forwarded unchanged to LotteryActivity.
     */
    private String actId = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_physique_test_and_lottery;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Prevents an accidental swipe from dismissing the prompts without touching either flag.
        setSwipeBackEnable(false);
        ViewGroup.LayoutParams params = lLayoutPhysique.getLayoutParams();
        // The prompt card is sized to 80 percent of the screen width. For example, a 1080 px wide
        // display gives (int)(864.0) = 864 px.
        params.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.8);
        lLayoutPhysique.setLayoutParams(params);
        // If the intent carries no extras, the exception is swallowed and both fields stay null,
        // which the checks below treat as empty.
        try {
            Bundle bundle = getIntent().getExtras();
            physique = bundle.getString("name");
            actId = bundle.getString("id");
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The test prompt appears only when no physique is known, and the lottery only when an id
        // exists. With name "" and id "7", both are visible and both flags stay false.
        lLayoutPhysique.setVisibility(TextUtils.isEmpty(physique) ? View.VISIBLE : View.INVISIBLE);
        rLayoutLottery.setVisibility(TextUtils.isEmpty(actId) ? View.INVISIBLE : View.VISIBLE);
        // Pre-settling prompts that start hidden lets a single remaining click finish the
        // activity.
        if(!TextUtils.isEmpty(physique)) {
            isPhysiqueCancel = true;
        }
        if(TextUtils.isEmpty(actId)){
            isLotteryCancel = true;
        }
        initClickListener();
    }

    private void initClickListener(){
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        lotteryImage.setOnClickListener(this);
        lotteryCancelImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case marks its own prompt settled before checking the other flag, so the two
        // prompts can be answered in either order.
        switch (v.getId()){
            case R.id.physique_test_confirm:
                isPhysiqueCancel = true;
                Bundle bundle = new Bundle();
                // An empty name tells the survey no prior result is known, matching the reason
                // this prompt was shown.
                bundle.putString("name","");
                ActivityUtils.startActivityWithExtras(this, QuestionSurveyActivity.class, bundle);
                // The survey is already launched here, so finishing only removes this overlay.
                // When the lottery is still pending, only the test card is hidden.
                if(isLotteryCancel) {
                    finish();
                }else{
                    lLayoutPhysique.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.physique_test_cancel:
                lLayoutPhysique.setVisibility(View.INVISIBLE);
                isPhysiqueCancel = true;
                if(isLotteryCancel) {
                    finish();
                }
                break;
            case R.id.physique_test_lottery:
                isLotteryCancel = true;
                Bundle lotteryBundle = new Bundle();
                // actId is non-empty here because the lottery image is visible only when the id
                // was supplied.
                lotteryBundle.putString("id",actId);
                ActivityUtils.startActivityWithExtras(this, LotteryActivity.class, lotteryBundle);
                if(isPhysiqueCancel) {
                    finish();
                }else{
                    rLayoutLottery.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.physique_test_lottery_cancel:
                rLayoutLottery.setVisibility(View.INVISIBLE);
                isLotteryCancel = true;
                if(isPhysiqueCancel) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back skips both flags and closes the screen whatever prompts remain.
        super.onBackPressed();
        finish();
    }
}
