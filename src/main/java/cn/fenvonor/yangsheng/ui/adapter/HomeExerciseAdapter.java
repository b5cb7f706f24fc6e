/*
 * Shows a list of exercises, each row with a picture, a name and how many people have done it.
 * onBindViewHolder fills a row from the item at its position in the list given to the constructor.
 * A throttled click on a row opens ExerciseDetailActivity with that item's health_id. The list is
 * kept as the same object and getItemCount reads its size, so changes to it reach the screen only
 * through the adapter's notify calls.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.HealthExerciseDetail;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.CountFormatter;
import cn.fenvonor.yangsheng.util.image.OverlayImageViewTarget;

import com.bumptech.glide.Glide;

import java.util.List;

public class HomeExerciseAdapter extends RecyclerView.Adapter<HomeExerciseAdapter.ItemViewHolder> {
    private List<HealthExerciseDetail> list;
    private LayoutInflater inflater;
    private Context context;

    public HomeExerciseAdapter(Context context, List<HealthExerciseDetail> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeExerciseAdapter.ItemViewHolder(inflater.inflate(R.layout.home_exercise_recycler_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The picture loads as a bitmap through the application context rather than the view's. It
        // goes into an OverlayImageViewTarget built from exerciseImg, a watermark drawable and two
        // numbers. The done count passes through CountFormatter before the suffix is added.
        holder.exerciseName.setText(list.get(position).getName());
        // 图片
        Glide.with(YsApp.getInstance().getApplicationContext())
                .load(list.get(position).getHealth_img())
                .asBitmap()
                .placeholder(R.drawable.placeholder_default)
                .centerCrop()
                .into(new OverlayImageViewTarget(holder.exerciseImg, R.drawable.watermark_video_small, 26, 18));
        // 多少人做过了
        holder.exerciseDonePerson.setText(String.format("%s人已做过", CountFormatter.formatCount(list.get(position).getDone_num())));
    }

    @Override
    public int getItemCount() {
        // Has no null check, so the constructor's list must not be null.
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.home_exercise_img)
        ImageView exerciseImg;
        @Bind(R.id.home_exercise_name)
        TextView exerciseName;
        @Bind(R.id.home_exercise_done_person)
        TextView exerciseDonePerson;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The position is read at click time, so the item clicked is the one at that moment,
            // even after inserts or moves. A row changed or removed since the last layout has no
            // position, and its click opens nothing.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // health_id is sent as a string made from the id of the item at the current
                    // adapter position.
                    bundle.putString("health_id", String.valueOf(list.get(getAdapterPosition()).getHealth_id()));
                    ActivityUtils.startActivityWithExtras(context, ExerciseDetailActivity.class, bundle);
                }
            });
        }
    }
}
