/*
 * Lists exercises recommended on a test result screen, showing only the first two entries of the
 * given list. Each row sizes an image container, adds an ImageView to it, loads the exercise image
 * through Glide and shows the name. Tapping the name or the image opens ExerciseDetailActivity.
 * Tapping the order-plan text opens PlanSettingActivity when a login cookie exists and
 * LoginActivity otherwise. Every bind sets fresh listeners that capture that bind's position.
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
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.image.OverlayImageViewTarget;

import com.bumptech.glide.Glide;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

/**
 * 测试结果页面推荐养生操Adapter
 *
 */
public class TestResultRecommendExerciseAdapter extends RecyclerView.Adapter<TestResultRecommendExerciseAdapter.ItemViewHolder> {

    private Context context;
    private List<HealthExerciseDetail> mList;
    private LayoutInflater inflater;

    public TestResultRecommendExerciseAdapter(Context context, List<HealthExerciseDetail> list) {
        this.context = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Shows at most two rows: a list of 5 gives 2, a list of 1 gives 1 and an empty list gives
        // 0.
        return mList.size() < 2 ? mList.size() : 2;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_no_plan_recycler_view_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        //设置图片
        holder.name.setText(mList.get(position).getName());
        // The load is tied to the application context. The picture is fetched as a bitmap, cropped
        // to the view and handed, with the watermark_video drawable, to an OverlayImageViewTarget
        // built around holder.image.
        Glide.with(YsApp.getInstance().getApplicationContext())
                .load(mList.get(position).getHealth_img())
                .asBitmap()
                .placeholder(R.drawable.placeholder_default)
                .centerCrop()
                .into(new OverlayImageViewTarget(holder.image, R.drawable.watermark_video));


        // setOnClickListener replaces any listener left by an earlier bind of this recycled
        // holder, so each tap uses the position captured in the current bind.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The detail screen gets health_id as a string here, while the order-plan tap
                // sends it as an int.
                bundle.putString("health_id", String.valueOf(mList.get(position).getHealth_id()));
                ActivityUtils.startActivityWithExtras(context, ExerciseDetailActivity.class, bundle);
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("health_id", String.valueOf(mList.get(position).getHealth_id()));
                ActivityUtils.startActivityWithExtras(context, ExerciseDetailActivity.class, bundle);
            }
        });

        //用户登录情况直接跳转
        holder.orderPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("health_id", mList.get(position).getHealth_id());
                // TextUtils.isEmpty treats a null cookie like an empty one, so a missing login
                // sends the user to LoginActivity with the same bundle.
                ActivityUtils.startActivityWithExtras(context, TextUtils.isEmpty(YsApp.getInstance().getLoginCookie()) ? LoginActivity.class : PlanSettingActivity.class, bundle);
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.home_no_plan_img_container)
        RelativeLayout rLayout;
        ImageView image;
        @Bind(R.id.home_no_plan_name)
        TextView name;
        @Bind(R.id.home_no_plan_order_plan)
        TextView orderPlan;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding has to run first because rLayout is null until it does, and it is used just
            // below.
            ButterKnife.bind(this, itemView);

            image = new ImageView(itemView.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ViewGroup.LayoutParams params = rLayout.getLayoutParams();
            // Two cells per row with four 12dp gaps across: at 1080 px wide and 36 px per gap,
            // width = (1080 - 144) / 2 = 468 and height = 468 / 3.0 * 2 = 312, a 3:2 box.
            params.width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(12) * 4) / 2;
            params.height = (int) (params.width / 3.0 * 2);
            rLayout.setLayoutParams(params);
            rLayout.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
