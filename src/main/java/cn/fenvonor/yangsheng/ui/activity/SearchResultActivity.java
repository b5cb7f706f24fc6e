/*
 * Shows search results for a keyword in two lists, foods and cookbooks. init reads the keyword
 * from the intent extras and puts it in the search bar. It gives each recycler view an adapter
 * built over one of the two field lists, registers a bus subscriber, and posts one cookbook search
 * event and one food search event. The subscriber turns each event into an ApiClient.getSigned
 * request and, on the response, refills the matching list, sets its heading text and refreshes its
 * adapter. The search button posts the same events again, so the results refresh in place on this
 * screen.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.event.CookbookSearchEvent;
import cn.fenvonor.yangsheng.event.FoodSearchEvent;
import cn.fenvonor.yangsheng.event.SearchKeywordEvent;
import cn.fenvonor.yangsheng.event.SuggestionSelectedEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.model.CookbookDetail;
import cn.fenvonor.yangsheng.model.FoodDetail;
import cn.fenvonor.yangsheng.model.FoodList;
import cn.fenvonor.yangsheng.model.RecommendCookbookList;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.ui.adapter.CookbookSearchResultAdapter;
import cn.fenvonor.yangsheng.ui.adapter.FoodSearchResultAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.SearchBar;
import cn.fenvonor.yangsheng.util.SearchHistoryUtils;

import com.lzy.okhttputils.model.HttpParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends XSwipeBackActivity{

    @Bind(R.id.search_result_related_food_recycler)
    RecyclerView relatedFoodRecycler;
    @Bind(R.id.search_result_related_food) TextView txtRelatedFood;
    @Bind(R.id.search_result_related_cookbook_recycler) RecyclerView relatedCookbookRecycler;
    @Bind(R.id.search_result_related_cookbook) TextView txtRelatedCookbook;

    private SearchBar searchBarHolder;
    private FoodSearchResultAdapter foodSearchResultAdapter;
    private CookbookSearchResultAdapter cookbookSearchResultAdapter;
    /**
     * The response handler clears and refills this list in place rather than replacing it, then
     * notifies the adapter that was built with it. The cookbook list below works the same way.
     */
    private List<FoodDetail> foodDetailList = new ArrayList<>();
    private List<CookbookDetail> cookbookDetailList = new ArrayList<>();
    /**
     * Keyword from the intent. It is used only for the initial searches at the end of init,
     * because both click listeners read the search box instead.
     */
    private String word = null;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws. A missing "keyword" entry leaves word null, and null is then sent in the initial
        // search events.
        word = getIntent().getExtras().getString("keyword");
        searchBarHolder = new SearchBar(this);
        searchBarHolder.searchBox.setText(word);
        SearchHistoryUtils.hideKeyboard(this, searchBarHolder.searchBox);
        searchBarHolder.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // This local word shadows the field, so the back button sends what is in the
                // search box now. Blank or all-space text posts nothing, and the screen closes
                // either way.
                String word = searchBarHolder.searchBox.getText().toString().trim();
                if(!word.equals("")){
                    BusHolder.getBus().post(new SearchKeywordEvent(word));
                }
                scrollToFinishActivity();
            }
        });
        searchBarHolder.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SearchHistoryUtils.hideKeyboard(SearchResultActivity.this, searchBarHolder.searchBox);
                String word = searchBarHolder.searchBox.getText().toString().trim();
                // equalsIgnoreCase with "" behaves like equals here. After trim, only non-blank
                // text gets past this check.
                if(!word.equalsIgnoreCase("")){
                    //remove all the white spaces in the word
                    String trimmedWord=word.replaceAll("\\s*","");
                    // The \s* pattern removes every whitespace run, so "red  bean" is posted as
                    // "redbean". The food and cookbook events reach this activity's own
                    // subscriber, which reloads both lists.
                    BusHolder.getBus().post(new SuggestionSelectedEvent(trimmedWord));
                    BusHolder.getBus().post(new FoodSearchEvent(trimmedWord));
                    BusHolder.getBus().post(new CookbookSearchEvent(trimmedWord));
                }
            }
        });
        // Both adapters start over empty lists. Rows appear only after a search response fills
        // them.
        foodSearchResultAdapter = new FoodSearchResultAdapter(this, foodDetailList);
        setRecyclerView(relatedFoodRecycler);
        relatedFoodRecycler.setAdapter(foodSearchResultAdapter);

        cookbookSearchResultAdapter = new CookbookSearchResultAdapter(this, cookbookDetailList);
        setRecyclerView(relatedCookbookRecycler);
        relatedCookbookRecycler.setAdapter(cookbookSearchResultAdapter);

        // The subscriber is registered before the two posts at the end of init, so it is in place
        // when the first searches are sent.
        BusHolder.bindLifeCycle(this, new EventSubscriber(){
            public void onEventMainThread(final FoodSearchEvent event){
                // Sends the event's keyword as the "words" parameter to /ingredients. The reply is
                // parsed as FoodList and passed to handleFoodResult.
                HttpParams params = new HttpParams();
                params.put("words", event.getWord());
                ApiClient.getSigned(this, new ApiClient.UrlBuilder("/ingredients").build(), params, new JsonCallback<FoodList>(true, true, FoodList.class){
                    @Override
                    public void onResponse(boolean isFromCache, FoodList foodList, Request request, @Nullable Response response) {
                        handleFoodResult(isFromCache, foodList, request, response);
                    }

                    // An empty or null result (a failed request, or no items) clears the list and
                    // shows the no-results text. The early return still runs finally, so the
                    // adapter refreshes and old rows disappear.
                    public void handleFoodResult(boolean isFromCache, FoodList foodList, Request request, @Nullable Response response) {
                        try {
                            if (foodList == null || foodList.getItems() == null || foodList.getItems().size() == 0) {
                                foodDetailList.clear();
                                txtRelatedFood.setText(String.format("没有搜索到与%s相关的食材", event.getWord()));
                                return;
                            }
                            txtRelatedFood.setText(String.format("与%s相关的食材", event.getWord()));
                            // Clearing before addAll replaces the rows instead of appending them,
                            // so a repeated search never mixes old and new results.
                            foodDetailList.clear();
                            foodDetailList.addAll(foodList.getItems());
                        }catch(Exception e){
                            e.printStackTrace();
                        }finally {
                            foodSearchResultAdapter.setHasMore(false);
                            foodSearchResultAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }


            // Same flow as the food search, but it sends "words" to /cookbooks and parses the
            // reply as RecommendCookbookList.
            public void onEventMainThread(final CookbookSearchEvent event){
                HttpParams params = new HttpParams();
                params.put("words", event.getWord());
                ApiClient.getSigned(this, new ApiClient.UrlBuilder("/cookbooks").build(), params, new JsonCallback<RecommendCookbookList>(true, true, RecommendCookbookList.class){
                    @Override
                    public void onResponse(boolean isFromCache, RecommendCookbookList recommendCookbookList, Request request, @Nullable Response response) {
                        handleCookbookResult(isFromCache, recommendCookbookList, request, response);
                    }

                    // This mirrors the food handler. An empty or null result clears the list, and
                    // finally always refreshes the adapter.
                    public void handleCookbookResult(boolean isFromCache, RecommendCookbookList cookbookList, Request request, @Nullable Response response) {
                        try {
                        if (cookbookList == null || cookbookList.getItems() == null || cookbookList.getItems().size() == 0) {
                            cookbookDetailList.clear();
                            txtRelatedCookbook.setText(String.format("没有搜索到与%s相关的食谱", event.getWord()));
                            return;
                        }
                        txtRelatedCookbook.setText(String.format("与%s相关的食谱", event.getWord()));
                        // Clear, then addAll, as in the food handler, so each response fully
                        // replaces the previous cookbook rows.
                        cookbookDetailList.clear();
                        cookbookDetailList.addAll(cookbookList.getItems());
                    }catch(Exception e){
                            e.printStackTrace();
                        }finally{
                            cookbookSearchResultAdapter.setHasMore(false);
                            cookbookSearchResultAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

        }).register();
        // The initial searches use the keyword field, not the search box. The box was set to the
        // same text earlier in init.
        BusHolder.getBus().post(new CookbookSearchEvent(word));
        BusHolder.getBus().post(new FoodSearchEvent(word));
    }

    /**
     * Sets up one result list. A vertical LinearLayoutManager with auto-measure lets the list
     * measure to its content. Nested scrolling is turned off, and a divider decoration draws a
     * 1-pixel light grey line between rows. This is called once for each recycler in init.
     */
    private void setRecyclerView(RecyclerView recyclerView){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // Tells RecyclerView that adapter changes do not change the view's own size.
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#FFCACACC"))
                .size(1)
                .build());
    }

}
