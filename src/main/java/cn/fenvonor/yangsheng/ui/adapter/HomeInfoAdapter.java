/*
 * Extends AbsRecyclerViewAdapter and uses its mList, mInflater and mContext, with a single view
 * type. onBindHolder fills a row from the News at that position and loads the first title_pic with
 * Glide. The holder gives BaseHolder a click listener that opens NewsDetailActivity with the news
 * id and first picture, then reports the view through ApiClient.putSigned with act=views and the
 * same id.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import okhttp3.Request;
import okhttp3.Response;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.model.News;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.ui.activity.NewsDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

/**
 * 首页资讯列表：标题、来源、浏览人数和第一张标题图。点击打开资讯详情并上报一次浏览。
 */
public class HomeInfoAdapter extends AbsRecyclerViewAdapter<News> {

    public HomeInfoAdapter(Context context, List<News> list) {
        super(context, list);
    }

    @Override
    protected int getChildItemViewType(int position) {
        // Returning 0 for every position makes all rows share one holder type.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_info, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.title.setText(mList.get(position).getTitle());
        viewHolder.source.setText(mList.get(position).getSource());
        // views is formatted with %s, so a value of 120 shows as 120人浏览 whatever its numeric type.
        viewHolder.views.setText(String.format("%s人浏览", mList.get(position).getViews()));
        // 没有标题图时隐藏图片
        String url = "";
        try {
            // get(0) throws when title_pic is null or empty; the catch leaves url as "" so the
            // finally block hides the image.
            url = mList.get(position).getTitle_pic().get(0);
            Glide.with(mContext).load(url).placeholder(R.drawable.placeholder_default).crossFade().into(viewHolder.img);
        } catch (Exception e) {

        } finally {
            // Running in finally resets visibility on every bind, so a recycled holder that showed
            // an image before is hidden when this row has none.
            viewHolder.img.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        }
    }

    class ItemViewHolder extends AbsRecyclerViewAdapter.BaseHolder {
        @Bind(R.id.home_info_title)
        TextView title;
        @Bind(R.id.home_info_source)
        TextView source;
        @Bind(R.id.home_info_views)
        TextView views;
        @Bind(R.id.home_info_img)
        ImageView img;

        public ItemViewHolder(View itemView) {
            // The listener goes to BaseHolder in the super call, before ButterKnife.bind runs;
            // BaseHolder supplies the position passed to onItemClick.
            super(itemView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(mList.get(position).getNews_id()));
                    //新闻图片
                    try {
                        // Without a title picture the catch leaves news_img out of the bundle, and
                        // the id is still sent.
                        bundle.putString("news_img", mList.get(position).getTitle_pic().get(0));
                    } catch (Exception e) {

                    }
                    ActivityUtils.startActivityWithExtras(mContext, NewsDetailActivity.class, bundle);
                    // 上报一次浏览
                    HttpParams params = new HttpParams();
                    params.put("act", "views");
                    params.put("id", "" + mList.get(position).getNews_id());
                    // this here is the OnItemClickListener, not the holder. The callback signs the
                    // params (sign true), shows the server's err on failure and ignores the
                    // returned string.
                    ApiClient.putSigned(this, new ApiClient.UrlBuilder("/news").build(),
                            params, new JsonCallback<String>(true, true, String.class) {
                                @Override
                                public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                                }
                            });
                }
            });
            // Fields become usable only after this call, so nothing in the constructor may touch
            // them earlier.
            ButterKnife.bind(this, itemView);
        }
    }
}
