package cn.fenvonor.yangsheng.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 搜索历史与搜索框的键盘
 */
public class SearchHistoryUtils {

    /**
     * SearchActivity reads this pref, splits it on " " and lists the words in that order.
     */
    private static final String KEY = "search_history";

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Puts keyword first in the history; an older copy of it is dropped. Keywords carry no spaces
     * (callers strip them), and an empty one is not stored.
     */
    public static void addSearchHistory(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        StringBuilder history = new StringBuilder(keyword);
        for (String word : ((String) PreferencesUtils.getValue(context, KEY, "")).split(" ")) {
            if (!word.isEmpty() && !word.equals(keyword)) {
                history.append(' ').append(word);
            }
        }
        PreferencesUtils.putValue(context, KEY, history.toString());
    }
}
