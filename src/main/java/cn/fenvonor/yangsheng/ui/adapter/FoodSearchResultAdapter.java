/*
 * Lists food search results in a RecyclerView, one row per FoodDetail with its name, a picture and
 * a nested four-column grid of symptoms. The base adapter supplies mList, mContext and mInflater
 * and calls getChildItemViewType, onCreateHolder and onBindHolder. Tapping a row opens the food
 * detail screen with that item's sc_id as a string extra.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.FoodDetail;
import cn.fenvonor.yangsheng.ui.activity.FoodDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class FoodSearchResultAdapter extends AbsRecyclerViewAdapter<FoodDetail> {

    public FoodSearchResultAdapter(Context context, List<FoodDetail> list) {
        super(context, list);
    }

    public FoodSearchResultAdapter(Context context, List<FoodDetail> list, String textLoading, String textLoadFinished, String textHasNoMore) {
        super(context, list, textLoading, textLoadFinished, textHasNoMore);
    }

    /**
     * Every result row uses the same layout, so a single type 0 is enough.
     */
    @Override
    protected int getChildItemViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_result_recycler_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.name.setText(mList.get(position).getName());
        // A fresh inner adapter is built on each bind, so a recycled row never keeps the symptoms
        // of the item it showed before.
        FoodSearchResultPhysiqueAdapter adapter = new FoodSearchResultPhysiqueAdapter(mContext, mList.get(position).getSymptomlist(),mList.get(position).getSc_id());
        holder.recyclerView.setHasFixedSize(true);
        // Symptom cells are laid out four per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(adapter);
        // Glide shows the default placeholder while the picture loads, keeps the source image in
        // its disk cache and center-crops it to fit the view.
        Glide.with(mContext).load(mList.get(position).getSc_img()).placeholder(R.drawable.placeholder_default).crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.img);
    }

    class ItemViewHolder extends AbsRecyclerViewAdapter.BaseHolder {
        @Bind(R.id.search_result_img)
        ImageView img;
        @Bind(R.id.search_result_name)
        TextView name;
        @Bind(R.id.search_result_physique_recycler)
        RecyclerView recyclerView;

        public ItemViewHolder(View itemView) {
            super(itemView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    // The position passed by the base holder indexes mList, and the id travels as
                    // a string under the key id.
                    bundle.putString("id", String.valueOf(mList.get(position).getSc_id()));
                    ActivityUtils.startActivityWithExtras(mContext, FoodDetailActivity.class, bundle);
                }
            });
            // Fills img, name and recyclerView from itemView; onBindHolder relies on them being
            // set.
            ButterKnife.bind(this, itemView);
        }
    }
}
