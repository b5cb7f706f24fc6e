/*
 * Adapter for a grid of HealthExerciseDetail items: each cell shows the name, and health_img is
 * loaded through Glide into an OverlayImageViewTarget together with a watermark drawable. The
 * holder sizes the image container from the screen width and adds the ImageView itself, then sets
 * two ThrottledClickListeners. Both listeners read the current adapter position and stop on
 * NO_POSITION.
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
import cn.fenvonor.yangsheng.model.HealthExerciseDetail;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.LoginActivity;
import cn.fenvonor.yangsheng.ui.activity.PlanSettingActivity;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.image.OverlayImageViewTarget;

import com.bumptech.glide.Glide;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

/**
 * 首页没有计划时推荐的养生操（两列）：图片和名称，点击打开养生操详情；“制订计划”打开计划设置，未登录时打开登录。
 */
public class HomeNoPlanAdapter extends RecyclerView.Adapter<HomeNoPlanAdapter.ItemViewHolder> {
    private List<HealthExerciseDetail> mList;
    private LayoutInflater inflater;
    private Context context;

    public HomeNoPlanAdapter(Context context, List<HealthExerciseDetail> list) {
        this.mList = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.home_no_plan_recycler_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.name.setText(mList.get(position).getName());
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than the hosting screen's; asBitmap hands a Bitmap to the overlay target.
        Glide.with(YsApp.getInstance().getApplicationContext())
                .load(mList.get(position).getHealth_img())
                .asBitmap()
                .placeholder(R.drawable.placeholder_default)
                .centerCrop()
                .into(new OverlayImageViewTarget(holder.image, R.drawable.watermark_video));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return mList == null ? 0 : mList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.home_no_plan_img_container)
        RelativeLayout rLayout;
        /**
         * Not bound by ButterKnife: it is created in the constructor and placed inside rLayout, so
         * it exists before any bind.
         */
        ImageView image;
        @Bind(R.id.home_no_plan_name)
        TextView name;
        @Bind(R.id.home_no_plan_order_plan)
        TextView orderPlan;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // 两列，图片宽高比 3:2，同测试结果页的推荐养生操
            image = new ImageView(itemView.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params = rLayout.getLayoutParams();
            // Two cells and four 12dp gaps share the screen width. For example, a 1080px screen
            // with dp2px(12) = 36 gives (1080 − 144) / 2 = 468px.
            params.width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(12) * 4) / 2;
            // Height is two thirds of width, so 468 becomes 312; dividing by 3.0 keeps the
            // fraction until the int cast truncates.
            params.height = (int) (params.width / 3.0 * 2);
            rLayout.setLayoutParams(params);
            rLayout.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // A tap during a removal or relayout can find no position; returning here
                    // avoids indexing mList with it.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The detail screen receives health_id as a string extra.
                    bundle.putString("health_id", String.valueOf(mList.get(getAdapterPosition()).getHealth_id()));
                    ActivityUtils.startActivityWithExtras(context, ExerciseDetailActivity.class, bundle);
                }
            });
            orderPlan.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Here health_id goes in as an int, unlike the string extra the cell click
                    // sends, so the receiving screen must read it with the matching type.
                    bundle.putInt("health_id", mList.get(getAdapterPosition()).getHealth_id());
                    // An empty login cookie sends the user to LoginActivity instead, still
                    // carrying the same bundle.
                    ActivityUtils.startActivityWithExtras(context, TextUtils.isEmpty(YsApp.getInstance().getLoginCookie()) ? LoginActivity.class : PlanSettingActivity.class, bundle);
                }
            });
        }
    }
}
