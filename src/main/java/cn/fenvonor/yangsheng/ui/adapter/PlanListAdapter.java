/*
 * Lists the user's plans in a RecyclerView and opens a plan's exercise when its row is clicked.
 * The adapter keeps the caller's list and context. onCreateViewHolder inflates item_plan_list, and
 * onBindViewHolder fills the image, name, reminder text and progress from the Plan at that
 * position. Each holder's click listener looks its Plan up again by adapter position and hands it
 * to openPlan, which builds the extras for ExerciseDetailActivity.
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
import cn.fenvonor.yangsheng.db.Plan;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

/**
 * 我的计划列表：养生操图片、名称、提醒时间与周期、完成进度
 */
public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.ItemViewHolder> {

    private LayoutInflater mInflater;
    private List<Plan> mList;
    private Context mContext;

    public PlanListAdapter(Context context, List<Plan> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return null != mList ? mList.size() : 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.item_plan_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Plan plan = mList.get(position);
        Glide.with(mContext)
                .load(plan.getHealth_img())
                .placeholder(R.drawable.placeholder_default)
                .centerCrop()
                .into(holder.img);
        holder.name.setText(plan.getName());
        // Example: timing "08:00" and a cycle of 4 produce 提醒时间 08:00，周期4周.
        holder.timing.setText(String.format(Locale.getDefault(), "提醒时间 %s，周期%d周", plan.getTiming(), plan.getCycle_time()));
        // 总次数与 ExerciseDetailActivity 相同：每周的天数乘以周期
        int total = plan.getRate().split(",").length * plan.getCycle_time();
        // Example: rate "1,3,5" splits into 3 days, and 3 days times a 4-week cycle gives a total
        // of 12, so 5 finished times shows 计划进度：5/12. An empty rate still splits into one element
        // and counts as one day.
        holder.progress.setText(String.format(Locale.getDefault(), "计划进度：%d/%d", plan.getFinish_times(), total));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.plan_list_img)
        ImageView img;
        @Bind(R.id.plan_list_name)
        TextView name;
        @Bind(R.id.plan_list_timing)
        TextView timing;
        @Bind(R.id.plan_list_progress)
        TextView progress;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Views are bound before the listener is set. The listener reads the outer adapter's
            // mList, so it sees the list as it is at click time.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed
                    // or before a pending data change has been laid out. mList.get(-1) would
                    // throw, so such a click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    openPlan(mContext, mList.get(getAdapterPosition()));
                }
            });
        }
    }

    /** 打开计划的养生操：与 MiPushReceiver 相同，health_id 为字符串，计划放在 "_Plan" */
    static void openPlan(Context context, Plan plan) {
        Bundle bundle = new Bundle();
        bundle.putString("health_id", String.valueOf(plan.getHealth_id()));
        bundle.putSerializable("_Plan", plan);
        ActivityUtils.startActivityWithExtras(context, ExerciseDetailActivity.class, bundle);
    }
}
