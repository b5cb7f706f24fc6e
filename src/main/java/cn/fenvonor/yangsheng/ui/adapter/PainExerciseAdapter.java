/*
 * Lists HealthExerciseDetail entries as cards with a watermarked image and a name, and opens
 * ExerciseDetailActivity with the tapped entry's health_id. When a holder is created, it sizes its
 * image container for two cards across and adds an ImageView of its own; onBindViewHolder then
 * fills that view through Glide with an OverlayImageViewTarget. getItemCount and the click handler
 * both read the list field directly, so they follow whatever list was passed in.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.HealthExerciseDetail;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.image.OverlayImageViewTarget;

import com.bumptech.glide.Glide;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

/**
 * @Desciption: 疼痛状况健身方案-运动
 */
public class PainExerciseAdapter extends RecyclerView.Adapter<PainExerciseAdapter.ItemViewHolder> {
    private LayoutInflater inflater;
    private List<HealthExerciseDetail> list;
    private Context context;

    public PainExerciseAdapter(Context context, List<HealthExerciseDetail> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ItemViewHolder(inflater.inflate(R.layout.pain_exercise_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PainExerciseAdapter.ItemViewHolder holder, int position) {
        // Loading with the application context ties the request to the app's lifetime rather than
        // the screen's. asBitmap makes Glide deliver a Bitmap, and the image reaches holder.image
        // through an OverlayImageViewTarget given the watermark drawable.
        Glide.with(YsApp.getInstance().getApplicationContext())
                .load(list.get(position).getHealth_img())
                .asBitmap()
                .placeholder(R.drawable.placeholder_default)
                .centerCrop()
                .into(new OverlayImageViewTarget(holder.image, R.drawable.watermark_video));

        holder.text.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list passed to the constructor must be non-null.
        return list.size();
    }



    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pain_exercise_recycler_image_container)
        RelativeLayout rLayout;
        @Bind(R.id.pain_exercise_recycler_health_name)
        TextView text;

        /**
         * Not bound from the layout: it is created in the constructor and added into rLayout.
         */
        ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Must run before the sizing code below, which reads rLayout's layout params.
            ButterKnife.bind(this, itemView);

            image = new ImageView(itemView.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams params = rLayout.getLayoutParams();
            // Screen width minus four 12dp gaps, halved. On a 1080px screen at 3x density,
            // dp2px(12) is 36, so the width is (1080 - 144) / 2 = 468.
            params.width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(12) * 4) / 2;
            // Dividing as a double keeps the fraction until the final cast truncates: 468.0 / 3 *
            // 2 = 312, a 3:2 box.
            params.height = (int) ((double) params.width / 3 * 2);
            rLayout.setLayoutParams(params);
            // MATCH_PARENT makes the image fill the sized container, and FIT_XY stretches the
            // picture to that 3:2 box.
            rLayout.addView(image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The position is read at click time, so it reflects moves and removals since
                    // binding. A row changed or removed since the last layout has no position, and
                    // its click opens nothing.
                    bundle.putString("health_id", String.valueOf(list.get(getAdapterPosition()).getHealth_id()));
                    ActivityUtils.startActivityWithExtras(context, ExerciseDetailActivity.class, bundle);
                }
            });

        }
    }
}
