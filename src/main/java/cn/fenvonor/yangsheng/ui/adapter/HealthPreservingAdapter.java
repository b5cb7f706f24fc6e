/*
 * Shows a feed of health news, choosing for each item between a row with one large picture and a
 * row with a strip of up to three pictures, based on the size of its picture list.
 * getChildItemViewType picks the type, onCreateHolder inflates the matching layout and holder, and
 * onBindHolder fills in the text and loads pictures with Glide, hiding picture areas that have
 * nothing to show. Tapping either kind of row opens the news detail screen with the item's id,
 * first picture and position. It then sends a signed PUT to /news with act views, and a non-empty
 * reply posts a ViewCountEvent carrying that position on the shared bus.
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
import cn.fenvonor.yangsheng.event.ViewCountEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.model.News;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.ui.activity.NewsDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.model.HttpParams;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

public class HealthPreservingAdapter extends AbsRecyclerViewAdapter<News> {
    /**
     * View type codes returned by getChildItemViewType and switched on in onCreateHolder; the two
     * must stay in step, since any other value leaves onCreateHolder returning null.
     */
    private static final int SINGLE_TYPE = 1;
    private static final int MULTI_TYPE = 2;

    public HealthPreservingAdapter(Context context, List<News> list) {
        super(context, list);
    }

    public HealthPreservingAdapter(Context context, List<News> list, String textLoading, String textLoadFinished, String textHasNoMore) {
        super(context, list, textLoading, textLoadFinished, textHasNoMore);
    }

    @Override
    protected int getChildItemViewType(int position) {
        // An empty picture list also counts as single. Its image area is then hidden in
        // onBindHolder. A missing list counts as multi, whose picture row onBindHolder hides.
        if (mList.get(position).getTitle_pic() != null && mList.get(position).getTitle_pic().size() <= 1) {
            return SINGLE_TYPE;
        }
        return MULTI_TYPE;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        AbsRecyclerViewAdapter.BaseHolder holder = null;
        // Only the two known types create a holder; an unknown viewType falls through and null is
        // returned.
        switch (viewType) {
            case SINGLE_TYPE:
                View singleView = mInflater.inflate(R.layout.health_preserving_single_recycler_item, parent, false);
                holder = new SingleViewHolder(singleView);
                break;
            case MULTI_TYPE:
                View multiView = mInflater.inflate(R.layout.health_preserving_multi_recycler_item, parent, false);
                holder = new MultiViewHolder(multiView);
                break;
        }

        return holder;
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SingleViewHolder) {
            ((SingleViewHolder) viewHolder).title.setText(mList.get(position).getTitle());
            ((SingleViewHolder) viewHolder).source.setText(mList.get(position).getSource());
            ((SingleViewHolder) viewHolder).number.setText(String.format("%s人浏览", mList.get(position).getViews()));
            // Starting from an empty url means the finally block hides the picture area whenever
            // get(0) throws before url is set.
            String url = "";
            try {
                // Single rows hold lists of size zero or one. For an empty list get(0) throws
                // IndexOutOfBoundsException, the catch swallows it and the layout is set GONE; a
                // one-item list loads its URL and shows the layout.
                url = mList.get(position).getTitle_pic().get(0);
                Glide.with(mContext).load(url).placeholder(R.drawable.placeholder_default).crossFade().into(((SingleViewHolder) viewHolder).singleImg);
            } catch (Exception e) {

            } finally {
                ((SingleViewHolder) viewHolder).singleLayout.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            }

        } else if (viewHolder instanceof MultiViewHolder) {
            ((MultiViewHolder) viewHolder).multiLayout.setVisibility(View.VISIBLE);
            ((MultiViewHolder) viewHolder).title.setText(mList.get(position).getTitle());
            ((MultiViewHolder) viewHolder).source.setText(mList.get(position).getSource());
            ((MultiViewHolder) viewHolder).number.setText(String.format("%s人浏览", mList.get(position).getViews()));
            // Holders are recycled and an earlier bind may have hidden multiLayout, which is why
            // it is set back to VISIBLE just above. Here a null picture list makes imgUrl.get(0)
            // throw NullPointerException, which hides the whole strip again.
            try {
                List<String> imgUrl = mList.get(position).getTitle_pic();
                // Each slot is made INVISIBLE before its URL is read and VISIBLE only after the
                // load is started, so missing slots stay invisible but still take space. With two
                // URLs, slots 0 and 1 load, slot 2 is made INVISIBLE, get(2) throws
                // IndexOutOfBoundsException and the loop ends; a list longer than three only uses
                // its first three.
                for (int j = 0; j < 3; j++) {
                    ((MultiViewHolder) viewHolder).imageViews[j].setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(imgUrl.get(j)).placeholder(R.drawable.placeholder_default).crossFade().centerCrop()
                            .into(((MultiViewHolder) viewHolder).imageViews[j]);
                    ((MultiViewHolder) viewHolder).imageViews[j].setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException e) {
                ((MultiViewHolder) viewHolder).multiLayout.setVisibility(View.GONE);
            } catch (IndexOutOfBoundsException ignored) {

            }

        }
    }

    class SingleViewHolder extends AbsRecyclerViewAdapter.BaseHolder {
        @Bind(R.id.health_preserving_recycler_item_single_img)
        ImageView singleImg;
        @Bind(R.id.health_preserving_single_recycler_item_title)
        TextView title;
        @Bind(R.id.health_preserving_single_recycler_item_source)
        TextView source;
        @Bind(R.id.health_preserving_single_recycler_item_number)
        TextView number;
        @Bind(R.id.health_preserving_recycler_item_single_img_layout)
        LinearLayout singleLayout;

        public SingleViewHolder(View itemView) {
            super(itemView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(mList.get(position).getNews_id()));
                    //新闻图片
                    try {
                        // news_img is the first picture URL; when the list is null or empty the
                        // exception is ignored and the key is simply not put.
                        bundle.putString("news_img", mList.get(position).getTitle_pic().get(0));
                    } catch (Exception e) {

                    }
                    bundle.putBoolean("from_health_info", true);
                    // position is the row index, the same one later carried by ViewCountEvent.
                    bundle.putInt("position", position);
                    ActivityUtils.startActivityWithExtras(mContext, NewsDetailActivity.class, bundle);
                    // After starting the detail screen, a view is recorded on the server with a
                    // signed PUT to /news carrying act=views and the news id.
                    HttpParams params = new HttpParams();
                    params.put("act", "views");
                    params.put("id", "" + mList.get(position).getNews_id());
                    ApiClient.putSigned(this, new ApiClient.UrlBuilder("/news").build(),
                            params, new JsonCallback<String>(true, true, String.class) {
                                @Override
                                public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                                    handleViewResponse(isFromCache, data, request, response);
                                }

                                public void handleViewResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                                    // Only a non-empty reply posts ViewCountEvent with the tapped
                                    // row's position; an empty or null body posts nothing, so no
                                    // count update is signalled.
                                    if (!TextUtils.isEmpty(data)) {
                                        BusHolder.getBus().post(new ViewCountEvent(position));
                                    }

                                }
                            });
                }
            });
            ButterKnife.bind(this, itemView);
            // The picture height is set once per holder and scales with screen width: on a
            // 1080-pixel-wide screen it is round(1080 / 720.0 * 320.0) = 480, and FIT_XY stretches
            // each picture to that box.
            ViewGroup.LayoutParams para = singleImg.getLayoutParams();
            // image height is 320/720 of the screen width
            para.height = (int) Math.round(LocalDisplay.SCREEN_WIDTH_PIXELS / 720.0 * 320.0);
            singleImg.setLayoutParams(para);
            singleImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    class MultiViewHolder extends AbsRecyclerViewAdapter.BaseHolder {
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
         * The three picture views in slot order, so onBindHolder can fill them by index 0 to 2.
         */
        ImageView[] imageViews;

        public MultiViewHolder(View itemView) {
            super(itemView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(mList.get(position).getNews_id()));
                    //新闻图片
                    try {
                        bundle.putString("news_img", mList.get(position).getTitle_pic().get(0));
                    } catch (Exception e) {

                    }
                    bundle.putBoolean("from_health_info", true);
                    bundle.putInt("position", position);
                    ActivityUtils.startActivityWithExtras(mContext, NewsDetailActivity.class, bundle);

                    HttpParams params = new HttpParams();
                    params.put("act", "views");
                    params.put("id", "" + mList.get(position).getNews_id());
                    ApiClient.putSigned(this, new ApiClient.UrlBuilder("/news").build(),
                            params, new JsonCallback<String>(true, true, String.class) {
                                @Override
                                public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                                    handleViewResponse(isFromCache, data, request, response);
                                }

                                public void handleViewResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                                    if (!TextUtils.isEmpty(data)) {
                                        BusHolder.getBus().post(new ViewCountEvent(position));
                                    }

                                }
                            });
                }
            });
            ButterKnife.bind(this, itemView);
            // Built after ButterKnife.bind, since img1 to img3 are only assigned by that call;
            // built before it, the array would hold nulls.
            imageViews = new ImageView[]{img1, img2, img3};
        }
    }
}
