/*
 * Checks the search screen and the search result screen against the test backend, using
 * CookbookTest's static helpers to open activities, read started intents, count list rows and tap
 * them. The history is one preference string of space-separated keywords, newest first, and a
 * search from either screen writes to it. The search screen shows either its no-history text or
 * its history list. Cleanup after each test is handed to CookbookTest.closeAll.
 */
package cn.fenvonor.yangsheng.ui;

import static cn.fenvonor.yangsheng.ui.CookbookTest.count;
import static cn.fenvonor.yangsheng.ui.CookbookTest.next;
import static cn.fenvonor.yangsheng.ui.CookbookTest.open;
import static cn.fenvonor.yangsheng.ui.CookbookTest.tap;
import static cn.fenvonor.yangsheng.ui.CookbookTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.ui.activity.FoodDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.SearchActivity;
import cn.fenvonor.yangsheng.ui.activity.SearchResultActivity;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J45-J46: searching foods and cookbooks by keyword, and the search history. */
@RunWith(YsRunner.class)
public class SearchTest {

    @After
    public void tearDown() {
        CookbookTest.closeAll();
    }

    /**
     * Types into the bar and taps its search layout; it works on both screens because they share
     * the bar's ids.
     */
    private static void search(Activity a, String typed) {
        ((EditText) a.findViewById(R.id.search_bar_box)).setText(typed);
        a.findViewById(R.id.search_bar_search_layout).performClick();
    }

    private static String history() {
        // An empty string when nothing has been searched or after the history is cleared.
        return (String) PreferencesUtils.getValue(RuntimeEnvironment.getApplication(), "search_history", "");
    }

    /**
     * Asserts that exactly one of the two is visible: the no-history text when none is true, the
     * history layout otherwise.
     */
    private static void assertNoHistory(SearchActivity s, boolean none) {
        assertEquals(none ? View.VISIBLE : View.GONE, s.findViewById(R.id.search_bar_no_history).getVisibility());
        assertEquals(none ? View.GONE : View.VISIBLE, s.findViewById(R.id.search_history_layout).getVisibility());
    }

    @Test
    public void searchFindsFoodsAndCookbooksAndKeepsTheKeyword() {
        SearchActivity s = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        assertNoHistory(s, true);
        // only blanks typed: nothing is searched
        search(s, "  ");
        // A keyword of only blanks starts no activity and writes no history.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNoHistory(s, true);

        // Spaces inside the keyword are removed as well, not just trimmed: " 山 药 " becomes 山药.
        search(s, " 山 药 ");
        Intent found = next(SearchResultActivity.class);
        assertEquals("山药", found.getStringExtra("keyword"));
        assertEquals("山药", history());
        assertNoHistory(s, false);

        SearchResultActivity r = open(SearchResultActivity.class, found);
        // One food and two cookbooks match 山药.
        Backend.await("results", () -> count(r, R.id.search_result_related_food_recycler) == 1
                && count(r, R.id.search_result_related_cookbook_recycler) == 2);
        assertEquals("与山药相关的食材", text(r, R.id.search_result_related_food));
        assertEquals("与山药相关的食谱", text(r, R.id.search_result_related_cookbook));
        RecyclerView foods = (RecyclerView) r.findViewById(R.id.search_result_related_food_recycler);
        assertEquals("山药", Backend.firstText(foods, R.id.search_result_name));
        // Each food row holds its own list of physique chips, two for this food.
        RecyclerView chips = (RecyclerView) foods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_result_physique_recycler);
        assertEquals(2, chips.getAdapter().getItemCount());
        // Tapping food row 0 opens its detail with id 1 as a string extra.
        tap(r, R.id.search_result_related_food_recycler, 0);
        assertEquals("1", next(FoodDetailActivity.class).getStringExtra("id"));

        // searching again from the result box: both lists again, the keyword goes back to the search screen
        search(r, "火锅");
        Backend.await("no results", () -> count(r, R.id.search_result_related_food_recycler) == 0
                && count(r, R.id.search_result_related_cookbook_recycler) == 0);
        assertEquals("没有搜索到与火锅相关的食材", text(r, R.id.search_result_related_food));
        assertEquals("没有搜索到与火锅相关的食谱", text(r, R.id.search_result_related_cookbook));
        // The search screen's box shows the new keyword, and history puts it before the older one.
        assertEquals("火锅", text(s, R.id.search_bar_box));
        assertEquals("火锅 山药", history());
    }

    @Test
    public void historyIsShownReusedAndCleared() {
        // Seeded history, newest first.
        PreferencesUtils.putValue(RuntimeEnvironment.getApplication(), "search_history", "红枣 山药");
        SearchActivity s = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        assertNoHistory(s, false);
        RecyclerView rows = (RecyclerView) s.findViewById(R.id.search_history_recycler);
        assertEquals("红枣", Backend.firstText(rows, R.id.search_history_recycler_text));
        // Tapping the second row searches 山药 again, fills the box and moves that keyword to the
        // front.
        tap(s, R.id.search_history_recycler, 1);
        Intent again = next(SearchResultActivity.class);
        assertEquals("山药", again.getStringExtra("keyword"));
        assertEquals("山药", text(s, R.id.search_bar_box));
        assertEquals("山药 红枣", history());

        // Clearing empties the list and the preference and brings back the no-history text.
        s.findViewById(R.id.search_clean_history).performClick();
        assertEquals(0, count(s, R.id.search_history_recycler));
        assertNoHistory(s, true);
        assertEquals("", history());

        // a search made on the result screen shows up in the emptied history
        SearchResultActivity r = open(SearchResultActivity.class, again);
        // The emptied search screen picks up the new keyword at once as a single row.
        search(r, "枸杞");
        assertEquals("枸杞", history());
        assertEquals(1, count(s, R.id.search_history_recycler));
        assertNoHistory(s, false);
    }
}
