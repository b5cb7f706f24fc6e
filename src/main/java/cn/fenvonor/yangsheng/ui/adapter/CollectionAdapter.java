/*
 * Shows the user's saved items in a RecyclerView with an optional multi-select mode. One
 * MultiSelector, shared by the adapter and every ViewHolder, holds the mode and the checked
 * positions. setSelectable switches the mode and refreshes, and rows bind their checkbox and arrow
 * from the selector. A click either toggles the row's selection or, outside the mode, opens the
 * detail screen for the item's map_type. getSelections turns checked rows into a comma-joined id
 * string, and deleteSelected drops them from mList.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.TimeUtils;
import cn.fenvonor.yangsheng.model.CollectionModel;
import cn.fenvonor.yangsheng.ui.activity.AcupointActivity;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.FoodDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.NewsDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.PainDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.bumptech.glide.Glide;

import java.util.List;

public class CollectionAdapter extends AbsRecyclerViewAdapter<CollectionModel>{


     private MultiSelector mMultiSelector = new MultiSelector();

    /**
     * The three strings go to the base adapter as its loading, load-more and all-loaded texts.
     */
    public CollectionAdapter(Context context, List<CollectionModel> mList) {
        super(context, mList, "加载中...", "点击加载更多", "全部加载完毕");
    }


    /**
     * Leaving selection mode also clears the checked positions, so entering it again starts empty.
     */
    public void setSelectable(boolean isSelectable) {
        mMultiSelector.setSelectable(isSelectable);
        if (!isSelectable) {
            mMultiSelector.clearSelections();
        }
        notifyDataChanged();
    }


    public boolean isSelectable() {
        return mMultiSelector.isSelectable();
    }


    /**
     * Selections are keyed by position with id 0, the same key the holders set. Example: rows 0
     * and 2 checked with collect ids 7 and 9 give "7,9" once the trailing comma is cut. With
     * nothing checked it returns null.
     */
    public String getSelections(){
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<mList.size();i++){
            if(mMultiSelector.isSelected(i,0)){
                sb.append(mList.get(i).getCollect_id()).append(",");
            }
        }
        return TextUtils.isEmpty(sb) ? null : sb.substring(0, sb.length() - 1);
    }


    /**
     * Does nothing outside selection mode.
     */
    public void deleteSelected() {
        if (mMultiSelector.isSelectable()) {
            synchronized (CollectionAdapter.class) {
                // Walking from the end means removing index i-1 never shifts an index still to be
                // checked. Example: with four rows and rows 1 and 3 checked, i=4 removes row 3,
                // then i=2 removes row 1.
                for (int i = mList.size(); i > 0; i--) {
                    if (mMultiSelector.isSelected(i-1, 0)) {
                        mList.remove(i-1);
                        notifyItemRemoved(i-1);
                    }
                }
            }
            mMultiSelector.clearSelections();

        }
    }

    @Override
    protected int getChildItemViewType(int position) {
        return 0;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.collection_list_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;

        vh.mTxt.setText(mList.get(position).getMap_name());
        // The stored time is treated as seconds. Multiplying by 1000L makes a long millisecond
        // value, so an int seconds value cannot overflow.
        vh.tv_collectTime.setText(TimeUtils.formatMillis(mList.get(position).getInsert_time() * 1000L, "%Y年%m月%d日"));
        // Checkbox and arrow exclude each other: the checkbox shows only in selection mode, the
        // arrow only outside it.
        vh.mCheckBox.setVisibility(mMultiSelector.isSelectable() ? View.VISIBLE : View.GONE);
        vh.mCheckBox.setChecked(mMultiSelector.isSelected(position, 0));
        vh.mArrow.setVisibility(mMultiSelector.isSelectable() ? View.GONE : View.VISIBLE);

        Glide.with(mContext)
                .load(mList.get(position).getMap_pic())
                .placeholder(R.drawable.placeholder_default)
                .crossFade()
                .centerCrop()
                .into(vh.mImage);
    }


    class ViewHolder extends SwappingHolder {

        ImageView mImage;
        TextView mTxt;
        CheckBox mCheckBox;
        View mArrow;
        TextView tv_collectTime;

        public ViewHolder(View itemView) {
            super(itemView, mMultiSelector);


            mImage = (ImageView) itemView.findViewById(R.id.item_pic);
            mTxt = (TextView) itemView.findViewById(R.id.item_text);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.item_check_box);
            mArrow = itemView.findViewById(R.id.item_arrow);
            tv_collectTime = (TextView) itemView.findViewById(R.id.collect_insert_time);
            setSelectionModeBackgroundDrawable(getStateListDrawable());
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (mMultiSelector.isSelectable()) {
                        // Toggles the clicked row and sets the checkbox directly, without
                        // rebinding the row.
                        mMultiSelector.setSelected(getAdapterPosition(), 0, !mMultiSelector.isSelected(getAdapterPosition(), 0));
                        mCheckBox.setChecked(mMultiSelector.isSelected(getAdapterPosition(), 0));
                    } else {
                        try {

                            // Both arrays are indexed by map_type. Type 2 uses the key health_id,
                            // types 1 and 3 to 6 use id, and type 0 has no screen. Example:
                            // map_type 5 puts the map id under id and opens
                            // CookbookDetailActivity.
                            String[] keyArray = {"","id","health_id","id","id","id","id"};
                            Class<?>[] classArray={null, PainDetailActivity.class, ExerciseDetailActivity.class, NewsDetailActivity.class, FoodDetailActivity.class,CookbookDetailActivity.class, AcupointActivity.class};
                            Bundle bundle = new Bundle();
                            bundle.putString(keyArray[mList.get(getAdapterPosition()).getMap_type()], String.valueOf(mList.get(getAdapterPosition()).getMap_id()));
                            ActivityUtils.startActivityWithExtras(mContext, classArray[mList.get(getAdapterPosition()).getMap_type()], bundle);
                        }catch (Exception ex){}
                    }

                }
            });

        }


        private StateListDrawable getStateListDrawable() {
            StateListDrawable drawable = new StateListDrawable();
            // Order matters here. StateListDrawable uses the first matching entry, and the empty
            // state set matches everything, so the pressed color must come first.
            drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#FFFAFAFA")));
            drawable.addState(new int[]{}, new ColorDrawable(Color.WHITE));
            return drawable;
        }

    }
}
