/*
 * RecyclerView adapter over a list of Pain items: each cell shows the pain's name, and a
 * ThrottledClickListener on the cell's layout opens PainDetailActivity with the pain's id and name
 * as string extras. The list is the caller's own object, not a copy, and a null list yields zero
 * cells.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.Pain;
import cn.fenvonor.yangsheng.ui.activity.PainDetailActivity;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import java.util.List;

/**
 * 症状格子：每格一个病痛名称，点击打开病痛详情
 */
public class ExerciseSymptomAdapter extends RecyclerView.Adapter<ExerciseSymptomAdapter.ItemViewHolder> {

    private LayoutInflater mInflater;
    private List<Pain> mList;
    private Context mContext;

    public ExerciseSymptomAdapter(Context context, List<Pain> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return null != mList ? mList.size() : 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.item_exercise_symptom, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Only the name is set at bind time; the click handler looks the Pain up again when it
        // fires.
        holder.name.setText(mList.get(position).getName());
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.exercise_symptom_layout)
        LinearLayout layout;
        @Bind(R.id.exercise_symptom_name)
        TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding must come before setOnClickListener because layout stays null until
            // ButterKnife.bind fills it.
            ButterKnife.bind(this, itemView);
            // 与 ExerciseCommonSymptomAdapter 的标题相同：id 为字符串形式的 pain_id
            layout.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Reading the adapter position at click time means the Pain opened is the one
                    // this cell shows now, even after rows above it moved.
                    Pain pain = mList.get(getAdapterPosition());
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(pain.getPain_id()));
                    // name travels as a second extra, so the detail screen receives both id and
                    // name in the same bundle.
                    bundle.putString("name", pain.getName());
                    ActivityUtils.startActivityWithExtras(mContext, PainDetailActivity.class, bundle);
                }
            });
        }
    }
}
