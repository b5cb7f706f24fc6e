/*
 * Shows related acupoints as a RecyclerView grid of image-and-name cells, and tapping a cell opens
 * AcupointActivity for that acupoint. onCreateViewHolder inflates common_grid_item, and the
 * ViewHolder sizes its image container and adds an ImageView to it in code. onBindViewHolder then
 * loads the picture into that ImageView through Glide and sets the name. The holder is an inner
 * class, so its click handler reads the adapter's mList and mContext directly.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.AcupointDetail;
import cn.fenvonor.yangsheng.ui.activity.AcupointActivity;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import com.bumptech.glide.Glide;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

public class RelatedAcupointAdapter extends RecyclerView.Adapter<RelatedAcupointAdapter.ViewHolder> {
    private Context mContext;
    private List<AcupointDetail> mList;
    private LayoutInflater mInflater;

    public RelatedAcupointAdapter(Context context, List<AcupointDetail> list) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are created.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.common_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Glide shows placeholder_default until the acupoint_img address loads, then crops the
        // picture to fill the view.
        Glide.with(mContext)
                .load(mList.get(position).getAcupoint_img())
                .placeholder(R.drawable.placeholder_default)
                .crossFade()
                .centerCrop()
                .into(holder.image);
        holder.text.setText(mList.get(position).getName());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            image = new ImageView(itemView.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            RelativeLayout rLayout = (RelativeLayout) itemView.findViewById(R.id.image_container);
            ViewGroup.LayoutParams params = rLayout.getLayoutParams();
            // Three cells per row with six 12dp gaps across: at 1080 px wide and 36 px per gap,
            // width = (1080 - 216) / 3 = 288 and height = 288 / 4.0 * 3 = 216, a 4:3 box.
            params.width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(12.0f) * 6) / 3;
            params.height = (int) (params.width / 4.0 * 3);
            rLayout.setLayoutParams(params);
            rLayout.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            text = (TextView) itemView.findViewById(R.id.health_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The id is looked up at tap time from the holder's current adapter position
                    // and sent as a string extra under "id".
                    bundle.putString("id", String.valueOf(mList.get(getAdapterPosition()).getAcupoint_id()));
                    ActivityUtils.startActivityWithExtras(mContext, AcupointActivity.class, bundle);
                }
            });
        }
    }
}
