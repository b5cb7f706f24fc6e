/*
 * Shows recommended FoodDetail entries with a picture and a name, and opens FoodDetailActivity for
 * the tapped food. It implements AbsRecyclerViewAdapter's hooks with a single view type, rows from
 * suitable_food_recycler_item, and a bind step that sets the name and loads sc_img with Glide. The
 * click listener handed to BaseHolder reads the FoodDetail at the given position and passes on its
 * sc_id.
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
import cn.fenvonor.yangsheng.model.FoodDetail;
import cn.fenvonor.yangsheng.ui.activity.FoodDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @Description: 推荐食材适配器
 */
public class RecommendFoodAdapter extends AbsRecyclerViewAdapter<FoodDetail> {
    public RecommendFoodAdapter(Context context, List<FoodDetail> list) {
        super(context, list);
    }

    public RecommendFoodAdapter(Context context, List<FoodDetail> list, String textLoading, String textLoadFinished,
                                   String textHasNoMore) {
        super(context, list, textLoading, textLoadFinished, textHasNoMore);
    }

    @Override
    protected int getChildItemViewType(int position) {
        // Every row uses one layout, so the type is 0 for any position.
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
        // No disk cache strategy is set, so Glide's default applies here, whereas the cookbook
        // adapters cache source data.
        Glide.with(YsApp.getInstance().getApplicationContext())
                .load(mList.get(position).getSc_img())
                .placeholder(R.drawable.placeholder_default)
                .crossFade()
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
                    // sc_id goes to the detail screen as a string under "id".
                    extras.putString("id",String.valueOf(mList.get(position).getSc_id()));
                    ActivityUtils.startActivityWithExtras(mContext, FoodDetailActivity.class,extras);
                }
            });
            ButterKnife.bind(this, v);
        }
    }
}
