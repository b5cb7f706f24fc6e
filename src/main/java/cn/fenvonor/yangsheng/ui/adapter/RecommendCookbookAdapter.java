/*
 * Shows recommended CookbookDetail entries as image-and-name rows and opens CookbookDetailActivity
 * with the tapped cookbook's id. It fills AbsRecyclerViewAdapter's hooks with one view type,
 * holders inflated from suitable_food_recycler_item, and binding that sets the name and loads
 * cook_img through Glide. Row clicks reach the listener passed to BaseHolder, which looks up mList
 * at the reported position.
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
import cn.fenvonor.yangsheng.model.CookbookDetail;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * @Description: 推荐食谱适配器
 */
public class RecommendCookbookAdapter extends AbsRecyclerViewAdapter<CookbookDetail> {
    public RecommendCookbookAdapter(Context context, List<CookbookDetail> list) {
        super(context, list);
    }

    public RecommendCookbookAdapter(Context context, List<CookbookDetail> list, String textLoading, String textLoadFinished,
                               String textHasNoMore) {
        super(context, list, textLoading, textLoadFinished, textHasNoMore);
    }

    @Override
    protected int getChildItemViewType(int position) {
        // All rows share one layout, so the type is constant.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent,int viewType) {
        View v = mInflater.inflate(R.layout.suitable_food_recycler_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        vh.name.setText(mList.get(position).getName());
        // Loads with the application context and keeps source data in the disk cache. centerCrop
        // scales the picture to fill the ImageView and trims the overflow.
        Glide.with(YsApp.getInstance().getApplicationContext())
                .load(mList.get(position).getCook_img())
                .placeholder(R.drawable.placeholder_default)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(vh.img);

    }

    class ItemViewHolder extends BaseHolder {
        @Bind(R.id.suitable_food_recycler_food_img)
        ImageView img;
        @Bind(R.id.suitable_food_recycler_food_name)
        TextView name;
        public ItemViewHolder(View v) {
            super(v, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle extras = new Bundle();
                    // Only the id is sent, under "id"; unlike HotSolarTermAdapter, no "name" extra
                    // is added.
                    extras.putString("id",String.valueOf(mList.get(position).getCook_id()));
                    ActivityUtils.startActivityWithExtras( mContext, CookbookDetailActivity.class,extras);
                }
            });
            // Binding after the base constructor ensures img and name exist before onBindHolder
            // runs.
            ButterKnife.bind(this, v);
        }
    }
}
