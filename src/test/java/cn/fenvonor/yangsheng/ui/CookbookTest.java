/*
 * Tests the cookbook hub, the hot-cookbook and suitable-food class screens, the cookbook detail
 * and the food detail. Screens opened through open() are recorded in OPENED, and closeAll()
 * destroys them after each test. next() drains the application's started-activity queue until it
 * reaches the wanted screen. tap() lays a RecyclerView out at a fixed size so view holders exist
 * before a row is clicked. The tests poll item counts with Backend.await, then compare texts,
 * visibility and intent extras.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.event.RefreshCookbookEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.ui.activity.CookbookActivity;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.FoodDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.HotCookbookActivity;
import cn.fenvonor.yangsheng.ui.activity.SearchActivity;
import cn.fenvonor.yangsheng.ui.activity.SuitableFoodActivity;

import cn.fenvonor.yangsheng.util.CountFormatter;
import cn.fenvonor.yangsheng.util.IndentSpan;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J40-J44: the cookbook hub, its classes, a cookbook and a food, against the server stand-in. */
@RunWith(YsRunner.class)
public class CookbookTest {

    /**
     * Static and shared by every test in the class; closeAll empties it after each test.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @After
    public void tearDown() {
        closeAll();
    }

    /** Destroys the screens a test opened, so their subscribers leave the bus. */
    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            // Walks each resumed screen back through pause, stop and destroy in lifecycle order.
            c.pause().stop().destroy();
        }
        OPENED.clear();
        GlideReset.tearDown();
    }

    /** The next screen the app started (the loading overlay and others skipped). */
    static Intent next(Class<? extends Activity> screen) {
        Intent i;
        // Every getNextStartedActivity call removes that intent, so intents for other screens are
        // discarded along the way. If the queue empties first, this throws AssertionError.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    static int count(Activity a, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        // Returns 0 while the list has no adapter, so polling can start before the data arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays the list out on its own and taps the row. */
    static void tap(Activity a, int list, int position) {
        RecyclerView r = (RecyclerView) a.findViewById(list);
        // Until it is measured and laid out the list has no children, and
        // findViewHolderForAdapterPosition finds nothing. The position must fit in 720x2000
        // pixels, or the holder is null and the click throws NullPointerException.
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 720, 2000);
        r.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() brings the screen to resumed. The controller is kept so closeAll can destroy it.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String page(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    private static CookbookActivity hub() {
        CookbookActivity hub = open(CookbookActivity.class, new Intent(RuntimeEnvironment.getApplication(), CookbookActivity.class));
        // The hub counts as loaded once each of its four lists holds 4 items.
        Backend.await("hub", () -> count(hub, R.id.cookbook_recommend_cookbook_recycler) == 4
                && count(hub, R.id.cookbook_hot_solar_term_recycler) == 4
                && count(hub, R.id.cookbook_suitable_food_recycler) == 4
                && count(hub, R.id.cookbook_hot_cookbook_recycler) == 4);
        return hub;
    }

    @Test
    public void hubShowsItsSectionsAndLoadsMore() {
        CookbookActivity hub = hub();
        assertEquals("菜谱", text(hub, R.id.text));
        assertEquals("山药排骨汤", Backend.firstText((RecyclerView) hub.findViewById(R.id.cookbook_recommend_cookbook_recycler), R.id.home_cookbook_name));
        // Load more adds a second page of 4 to the recommended grid, making 8, and the button
        // stays visible.
        hub.findViewById(R.id.load_more).performClick();
        Backend.await("page 2", () -> count(hub, R.id.cookbook_recommend_cookbook_recycler) == 8);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.load_more).getVisibility());
        // after a physique test the grid is replaced by one page
        BusHolder.getBus().post(new RefreshCookbookEvent());
        Backend.await("refresh", () -> count(hub, R.id.cookbook_recommend_cookbook_recycler) == 4);
        assertEquals("常用食材", Backend.firstText((RecyclerView) hub.findViewById(R.id.cookbook_suitable_food_recycler), R.id.hot_cookbook_name));

        // A hot solar-term row opens a cookbook detail with an id extra, and the search bar opens
        // the search screen.
        tap(hub, R.id.cookbook_hot_solar_term_recycler, 0);
        assertTrue(next(CookbookDetailActivity.class).hasExtra("id"));
        hub.findViewById(R.id.view_search_layout).performClick();
        next(SearchActivity.class);
    }

    @Test
    public void hotCookbookClassPagesTwelveAtATimeAndLeavesTheHubAlone() {
        CookbookActivity hub = hub();
        tap(hub, R.id.cookbook_hot_cookbook_recycler, 0);
        HotCookbookActivity hot = open(HotCookbookActivity.class, next(HotCookbookActivity.class));
        // Waits for both the first 12 items and a non-empty description.
        Backend.await("class", () -> count(hot, R.id.suitable_food_recycler) == 12 && text(hot, R.id.desc_text).length() > 0);
        // the description's markup (<b>养生</b>) is rendered, not shown
        assertEquals(Arrays.asList("热门食谱", "家常菜", "推荐家常菜", "简单易做的养生家常菜。"), Arrays.asList(text(hot, R.id.text),
                text(hot, R.id.suitable_food_name), text(hot, R.id.suitable_food_recommend_food_name), text(hot, R.id.desc_text)));
        // the description flows beside the picture: its first lines are indented by the picture's width
        Spanned desc = (Spanned) ((TextView) hot.findViewById(R.id.desc_text)).getText();
        // The leading margin of the first lines is the picture's width plus 10; for example, a 200
        // px picture gives 210.
        IndentSpan indent = desc.getSpans(0, desc.length(), IndentSpan.class)[0];
        assertEquals(hot.findViewById(R.id.desc_image).getWidth() + 10, indent.getLeadingMargin(true));

        hot.findViewById(R.id.load_more).performClick();
        // The second page brings one more item, 13 in all. Once work settles, the load-more button
        // is gone.
        Backend.await("page 2", () -> count(hot, R.id.suitable_food_recycler) == 13);
        Backend.settle();
        assertEquals(View.GONE, hot.findViewById(R.id.load_more).getVisibility());
        // the hub underneath has not loaded pages along with the class
        assertEquals(4, count(hub, R.id.cookbook_recommend_cookbook_recycler));
        tap(hot, R.id.suitable_food_recycler, 0);
        assertEquals("1", next(CookbookDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void suitableFoodClassPagesTwelveAtATime() {
        CookbookActivity hub = hub();
        tap(hub, R.id.cookbook_suitable_food_recycler, 0);
        SuitableFoodActivity foods = open(SuitableFoodActivity.class, next(SuitableFoodActivity.class));
        // Waits for both the first 12 items and a non-empty description.
        Backend.await("class", () -> count(foods, R.id.suitable_food_recycler) == 12 && text(foods, R.id.desc_text).length() > 0);
        // the description's markup (<b>养生</b>) is rendered, not shown
        assertEquals(Arrays.asList("适宜食材", "常用食材", "推荐常用食材", "厨房里常见的养生食材。"), Arrays.asList(text(foods, R.id.text),
                text(foods, R.id.suitable_food_name), text(foods, R.id.suitable_food_recommend_food_name), text(foods, R.id.desc_text)));
        foods.findViewById(R.id.load_more).performClick();
        // Here the second page brings two items, 14 in all. After settling, the load-more button
        // is hidden.
        Backend.await("page 2", () -> count(foods, R.id.suitable_food_recycler) == 14);
        Backend.settle();
        assertEquals(View.GONE, foods.findViewById(R.id.load_more).getVisibility());
        tap(foods, R.id.suitable_food_recycler, 0);
        assertEquals("1", next(FoodDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void cookbookShowsItsRecipeAndIngredients() {
        // The cookbook's hots count is read from the server first; the praise button must show it
        // through CountFormatter.formatCount.
        int hots = Backend.server().count("cookbooks", 1, "hots");
        CookbookDetailActivity cook = open(CookbookDetailActivity.class, detail(CookbookDetailActivity.class, "1"));
        // Cookbook 1 lists two foods. Its method is loaded into a WebView, and the second food row
        // opens food 9.
        Backend.await("cookbook", () -> count(cook, R.id.cookbook_detail_food_recycler) == 2);
        assertEquals(Arrays.asList("山药排骨汤", "山药300克，排骨500克", "姜片、葱段、盐", CountFormatter.formatCount(hots)),
                Arrays.asList(text(cook, R.id.text), text(cook, R.id.cookbook_detail_main_ingredient_desc),
                        text(cook, R.id.cookbook_detail_batching_desc), text(cook, R.id.bottom_praise)));
        assertTrue(page(cook, R.id.cookbook_detail_cookbook_method_webview).contains("排骨焯水"));
        assertEquals("山药", Backend.firstText((RecyclerView) cook.findViewById(R.id.cookbook_detail_food_recycler), R.id.suitable_food_recycler_food_name));
        tap(cook, R.id.cookbook_detail_food_recycler, 1);
        assertEquals("9", next(FoodDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void foodShowsItsPropertiesAndRecipesOrNone() {
        // Food 1 has two recipes, so the no-recipe text and load-more are both hidden, and the
        // second recipe row opens cookbook 13.
        FoodDetailActivity food = open(FoodDetailActivity.class, detail(FoodDetailActivity.class, "1"));
        Backend.await("food", () -> count(food, R.id.food_detail_recycler) == 2 && text(food, R.id.text).length() > 0);
        assertEquals(Arrays.asList("山药", "健脾益胃，补肺益肾", "表皮光洁、须毛少者为佳", "性平，味甘"), Arrays.asList(text(food, R.id.text),
                text(food, R.id.food_detail_food_function), text(food, R.id.food_detail_food_pick), text(food, R.id.food_detail_food_properties)));
        assertTrue(page(food, R.id.food_detail_food_summary_webview).contains("药食两用"));
        Backend.settle();
        assertEquals(View.GONE, food.findViewById(R.id.load_more).getVisibility());
        assertEquals(View.GONE, food.findViewById(R.id.food_detail_no_recommend_method).getVisibility());
        tap(food, R.id.food_detail_recycler, 1);
        assertEquals("13", next(CookbookDetailActivity.class).getStringExtra("id"));

        // a food no recipe uses: the "no recommend" text instead of the grid
        FoodDetailActivity lotus = open(FoodDetailActivity.class, detail(FoodDetailActivity.class, "17"));
        // Food 17 is used by no recipe: the no-recipe text is shown, the grid stays empty, and the
        // title still loads.
        Backend.await("no recipes", () -> lotus.findViewById(R.id.food_detail_no_recommend_method).getVisibility() == View.VISIBLE
                && text(lotus, R.id.text).length() > 0);
        assertEquals("莲子", text(lotus, R.id.text));
        assertEquals(0, count(lotus, R.id.food_detail_recycler));
    }

    /**
     * Builds an explicit intent for the screen with the id as a String extra, which is the form
     * the assertions read back.
     */
    private static Intent detail(Class<? extends Activity> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
    }
}
