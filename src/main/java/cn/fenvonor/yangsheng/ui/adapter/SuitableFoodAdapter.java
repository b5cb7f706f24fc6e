/*
 * Shows cookbook categories in a list built on AbsRecyclerViewAdapter, using the inherited mList,
 * mContext and mInflater. Each row inflates hot_cookbook_recycler_item, shows the category's
 * class_name and loads its favicon through Glide. Tapping a row opens SuitableFoodActivity with
 * that category's name and id, using the position its BaseHolder listener receives.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.HotCookbook;
import cn.fenvonor.yangsheng.ui.activity.SuitableFoodActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 热门食谱Adapter
 */
public class SuitableFoodAdapter extends AbsRecyclerViewAdapter<HotCookbook> {

    public SuitableFoodAdapter(Context context, List<HotCookbook> mList) {
        super(context, mList);
    }

    public SuitableFoodAdapter(Context context, List<HotCookbook> mList, String textLoading, String textLoadFinished, String textHasNoMore) {
        super(context, mList, textLoading, textLoadFinished, textHasNoMore);
    }

    @Override
    protected int getChildItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.hot_cookbook_recycler_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.name.setText(mList.get(position).getClass_name());
        // Glide is tied to the application context, so the load is not bound to any activity's
        // lifecycle. SOURCE keeps the downloaded original on disk, and placeholder_default shows
        // until the picture arrives.
        Glide.with(YsApp.getInstance().getApplicationContext())
                .load(mList.get(position).getFavicon())
                .placeholder(R.drawable.placeholder_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(viewHolder.img);
    }

    class ItemViewHolder extends BaseHolder {

        @Bind(R.id.hot_cookbook_name)
        TextView name;
        @Bind(R.id.hot_cookbook_img)
        ImageView img;

        public ItemViewHolder(View itemView) {
            super(itemView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    // The category name goes as a string under "food" and its class_id as an int
                    // under "id".
                    bundle.putString("food", mList.get(position).getClass_name());
                    bundle.putInt("id", mList.get(position).getClass_id());
                    ActivityUtils.startActivityWithExtras(mContext, SuitableFoodActivity.class, bundle);
                }
            });
            // Binding fills name and img, which onBindHolder uses on every bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
