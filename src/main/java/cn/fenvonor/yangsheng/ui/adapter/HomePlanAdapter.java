/*
 * Adapter over Plan rows. onBindViewHolder loads health_img with Glide and turns the
 * comma-separated rate into weekday names and a per-week count. It then prints timing, cycle
 * length and finish_times against the total planned sessions. The click reads the current adapter
 * position and hands that Plan to PlanListAdapter.openPlan, so both plan lists open plans through
 * the same method.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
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
import cn.fenvonor.yangsheng.db.Plan;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

/**
 * 首页我的计划列表：养生操图片、名称、提醒时间和周期、完成进度。点击打开该养生操的详情并带上计划。
 */
public class HomePlanAdapter extends RecyclerView.Adapter<HomePlanAdapter.ItemViewHolder> {
    /**
     * Index 0 is 周一, and rate value n maps to WEEK_DAYS[n − 1], so only 1 to 7 resolve.
     */
    private static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private List<Plan> list;
    private LayoutInflater inflater;
    private Context context;

    public HomePlanAdapter(Context context, List<Plan> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_home_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Plan plan = list.get(position);
        holder.planName.setText(plan.getName());
        Glide.with(YsApp.getInstance().getApplicationContext())
                .load(plan.getHealth_img())
                .placeholder(R.drawable.placeholder_default)
                .centerCrop()
                .into(holder.planImg);
        // rate 为 "1,3,5" 这样的星期序号（1 为周一），总次数 = 每周天数 × 周数
        StringBuilder days = new StringBuilder();
        int perWeek = 0;
        if (plan.getRate() != null) {
            for (String rate : plan.getRate().split(",")) {
                try {
                    // Out-of-range numbers such as 0 or 8 and non-numbers throw, and the catch
                    // skips that entry so it is neither shown nor counted. An empty rate string
                    // splits into one empty entry and counts 0.
                    days.append(WEEK_DAYS[Integer.parseInt(rate.trim()) - 1]).append(" ");
                    perWeek++;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        // For example, rate "1,3,5" with cycle_time 4 prints 周一 周三 周五, then timing, then ，周期4周.
        holder.planTiming.setText(String.format(Locale.getDefault(), "%s%s，周期%d周", days, plan.getTiming(), plan.getCycle_time()));
        // The total is perWeek × cycle_time, so 3 days × 4 weeks shows as finish_times/12; a null
        // rate gives a total of 0.
        holder.planProgress.setText(String.format(Locale.getDefault(), "计划进度：%d/%d", plan.getFinish_times(), perWeek * plan.getCycle_time()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.home_plan_img)
        ImageView planImg;
        @Bind(R.id.home_plan_name)
        TextView planName;
        @Bind(R.id.home_plan_timing)
        TextView planTiming;
        @Bind(R.id.home_plan_progress)
        TextView planProgress;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // The position is checked at click time, since a row being removed can report
                    // NO_POSITION.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    PlanListAdapter.openPlan(context, list.get(getAdapterPosition()));
                }
            });
        }
    }
}
