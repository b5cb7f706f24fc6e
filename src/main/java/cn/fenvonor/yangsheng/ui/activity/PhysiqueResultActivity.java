/*
 * Shows the outcome of a physique test, using the "name" and "description" extras from the
 * launching intent. When no name is given, it hides the title and result lines and prompts the
 * user to take the test. Otherwise it shows the physique and its description and offers a retest.
 * Either way, the bottom button opens the question survey with the current name and closes this
 * screen.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

/**
 * Views are injected by the matching ViewBinder before init runs.
 */
public class PhysiqueResultActivity extends XSwipeBackActivity {
    @Bind(R.id.physique_result_title)
    TextView tv_title;
    @Bind(R.id.physique_result_physique)
    TextView tv_physique;
    @Bind(R.id.physique_result_desc)
    TextView tv_physiqueDesc;
    @Bind(R.id.physique_result_test)
    TextView tv_physiqueTestBtn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_physique_result;
    }

    @Override
    protected void initTitleBar() {
        // The back action closes the screen through the swipe-back exit. Title and action clicks
        // do nothing.
        TitleBar.createForActivity(this)
                .setTitle("测试结果")
                .setBackVisible(true).setListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                scrollToFinishActivity();
            }

            @Override
            public void onTitleClick() {

            }

            @Override
            public void onActionClick() {

            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Both values come only from the intent extras. Nothing here is restored from
        // savedInstanceState.
        Bundle extra = getIntent().getExtras();
        String physiqueName = extra.getString("name");
        String description = extra.getString("description");
        // An empty or absent name selects the "no result yet" layout. For example, name "" leaves
        // the description holding the physique_none text, centered, and the button reading
        // test_physique.
        if(TextUtils.isEmpty(physiqueName)){
            tv_title.setVisibility(View.INVISIBLE);
            tv_physique.setVisibility(View.INVISIBLE);
            tv_physiqueDesc.setText(getResources().getString(R.string.physique_none));
            tv_physiqueDesc.setGravity(Gravity.CENTER);
            tv_physiqueTestBtn.setText(getResources().getString(R.string.test_physique));
        }else{
            tv_title.setVisibility(View.VISIBLE);
            tv_physique.setVisibility(View.VISIBLE);
            tv_physique.setText(physiqueName);
            tv_physiqueDesc.setText(description);
            // START alignment undoes the centering used by the empty-name layout, so a result
            // always reads left-aligned.
            tv_physiqueDesc.setGravity(Gravity.START);
            tv_physiqueTestBtn.setText(getResources().getString(R.string.test_again));
        }
        // The listener captures physiqueName, so the survey receives "" or null in the no-result
        // case and the known name on a retest.
        tv_physiqueTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("name",physiqueName);
                ActivityUtils.startActivityWithExtras(PhysiqueResultActivity.this,QuestionSurveyActivity.class,bundle);
                // Finishing after the launch keeps this result page from staying under the survey
                // in the back stack.
                finish();
            }
        });

    }
}
