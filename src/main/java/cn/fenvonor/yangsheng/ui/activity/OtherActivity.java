/*
 * Shows a settings-style screen titled "其他" with two tappable rows, bound by the generated view
 * binder before init runs. One row opens AboutAPPActivity through ActivityUtils, and the other
 * passes this app's package name to MarketUtils.openMarket. The title bar's back button finishes
 * the screen with the swipe-back finish, and its action and title taps do nothing.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.MarketUtils;

public class OtherActivity extends XSwipeBackActivity {
    @Bind(R.id.other_about_app_layout)
    LinearLayout lLayout_aboutApp;
    @Bind(R.id.other_assess_app_layout)
    LinearLayout lLayout_assessApp;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_other;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this)
                .setTitle("其他")
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        // Unlike NewsDetailActivity there is no WebView history here, so back
                        // always finishes the screen.
                        scrollToFinishActivity();
                    }
                    @Override
                    public void onActionClick() {
                    }

                    @Override
                    public void onTitleClick() {
                    }
                });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        lLayout_aboutApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the about screen with no extras.
                ActivityUtils.startActivity(OtherActivity.this, AboutAPPActivity.class);
            }
        });

        lLayout_assessApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this app's package name and an empty second argument to
                // MarketUtils.openMarket.
                MarketUtils.openMarket(getPackageName(), "");
            }
        });
    }
}
