package cn.fenvonor.yangsheng.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复原文字
 */
public class VerifyCodeTimer extends CountDownTimer {

    private final TextView mButton;
    private final CharSequence mText;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled rather than unclickable: the callers set the click listener again after each
        // request, which would make the view clickable again.
        mButton.setEnabled(false);
        mButton.setText(String.format(Locale.getDefault(), "%d秒后重新获取", (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        mButton.setText(mText);
        mButton.setEnabled(true);
    }
}
