/*
 * Shows at most the first four HealthExerciseDetail entries of a list as image-and-name cards, and
 * opens ExerciseDetailActivity for the tapped one. Each holder finds its views by id, sizes the
 * image container and adds an ImageView of its own. onBindViewHolder loads the image through Glide
 * into a watermark overlay target and sets the name. The click handler reads health_id at the
 * holder's current adapter position.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.HealthExerciseDetail;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.image.OverlayImageViewTarget;

import com.bumptech.glide.Glide;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

/**
 * @Desciption: 健身方案列表适配器-推荐运动项
 */
public class PlanListRecommendExerciseAdapter extends RecyclerView.Adapter<PlanListRecommendExerciseAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<HealthExerciseDetail> mList;
    private Context mContext;


    public PlanListRecommendExerciseAdapter(Context context, List<HealthExerciseDetail> list) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of a crash in size().
        if (null == mList) {
            return 0;
        } else {
            // Caps the count at four: a list of 7 shows entries 0 to 3, and a list of 2 shows
            // both. Later entries are never bound or clicked.
            return mList.size() > 4 ? 4 : mList.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.common_grid_item,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Glide.with(mContext) ties the load to the context given at construction.
        Glide.with(mContext)
                .load(mList.get(position).getHealth_img())
                .asBitmap()
                .placeholder(R.drawable.placeholder_default)
                .centerCrop()
                .into(new OverlayImageViewTarget(holder.image, R.drawable.watermark_video));

        holder.text.setText(mList.get(position).getName());
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);

            // The image view is made here instead of in the layout and is placed into
            // image_container below.
            image = new ImageView(itemView.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // If common_grid_item lacks image_container, findViewById gives null and the next line
            // throws.
            RelativeLayout rLayout = (RelativeLayout) itemView.findViewById(R.id.image_container);
            ViewGroup.LayoutParams params = rLayout.getLayoutParams();
            // Half of the screen width less four 12dp gaps, with a height of two thirds of that:
            // 468 by 312 on a 1080px screen at 3x density.
            params.width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(12) * 4) / 2;
            params.height = (int) ((double) params.width / 3 * 2);
            rLayout.setLayoutParams(params);
            rLayout.addView(image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            text = (TextView) itemView.findViewById(R.id.health_name);

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // The position is read when the click happens, so the id stays in step with
                    // moved rows; a row with no current position is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("health_id", String.valueOf(mList.get(getAdapterPosition()).getHealth_id()));
                    ActivityUtils.startActivityWithExtras(mContext, ExerciseDetailActivity.class, bundle);
                }
            });

        }
    }
}
