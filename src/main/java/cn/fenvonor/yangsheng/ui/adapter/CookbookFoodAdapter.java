/*
 * Shows FoodDetail items as image-and-name rows on top of AbsRecyclerViewAdapter, using its mList,
 * mInflater and mContext. Every row has the same view type. A row click gets the position from the
 * base holder and opens FoodDetailActivity with the item's sc_id under the key id.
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
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.model.FoodDetail;
import cn.fenvonor.yangsheng.ui.activity.FoodDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CookbookFoodAdapter extends AbsRecyclerViewAdapter<FoodDetail> {
    public CookbookFoodAdapter(Context context, List<FoodDetail> mList) {
        super(context, mList);
    }

    public CookbookFoodAdapter(Context context, List<FoodDetail> mList, String loadingText, String loadMoreText, String noMoreText) {
        super(context, mList, loadingText, loadMoreText, noMoreText);
    }

    @Override
    protected int getChildItemViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.suitable_food_recycler_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Any exception while setting the name or starting the image load is caught, and the row
        // stays as inflated.
        try {


            itemViewHolder.foodName.setText(mList.get(position).getName());

            // The SOURCE strategy keeps the downloaded original in Glide's disk cache rather than
            // the resized result.
            Glide
                    .with(mContext)
                    .load(mList.get(position).getSc_img())
                    .placeholder(R.drawable.placeholder_default)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                        .into(itemViewHolder.foodImg);

        }catch (Exception ex){}
    }

     class ItemViewHolder extends BaseHolder {
        @Bind(R.id.suitable_food_recycler_food_img)
        ImageView foodImg;
        @Bind(R.id.suitable_food_recycler_food_name)
        TextView foodName;


        public ItemViewHolder(View itemView) {
            // The listener is handed to the base holder, which supplies the clicked position.
            super(itemView, new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",String.valueOf(mList.get(position).getSc_id()));
                    ActivityUtils.startActivityWithExtras(mContext, FoodDetailActivity.class, bundle);
                }
            });
            // Fills foodImg and foodName through the matching view binder; until then both are
            // null.
            ButterKnife.bind(this, itemView);
        }
    }
}
