/*
 * Shows hot cookbook categories as a single-type RecyclerView list and opens a category's page
 * when a row is clicked. The class fills the hooks that AbsRecyclerViewAdapter declares
 * (getChildItemViewType, onCreateHolder, onBindHolder) and uses the inherited mInflater, mList and
 * mContext. Each row shows the category name and an icon that Glide loads. The row holder's click
 * listener reads the same list by position to build the extras for HotCookbookActivity.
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
import cn.fenvonor.yangsheng.ui.activity.HotCookbookActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 热门菜谱分类Adapter
 */
public class HotCookbookAdapter extends AbsRecyclerViewAdapter<HotCookbook> {

    public HotCookbookAdapter(Context context, List<HotCookbook> mList) {
        super(context, mList);
    }

    @Override
    protected int getChildItemViewType(int position) {
        // Every row uses the same layout, so type 0 is returned for every position.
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
        // Glide is given the application context, so the load is not tied to any screen's
        // lifecycle. DiskCacheStrategy.SOURCE keeps the downloaded original on disk, and the
        // placeholder stays visible until the icon arrives.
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

        /**
         * 点击打开该分类的热门食谱页：分类名放 "food"，分类 id 以 int 放 "id"
         */
        public ItemViewHolder(View itemView) {
            // The listener goes to BaseHolder's constructor, and the position it receives is used
            // to read mList at click time, so the extras match the list as it is when the row is
            // tapped.
            super(itemView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("food", mList.get(position).getClass_name());
                    bundle.putInt("id", mList.get(position).getClass_id());
                    ActivityUtils.startActivityWithExtras(mContext, HotCookbookActivity.class, bundle);
                }
            });
            // Binding right after super(...) fills name and img before onBindHolder first touches
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
