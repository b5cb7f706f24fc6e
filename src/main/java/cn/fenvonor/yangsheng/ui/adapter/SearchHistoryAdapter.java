/*
 * Lists past search keywords on AbsRecyclerViewAdapter, using the inherited mList, mContext and
 * mInflater. Every row has one view type and the search_history_recycler_item layout, which shows
 * the keyword. Tapping a row reruns that search: it opens SearchResultActivity with the keyword,
 * records it again through SearchHistoryUtils and copies it into the search bar's box.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.ui.activity.SearchResultActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.SearchBar;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.SearchHistoryUtils;

import java.util.List;

public class SearchHistoryAdapter extends AbsRecyclerViewAdapter<String> {

    private SearchBar searchBar;

    public SearchHistoryAdapter(Context context, List<String> mList) {
        super(context, mList);
    }

    /**
     * Only this constructor sets searchBar, and the row click handler dereferences it.
     */
    public SearchHistoryAdapter(Context context, List<String> mList, SearchBar searchBar) {
        super(context, mList);
        this.searchBar = searchBar;
    }

    public SearchHistoryAdapter(Context context, List<String> mList, String textLoading, String textLoadFinished, String textHasNoMore) {
        super(context, mList, textLoading, textLoadFinished, textHasNoMore);
    }

    @Override
    protected int getChildItemViewType(int position) {
        // With a single view type, every row goes through the same holder.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_history_recycler_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.name.setText(mList.get(position));
    }

    class ItemViewHolder extends BaseHolder {

        @Bind(R.id.search_history_recycler_text)
        TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", mList.get(position));
                    ActivityUtils.startActivityWithExtras(mContext, SearchResultActivity.class, bundle);
                    SearchHistoryUtils.addSearchHistory(mContext, mList.get(position));
                    // The keyword is put in the box and the cursor is moved past its last
                    // character, so further typing appends to it.
                    searchBar.searchBox.setText(mList.get(position));
                    searchBar.searchBox.setSelection(searchBar.searchBox.getText().length());
                }
            });
            // Fills name from the inflated row. onBindHolder reads name on every bind, so this
            // binding has to happen in the constructor.
            ButterKnife.bind(this, itemView);
        }
    }
}
