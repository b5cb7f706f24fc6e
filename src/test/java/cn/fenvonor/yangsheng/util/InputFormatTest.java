/*
 * Plain JUnit checks of the phone and password patterns copied from the account screens, the Youku
 * id taken from a video URL, and how CountFormatter shows counts.
 */
package cn.fenvonor.yangsheng.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Phone and password checks of the account screens, the Youku id and the shown counts. */
public class InputFormatTest {

    // inline literals of RegisterActivity, ChangePhoneActivity and RetrievePasswordActivity
    private static final String PHONE = "^(0|86|17951)?(13[0-9]|15[0-9]|17[678]|18[0-9]|14[57])[0-9]{8}$";
    /**
     * 6 to 12 of letters, digits, underscore or dot.
     */
    private static final String PASSWORD = "^[a-zA-Z0-9_.]{6,12}$";

    @Test
    public void phoneAndPasswordPatterns() {
        assertTrue(RegexUtils.matches("13812345678", PHONE));
        // The optional prefix 86 is accepted before an 11-digit number.
        assertTrue(RegexUtils.matches("8615912345678", PHONE));
        // A second digit of 2 matches no allowed prefix. Ten digits, or a trailing character,
        // fails the anchors.
        assertFalse(RegexUtils.matches("12345678901", PHONE));
        assertFalse(RegexUtils.matches("1381234567", PHONE));
        assertFalse(RegexUtils.matches("13812345678x", PHONE));

        assertTrue(RegexUtils.matches("ab_12.c", PASSWORD));
        assertFalse(RegexUtils.matches("abc12", PASSWORD));
        assertFalse(RegexUtils.matches("abc 123", PASSWORD));
        assertFalse(RegexUtils.matches("abcdefghijklm", PASSWORD));
    }

    @Test
    public void youkuIdFromVideoUrl() {
        // ExerciseDetailActivity: findFirst(url, "id_\\w+(=*)").substring(3)
        String url = "http://v.youku.com/v_show/id_XMTY2NjQ1NjQ0OA==.html";
        // The pattern takes "id_", word characters and any "=" padding, and substring(3) drops the
        // "id_".
        assertEquals("XMTY2NjQ1NjQ0OA==", RegexUtils.findFirst(url, "id_\\w+(=*)").substring(3));
    }

    @Test
    public void countsFromTenThousandInWan() {
        assertEquals("9999", CountFormatter.formatCount(9999));
        // From 10000 on, counts show in 万 with one decimal. 12999 gives 1.2, not 1.3, so the
        // decimal is cut, and a whole number drops ".0".
        assertEquals("1万", CountFormatter.formatCount(10000));
        assertEquals("1.2万", CountFormatter.formatCount(12999));
        assertEquals("123.4万", CountFormatter.formatCount(1234567));
    }
}
