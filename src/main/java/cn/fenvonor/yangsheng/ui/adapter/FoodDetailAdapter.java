/*
 * Lists cookbook dishes as rows with an image and a name, taken from the inherited mList. There is
 * one layout and one view type. onBindHolder sets the name and loads the dish picture with Glide,
 * and tapping a row opens CookbookDetailActivity with the dish's cook id.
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
import cn.fenvonor.yangsheng.model.CookbookDetail;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class FoodDetailAdapter extends AbsRecyclerViewAdapter<CookbookDetail> {
	
	public FoodDetailAdapter(Context context, List<CookbookDetail> list) {
		super(context, list);
	}

	public FoodDetailAdapter(Context context, List<CookbookDetail> list,
			String textLoading, String textLoadFinished, String textHasNoMore) {
		super(context, list, textLoading, textLoadFinished, textHasNoMore);
	}

	/**
	 * Returning 0 for every position means onCreateHolder always inflates the same row layout.
	 */
	@Override
    protected int getChildItemViewType(int position) {
        return 0;
    }

	@Override
	protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.food_detail_recycler_item, parent, false);
		return new ItemViewHolder(view);
	}
	
	@Override
	protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		itemHolder.name.setText(mList.get(position).getName());
		// The placeholder shows until the picture arrives, then the picture cross-fades in. SOURCE
		// caching keeps the original download on disk, and no crop is applied here, unlike the
		// search result rows.
		Glide.with(mContext)
				.load(mList.get(position).getCook_img())
				.placeholder(R.drawable.placeholder_default)
				.crossFade()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(itemHolder.img);
	}
	
	class ItemViewHolder extends BaseHolder {

        @Bind(R.id.food_detail_recycler_food_img)
        ImageView img;
        @Bind(R.id.food_detail_recycler_food_name)
        TextView name;

		public ItemViewHolder(View itemView) {
			// The click reads the adapter's list at the position given to the listener and passes
			// the cook id as a string under the key id.
			super(itemView, new OnItemClickListener() {
				@Override
				public void onItemClick(View convertView, int position) {
					Bundle bundle = new Bundle();
					bundle.putString("id", String.valueOf(mList.get(position).getCook_id()));
					ActivityUtils.startActivityWithExtras(mContext, CookbookDetailActivity.class, bundle);
				}
			});
			ButterKnife.bind(this, itemView);
		}
	}
}
