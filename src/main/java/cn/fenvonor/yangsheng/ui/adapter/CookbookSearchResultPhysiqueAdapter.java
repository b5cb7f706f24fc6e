package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.PhysiqueName;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import java.util.List;

/**
 * 搜索结果里食谱的适宜体质标签；标签占住了行的点击，所以点标签与点行一样打开食谱详情
 */
public class CookbookSearchResultPhysiqueAdapter extends RecyclerView.Adapter<CookbookSearchResultPhysiqueAdapter.ItemViewHolder> {

    private LayoutInflater mInflater;
    private List<PhysiqueName> mList;
    private Context mContext;
    private int mCookId;

    public CookbookSearchResultPhysiqueAdapter(Context context, List<PhysiqueName> list, int cookId) {
        mContext = context;
        mList = list;
        mCookId = cookId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return null != mList ? mList.size() : 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.item_search_result_physique, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.name.setText(mList.get(position).getName());
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.search_result_physique_name)
        TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(mCookId));
                    ActivityUtils.startActivityWithExtras(mContext, CookbookDetailActivity.class, bundle);
                }
            });
        }
    }
}
