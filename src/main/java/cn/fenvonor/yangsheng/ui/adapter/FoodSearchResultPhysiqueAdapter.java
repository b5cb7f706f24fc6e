/*
 * Lists the PhysiqueName tags of one search result item. Every tag carries the same item id, and a
 * ThrottledClickListener on any tag starts mDetailClass with that id as the string extra "id". The
 * public constructor fixes the screen to FoodDetailActivity, while subclasses pass their own
 * detail class through the protected constructor.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.PhysiqueName;
import cn.fenvonor.yangsheng.ui.activity.FoodDetailActivity;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import java.util.List;

/**
 * 搜索结果里食材的适宜体质标签；标签占住了行的点击，所以点标签与点行一样打开食材详情
 * (食谱的标签见 CookbookSearchResultPhysiqueAdapter，只是打开的详情页不同)
 */
public class FoodSearchResultPhysiqueAdapter extends RecyclerView.Adapter<FoodSearchResultPhysiqueAdapter.ItemViewHolder> {

    private LayoutInflater mInflater;
    private List<PhysiqueName> mList;
    private Context mContext;
    /**
     * Id of the result item the tags belong to, not of any tag. For example, 42 opens the detail
     * screen with id "42" whichever tag is tapped.
     */
    private int mScId;
    /**
     * Activity class started on click; a subclass sets it once through the protected constructor.
     */
    private Class<?> mDetailClass;

    public FoodSearchResultPhysiqueAdapter(Context context, List<PhysiqueName> list, int scId) {
        this(context, list, scId, FoodDetailActivity.class);
    }

    /** Tags of an item whose detail screen is detailClass, opened with the item's id. */
    protected FoodSearchResultPhysiqueAdapter(Context context, List<PhysiqueName> list, int id, Class<?> detailClass) {
        mContext = context;
        mList = list;
        mScId = id;
        mDetailClass = detailClass;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero tags rather than an exception.
        return null != mList ? mList.size() : 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.item_search_result_physique, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.name.setText(mList.get(position).getName());
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.search_result_physique_name)
        TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener sits on the whole itemView and needs no adapter position, because every
            // tag opens the same item.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(mScId));
                    ActivityUtils.startActivityWithExtras(mContext, mDetailClass, bundle);
                }
            });
        }
    }
}
