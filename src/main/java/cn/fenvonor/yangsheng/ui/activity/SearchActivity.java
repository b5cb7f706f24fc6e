/*
 * Shows a search bar with the saved search history and records new keywords. History lives in one
 * preference string that getHistoryList splits on spaces into historyList, the list handed to the
 * adapter. Each change clears and refills that list, calls notifyDataSetChanged, and switches
 * between the history panel and the empty-history text. A search tap opens the result screen and
 * posts a SearchKeywordEvent, which the bus subscriber registered in init handles by saving the
 * keyword; a selected suggestion is saved the same way and is also written into the search box.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.event.SearchKeywordEvent;
import cn.fenvonor.yangsheng.event.SuggestionSelectedEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.ui.adapter.SearchHistoryAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.SearchBar;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.PreferencesUtils;
import cn.fenvonor.yangsheng.util.SearchHistoryUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends XSwipeBackActivity {
    @Bind(R.id.search_clean_history)
    TextView txtCleanHistory;
    @Bind(R.id.search_bar_no_history)
    TextView txtNoHistory;
    @Bind(R.id.search_history_recycler)
    RecyclerView historyRecycler;
    @Bind(R.id.search_history_layout)
    LinearLayout lLayoutSearchHistory;

    private SearchHistoryAdapter adapter;
    private List<String> historyList = new ArrayList<>();
    private SearchBar searchBarHolder;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run first, because the adapter constructor below receives searchBarHolder, which is
        // null until searchBarAction sets it.
        searchBarAction();
        historyList.addAll(getHistoryList());
        adapter = new SearchHistoryAdapter(this, historyList, searchBarHolder);
        adapter.setHasMore(false);
        setRecyclerView(historyRecycler);
        historyRecycler.setAdapter(adapter);

        // Exactly one of the history panel and the empty-history text is visible: with zero
        // entries the panel is GONE and the text VISIBLE, otherwise the reverse.
        lLayoutSearchHistory.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
        txtNoHistory.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);

        txtCleanHistory.setClickable(true);
        txtCleanHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the key and then reloading from storage, instead of only clearing the
                // list, keeps the shown list equal to what storage now holds.
                PreferencesUtils.removeValue(SearchActivity.this, "search_history");

                historyList.clear();
                historyList.addAll(getHistoryList());
                adapter.notifyDataSetChanged();

                lLayoutSearchHistory.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
                txtNoHistory.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEvent(SuggestionSelectedEvent selectedEvent) {
                searchBarHolder.searchBox.setText(selectedEvent.getKeyword());
                // Moves the cursor to the end of the inserted keyword so further typing continues
                // after it.
                searchBarHolder.searchBox.setSelection(searchBarHolder.searchBox.getText().length());
                // All whitespace is stripped because stored history is split on spaces. "green
                // tea" is saved as "greentea"; with the space kept it would come back as two
                // entries.
                String key = selectedEvent.getKeyword().replaceAll("\\s*", "");
                SearchHistoryUtils.addSearchHistory(SearchActivity.this, key);
                historyList.clear();
                historyList.addAll(getHistoryList());
                adapter.notifyDataSetChanged();
                lLayoutSearchHistory.setVisibility(View.VISIBLE);
                txtNoHistory.setVisibility(View.GONE);
            }

            // When the search tap below posts this event, the keyword is already stripped, so the
            // replaceAll here leaves it unchanged.
            public void onEvent(SearchKeywordEvent keywordEvent) {
                String key = keywordEvent.getKeyword().replaceAll("\\s*", "");
                SearchHistoryUtils.addSearchHistory(SearchActivity.this, key);
                historyList.clear();
                historyList.addAll(getHistoryList());
                adapter.notifyDataSetChanged();
                lLayoutSearchHistory.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
                txtNoHistory.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }).register();
    }

    /**
     * Builds a new mutable list on each call, which callers copy into historyList. For example, a
     * stored "a b c" gives [a, b, c].
     */
    private List<String> getHistoryList() {
        synchronized (this) {
            // history is stored as one space-separated string
            String history = (String) PreferencesUtils.getValue(this, "search_history", "");
            // The empty case is guarded because splitting "" yields one empty element, which would
            // show up as a blank history row.
            String[] historyArray = TextUtils.isEmpty(history) ? new String[]{} : history.split(" ");
            return new ArrayList<>(Arrays.asList(historyArray));
        }
    }

    /**
     * Creates the search bar and wires its back and search taps. The keyboard is hidden here at
     * creation and requested again in onResume.
     */
    private void searchBarAction() {
        searchBarHolder = new SearchBar(this);
        SearchHistoryUtils.hideKeyboard(this, searchBarHolder.searchBox);
        searchBarHolder.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToFinishActivity();
            }
        });
        searchBarHolder.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryUtils.hideKeyboard(SearchActivity.this, searchBarHolder.searchBox);
                String searchKey = searchBarHolder.searchBox.getText().toString().trim().replaceAll("\\s*", "");
                // Because every whitespace character is removed, a box holding only spaces becomes
                // empty and the tap does nothing.
                if (!searchKey.equalsIgnoreCase("")) {
                    Bundle extras = new Bundle();
                    extras.putString("keyword", searchKey);
                    // The result screen is started before the event is posted. The keyword goes
                    // both into the "keyword" extra and into the event that saves it to history.
                    ActivityUtils.startActivityWithExtras(SearchActivity.this, SearchResultActivity.class, extras);
                    BusHolder.getBus().post(new SearchKeywordEvent(searchKey));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        final InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(searchBarHolder.searchBox, 0);
    }

    /**
     * Sets up the history list as a vertical linear layout with auto-measure, nested scrolling
     * turned off, and a divider of size 1 in a fixed grey between rows.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).color(Color.parseColor("#FFCACACC")).size(1).build()
        );
    }
}
