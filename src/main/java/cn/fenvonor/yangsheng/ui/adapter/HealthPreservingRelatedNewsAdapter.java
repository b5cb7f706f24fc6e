/*
 * Shows a list of related news items in a RecyclerView, choosing one of two row layouts by how
 * many title pictures an item has. getChildItemViewType picks the type, onCreateHolder inflates
 * the matching layout into a SingleViewHolder or MultiViewHolder, and onBindHolder fills title,
 * source, view count and pictures from the inherited mList. Tapping either kind of row opens
 * NewsDetailActivity with the item's id, first picture and position. It then sends a signed PUT
 * that records a view and, on a non-empty reply, posts a PositionEvent on the shared bus.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import okhttp3.Request;
import okhttp3.Response;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.event.PositionEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.model.News;
import cn.fenvonor.yangsheng.ui.activity.NewsDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

/**
 * Passes the list and the optional loading, finished and no-more texts straight to
 * AbsRecyclerViewAdapter; mList, mContext and mInflater used below are inherited from it.
 */
public class HealthPreservingRelatedNewsAdapter extends AbsRecyclerViewAdapter<News> {
    /**
     * View type codes returned by getChildItemViewType and switched on in onCreateHolder, so the
     * two must stay in step.
     */
    private static final int SINGLE_TYPE = 1;
    private static final int MULTI_TYPE = 2;

    public HealthPreservingRelatedNewsAdapter(Context context, List<News> list) {
        super(context, list);
    }

    public HealthPreservingRelatedNewsAdapter(Context context, List<News> list, String textLoading, String textLoadFinished, String textHasNoMore) {
        super(context, list, textLoading, textLoadFinished, textHasNoMore);
    }

    @Override
    protected int getChildItemViewType(int position) {
        // Two or more pictures select the multi layout, and so does a missing picture list, whose
        // picture row the multi bind hides; one or zero select the single layout.
        return mList.get(position).getTitle_pic() == null || mList.get(position).getTitle_pic().size() > 1 ? MULTI_TYPE : SINGLE_TYPE;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Stays null for any code other than the two below, and only those two come from
        // getChildItemViewType.
        BaseHolder baseHolder = null;
        switch (viewType) {
            case SINGLE_TYPE:
                baseHolder = new SingleViewHolder(mInflater.inflate(R.layout.health_preserving_related_news_recycler_item, parent, false));
                break;
            case MULTI_TYPE:
                baseHolder = new MultiViewHolder(mInflater.inflate(R.layout.health_preserving_multi_recycler_item, parent, false));
                break;
        }
        return baseHolder;
    }

    /**
     * Sets the text fields for both row kinds, then loads pictures. Failures from a missing or
     * short picture list are caught, so the row still shows its text. multiLayout is made visible
     * first, so a recycled row that hid it for a null list shows it again.
     */
    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SingleViewHolder) {
            ((SingleViewHolder) holder).title.setText(mList.get(position).getTitle());
            ((SingleViewHolder) holder).source.setText(mList.get(position).getSource());
            ((SingleViewHolder) holder).number.setText(String.format("%s人浏览", mList.get(position).getViews()));
            // Starts empty so that, if get(0) throws on a null or empty list, the finally block
            // sees no URL and hides the picture. For example, an empty list throws
            // IndexOutOfBoundsException before url changes, so singleImg goes GONE; with one URL
            // the image loads and stays visible.
            String url = "";
            try {
                url = mList.get(position).getTitle_pic().get(0);
                Glide.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.placeholder_default)
                        .crossFade()
                        .centerCrop()
                        .into(((SingleViewHolder) holder).singleImg);
            } catch (Exception e) {

            } finally {
                ((SingleViewHolder) holder).singleImg.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            }
        } else if (holder instanceof MultiViewHolder) {
            ((MultiViewHolder) holder).multiLayout.setVisibility(View.VISIBLE);
            ((MultiViewHolder) holder).title.setText(mList.get(position).getTitle());
            ((MultiViewHolder) holder).source.setText(mList.get(position).getSource());
            ((MultiViewHolder) holder).number.setText(String.format("%s人浏览", mList.get(position).getViews()));
            // Each of the three slots is made invisible, loaded, then made visible. A list shorter
            // than three ends the loop with IndexOutOfBoundsException at the first missing index,
            // leaving that slot invisible while it keeps its space. With two URLs, img1 and img2
            // show and img3 stays invisible; a null list throws at get(0), and that catch hides
            // multiLayout.
            try {
                List<String> titlePic = mList.get(position).getTitle_pic();
                for (int i = 0; i < 3; i++) {
                    ((MultiViewHolder) holder).imageViews[i].setVisibility(View.INVISIBLE);
                    Glide.with(mContext)
                            .load(titlePic.get(i))
                            .placeholder(R.drawable.placeholder_default)
                            .crossFade()
                            .into(((MultiViewHolder) holder).imageViews[i]);
                    ((MultiViewHolder) holder).imageViews[i].setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException e) {

                ((MultiViewHolder) holder).multiLayout.setVisibility(View.GONE);

            } catch (IndexOutOfBoundsException e) {

            }
        }
    }

    /**
     * Holder for rows with a null picture list or more than one picture; its click listener opens
     * the detail screen and reports a view.
     */
    class MultiViewHolder extends BaseHolder {

        @Bind(R.id.health_preserving_recycler_item_multi_title)
        TextView title;
        @Bind(R.id.health_preserving_recycler_item_multi_source)
        TextView source;
        @Bind(R.id.health_preserving_recycler_item_multi_number)
        TextView number;

        @Bind(R.id.health_preserving_recycler_item_multi_img_layout)
        LinearLayout multiLayout;
        @Bind(R.id.health_preserving_recycler_item_multi_img_1)
        ImageView img1;
        @Bind(R.id.health_preserving_recycler_item_multi_img_2)
        ImageView img2;
        @Bind(R.id.health_preserving_recycler_item_multi_img_3)
        ImageView img3;

        /**
         * Holds img1, img2 and img3 in that order, so onBindHolder can load picture i into slot i
         * by index.
         */
        ImageView[] imageViews;

        public MultiViewHolder(View itemView) {
            super(itemView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // 在adapter里直接跳转
                    Bundle bundle = new Bundle();
                    // The numeric news id goes into the extras as a string.
                    bundle.putString("id", mList.get(position).getNews_id() + "");
                    // news_img is left out when the picture list is null or empty, because the
                    // exception from get(0) is swallowed and the detail screen still opens.
                    try {
                        bundle.putString("news_img", mList.get(position).getTitle_pic().get(0));
                    } catch (Exception e) {
                    }
                    bundle.putInt("position", position);
                    ActivityUtils.startActivityWithExtras(mContext, NewsDetailActivity.class, bundle);

                    // 浏览量+1
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("act", "views");
                    httpParams.put("id", mList.get(position).getNews_id() + "");
                    // newsId is read at click time, so the callback reports the id of the item
                    // that was clicked even if mList changes before the reply arrives; position is
                    // the click's own argument.
                    final int newsId = mList.get(position).getNews_id();
                    ApiClient.putSigned(this,
                            new ApiClient.UrlBuilder("/news").build(),
                            httpParams, new JsonCallback<String>(true, true, String.class) {
                                @Override
                                public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                                    // An empty reply posts nothing, so bus listeners hear only of
                                    // views the server answered with data.
                                    if (!TextUtils.isEmpty(data)) {
                                        BusHolder.getBus().post(new PositionEvent(position, newsId));
                                    }
                                }
                            });
                }
            });
            // imageViews must be built after this line; built earlier, it would hold three nulls,
            // because the array copies the field values as they are at that moment.
            ButterKnife.bind(this, itemView);

            imageViews = new ImageView[]{img1, img2, img3};
        }
    }

    /**
     * Holder for rows with zero or one picture; its click handling is the same code as
     * MultiViewHolder's, repeated here.
     */
    class SingleViewHolder extends BaseHolder {

        @Bind(R.id.health_preserving_related_news_recycler_item_title)
        TextView title;
        @Bind(R.id.health_preserving_related_news_recycler_item_source)
        TextView source;
        @Bind(R.id.health_preserving_related_news_recycler_item_number)
        TextView number;

        @Bind(R.id.health_preserving_related_news_recycler_item_img)
        ImageView singleImg;

        public SingleViewHolder(View itemView) {
            super(itemView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // 在adapter里直接跳转
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mList.get(position).getNews_id() + "");
                    try {
                        // As in MultiViewHolder, a null or empty picture list just leaves news_img
                        // out.
                        bundle.putString("news_img", mList.get(position).getTitle_pic().get(0));
                    } catch (Exception e) {
                    }
                    bundle.putInt("position", position);
                    ActivityUtils.startActivityWithExtras(mContext, NewsDetailActivity.class, bundle);

                    // 浏览量+1
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("act", "views");
                    httpParams.put("id", mList.get(position).getNews_id() + "");
                    final int newsId = mList.get(position).getNews_id();
                    ApiClient.putSigned(this,
                            new ApiClient.UrlBuilder("/news").build(),
                            httpParams, new JsonCallback<String>(true, true, String.class) {
                                @Override
                                public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                                    if (!TextUtils.isEmpty(data)) {
                                        BusHolder.getBus().post(new PositionEvent(position, newsId));
                                    }
                                }
                            });
                }
            });
            ButterKnife.bind(this, itemView);

            // Sets centre-crop on the view once here; each bind's Glide request also asks for
            // centerCrop.
            singleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
