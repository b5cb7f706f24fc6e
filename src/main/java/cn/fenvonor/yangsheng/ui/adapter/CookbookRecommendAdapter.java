/*
 * Shows recommended cookbooks as fixed-size cards in a RecyclerView, built directly on
 * RecyclerView.Adapter. Each holder binds its views, sizes the image container from the screen
 * width and adds an ImageView to it. onBindViewHolder fills the name, symptom and image from
 * mList. A click opens CookbookDetailActivity with the item's cook_id under id.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.model.CookbookDetail;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

public class CookbookRecommendAdapter extends RecyclerView.Adapter<CookbookRecommendAdapter.ItemViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<CookbookDetail> mList;

    public CookbookRecommendAdapter(Context context, List<CookbookDetail> mList) {
        this.context = context;
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList.size() == 0 ? 0 : mList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.home_cookbook_recycler_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // The physique text is hidden when the symptom is null or empty.
        holder.physique.setVisibility(TextUtils.isEmpty(mList.get(position).getSymptom()) ? View.GONE : View.VISIBLE);

        holder.cookbookName.setText(mList.get(position).getName());
        holder.physique.setText(mList.get(position).getSymptom());

        // Loads use the application context, so the request is not tied to any activity's
        // lifecycle.
        Glide
                .with(YsApp.getInstance().getApplicationContext())
                .load(mList.get(position).getCook_img())
                .placeholder(R.drawable.placeholder_default)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(holder.image);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        @Bind(R.id.home_cookbook_img_container) RelativeLayout rLayout;
        @Bind(R.id.home_cookbook_name) TextView cookbookName;
        @Bind(R.id.home_physique) TextView physique;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Must run before the sizing code below, which reads rLayout.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes when the holder was removed, or the data changed before
                    // layout. Reading mList then could fail, so the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("id",String.valueOf(mList.get(getAdapterPosition()).getCook_id()));
                        ActivityUtils.startActivityWithExtras(context, CookbookDetailActivity.class, bundle);

                }
            });

            // This image is created here, not bound by id. It fills the container and is stretched
            // with FIT_XY.
            image = new ImageView(itemView.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            ViewGroup.LayoutParams lp = rLayout.getLayoutParams();

            // Fits four cards per screen width after eight 10dp gaps, with height at 3/4 of width.
            // Example: a 1080 px screen at 3x density gives (1080 - 8*30)/4 = 210 px wide, and
            // 210/4*3 = 157.5, truncated to 157 px high.
            lp.width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(10.0f) * 8) / 4;
            lp.height = (int) (lp.width / 4d * 3d);
            rLayout.setLayoutParams(lp);

            rLayout.addView(image, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
