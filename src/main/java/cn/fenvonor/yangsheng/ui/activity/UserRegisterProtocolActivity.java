/*
 * Displays the registration agreement. init reads a raw text resource and shows it in the bound
 * TextView after converting it from HTML, under a title bar whose back button calls
 * scrollToFinishActivity.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.util.AssetReader;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

public class UserRegisterProtocolActivity extends XSwipeBackActivity {

    @Bind(R.id.protocol_text)
    TextView mProtocolText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_register_protocol;
    }

    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this)
                .setBackVisible(true)
                .setBackIcon(R.drawable.icon_back)
                .setBackText("返回")
                .setTitle("用户注册服务协议")
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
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
        // Reads the protocol raw resource as one string and parses it as HTML, so its tags format
        // the text instead of showing literally.
        String text = AssetReader.readRaw(this, R.raw.protocol);
        mProtocolText.setText(Html.fromHtml(text));
    }
}
