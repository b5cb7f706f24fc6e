/*
 * Lists H5 feature items, each row an image with a title, with the image height set from the
 * screen width. Data comes from the inherited mList, and every row uses one layout and one view
 * type. Tapping a row opens FeatureDetailActivity with a Bundle holding the item's id, title,
 * share text, picture and link fields.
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
import cn.fenvonor.yangsheng.model.H5Feature;
import cn.fenvonor.yangsheng.ui.activity.FeatureDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

public class FeatureAdapter extends AbsRecyclerViewAdapter<H5Feature> {
	
	public FeatureAdapter(Context context, List<H5Feature> list) {
		super(context, list);
	}
	
	public FeatureAdapter(Context context, List<H5Feature> list,
			String textLoading, String textLoadFinished, String textHasNoMore) {
		super(context, list, textLoading, textLoadFinished, textHasNoMore);
	}

    @Override
    protected int getChildItemViewType(int position) {
        return 0;
    }

    @Override
	protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.feature_recycler_item, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		itemHolder.name.setText(mList.get(position).getH_title());
		Glide.with(mContext)
				.load(mList.get(position).getH_pic())
                .placeholder(R.drawable.placeholder_default)
				.crossFade()
				.into(itemHolder.img);
	}
	
	class ItemViewHolder extends BaseHolder {

		@Bind(R.id.feature_recycler_img)
		ImageView img;
		
		@Bind(R.id.feature_recycler_title)
		TextView name;

		public ItemViewHolder(View itemView) {
			super(itemView, new OnItemClickListener() {
				@Override
				public void onItemClick(View convertView, int position) {
					Bundle bundle = new Bundle();
					bundle.putString("id", String.valueOf(mList.get(position).getH_id()));
					bundle.putString("title", mList.get(position).getH_title());
					bundle.putString("description", mList.get(position).getShare_content());
					bundle.putString("news_img", mList.get(position).getH_pic());
					// The h_url extra is added only when the out link equals the empty string,
					// compared ignoring case. out_url is put every time, so the detail screen gets
					// h_url only alongside an empty out_url.
					if (mList.get(position).getOut_link().equalsIgnoreCase("")){
						bundle.putString("h_url", mList.get(position).getH_url());
					}
					bundle.putString("out_url", mList.get(position).getOut_link());
					ActivityUtils.startActivityWithExtras(
							mContext,
							FeatureDetailActivity.class,
							bundle);
				}
			});

			ButterKnife.bind(this, itemView);
			// FIT_XY stretches the picture to fill the fixed box computed below instead of keeping
			// the picture's own aspect ratio.
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
			// The height is the screen width scaled by 278/672, which keeps that width-to-height
			// ratio. For a 1080-pixel-wide screen, 1080 / 672 * 278 = 446.79, rounded to 447.
			// Math.round returns a long here, hence the int cast.
			layoutParams.height = (int) Math.round(LocalDisplay.SCREEN_WIDTH_PIXELS / 672D * 278D);
			img.setLayoutParams(layoutParams);
		}
		
	}

}
