package cn.fenvonor.yangsheng.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The search history as SearchActivity shows it: newest first, each keyword once. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** SearchActivity.getHistoryList (private), same literal: the pref split on " ". */
    private List<String> shownHistory() {
        String history = (String) PreferencesUtils.getValue(context, "search_history", "");
        return Arrays.asList(TextUtils.isEmpty(history) ? new String[]{} : history.split(" "));
    }

    @Test
    public void newestFirstWithoutDuplicates() {
        SearchHistoryUtils.addSearchHistory(context, "红枣");
        SearchHistoryUtils.addSearchHistory(context, "山药");
        SearchHistoryUtils.addSearchHistory(context, "枸杞");
        SearchHistoryUtils.addSearchHistory(context, "红枣");
        assertEquals(Arrays.asList("红枣", "枸杞", "山药"), shownHistory());
        // an empty search box (back from the result screen) adds no blank row
        SearchHistoryUtils.addSearchHistory(context, "");
        assertEquals(Arrays.asList("红枣", "枸杞", "山药"), shownHistory());
    }

    @Test
    public void clearedHistoryStartsAgain() {
        SearchHistoryUtils.addSearchHistory(context, "红枣");
        // what the clear button of SearchActivity does
        PreferencesUtils.removeValue(context, "search_history");
        assertEquals(Arrays.<String>asList(), shownHistory());
        SearchHistoryUtils.addSearchHistory(context, "山药");
        assertEquals(Arrays.asList("山药"), shownHistory());
    }
}
