package cn.fenvonor.yangsheng.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The SMS-code button: off with the seconds left for 60 s, then back with its own text. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeTimerTest {

    @Test
    public void buttonCountsDownDisabledThenComesBack() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setText("获取验证码");
        // as RegisterActivity: 60 s in 1 s steps, started once the server sent the code
        new VerifyCodeTimer(60000, 1000, button).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals("60秒后重新获取", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertFalse(button.isEnabled());
        assertEquals("15秒后重新获取", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
