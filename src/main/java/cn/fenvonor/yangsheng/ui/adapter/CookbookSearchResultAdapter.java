/*
 * Lists cookbook search results, one row per dish, each with a name, a Glide-loaded image and a
 * nested four-column grid built from the dish's symptom list. Rows come from the inherited mList.
 * onCreateHolder inflates a single row layout and onBindHolder fills it for each position. Tapping
 * a row opens CookbookDetailActivity with the dish's cook id.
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
import cn.fenvonor.yangsheng.model.CookbookDetail;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CookbookSearchResultAdapter extends AbsRecyclerViewAdapter<CookbookDetail> {
	
	public CookbookSearchResultAdapter(Context context, List<CookbookDetail> list) {
		super(context, list);
	}
	
	public CookbookSearchResultAdapter(Context context, List<CookbookDetail> list,
			String textLoading, String textLoadFinished, String textHasNoMore) {
		super(context, list, textLoading, textLoadFinished, textHasNoMore);
	}

	/**
	 * Every row uses view type 0, so onCreateHolder never needs to branch on viewType.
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
	protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		itemHolder.name.setText(mList.get(position).getName());
		// A new inner adapter is built on every bind, so a recycled row always shows the symptom
		// list and cook id of its current position.
		CookbookSearchResultPhysiqueAdapter adapter = new CookbookSearchResultPhysiqueAdapter(mContext, mList.get(position).getSymptomlist(), mList.get(position).getCook_id());
		itemHolder.recyclerView.setHasFixedSize(true);
		GridLayoutManager manager = new GridLayoutManager(mContext, 4);
		itemHolder.recyclerView.setLayoutManager(manager);
		// The inner grid is made unfocusable in both normal and touch mode so it does not take
		// focus from the outer list.
		itemHolder.recyclerView.setFocusable(false);
		itemHolder.recyclerView.setFocusableInTouchMode(false);
		itemHolder.recyclerView.setAdapter(adapter);
		// SOURCE disk caching stores the downloaded original, and centerCrop fills the ImageView;
		// the placeholder shows until the load completes.
		Glide.with(mContext)
				.load(mList.get(position).getCook_img())
                .placeholder(R.drawable.placeholder_default)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
				.into(itemHolder.img);
	}
	
	class ItemViewHolder extends BaseHolder {

		@Bind(R.id.search_result_img)
		ImageView img;
        @Bind(R.id.search_result_name)
        TextView name;
        @Bind(R.id.search_result_physique_recycler)
        RecyclerView recyclerView;

		public ItemViewHolder(View itemView) {
			
			// The listener reads the outer adapter's mList at click time, so the position it
			// receives must index that list; the cook id is passed as a string under the key id.
			super(itemView, new OnItemClickListener() {
				@Override
				public void onItemClick(View convertView, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(mList.get(position).getCook_id()));
					ActivityUtils
							.startActivityWithExtras(
									mContext,
									CookbookDetailActivity.class,
									bundle);
				}
			});
			
			ButterKnife.bind(this, itemView);
			
		}
		
	}

}
