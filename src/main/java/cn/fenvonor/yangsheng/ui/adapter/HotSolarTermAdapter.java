/*
 * Shows a list of CookbookDetail entries as rows of image, name and introduction, and opens
 * CookbookDetailActivity for the tapped row. It plugs into AbsRecyclerViewAdapter through three
 * hooks (view type, holder creation and binding) and uses the base class's mInflater, mList and
 * mContext. Clicks arrive through the OnItemClickListener handed to BaseHolder, together with a
 * position that indexes mList.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.CookbookDetail;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * @Description: 时令热门食谱适配器
 */
 public class HotSolarTermAdapter extends AbsRecyclerViewAdapter<CookbookDetail> {

    public HotSolarTermAdapter(Context context, List<CookbookDetail> list) {
        super(context, list);
    }

    /**
     * The three strings go straight to the base class; nothing in this class reads them.
     */
    public HotSolarTermAdapter(Context context, List<CookbookDetail> list, String textLoading, String textLoadFinished,
                               String textHasNoMore) {
        super(context, list, textLoading, textLoadFinished, textHasNoMore);
    }

    @Override
    protected int getChildItemViewType(int position) {
        // Every row uses the same layout, so one type value serves any position.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.solar_term_hot_recycler_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        vh.cookbookName.setText(mList.get(position).getName());

        // Glide shows the placeholder until getCook_img has loaded, then cross-fades to it;
        // DiskCacheStrategy.SOURCE keeps the downloaded source data in the disk cache rather than
        // resized results.
        Glide.with(mContext)
                .load(mList.get(position).getCook_img())
                .placeholder(R.drawable.placeholder_default)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(vh.img);

        vh.cookbookDesc.setText(mList.get(position).getIntroduction());
    }

    class ItemViewHolder extends BaseHolder {
        @Bind(R.id.hot_solar_term_cookbook_img)
        ImageView img;
        @Bind(R.id.hot_solar_term_cookbook_name)
        TextView cookbookName;
        @Bind(R.id.hot_solar_term_cookbook_desc)
        TextView cookbookDesc;
        public ItemViewHolder(View v) {
            super(v, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle extras = new Bundle();
                    // The detail screen gets both the name and the cookbook id as strings, under
                    // "name" and "id"; the id is turned into text with String.valueOf.
                    extras.putString("name",mList.get(position).getName());
                    extras.putString("id",String.valueOf(mList.get(position).getCook_id()));
                    ActivityUtils.startActivityWithExtras(mContext, CookbookDetailActivity.class,extras);
                }
            });
            // Fields are bound right after super(), so img, cookbookName and cookbookDesc are set
            // before onBindHolder reads them.
            ButterKnife.bind(this, v);
        }
    }
}
