/*
 * Supplies the four share platforms as grid cells for the share dialog. Three arrays, holding the
 * SHARE_MEDIA value, the label and the icon, are read by the same position, so they must keep one
 * length and order. The item count comes from the label array. Each cell is built in code as a
 * vertical LinearLayout holding a 42dp icon over a one-line label. A tap reports the position and
 * its SHARE_MEDIA to the registered listener.
 */
package cn.fenvonor.yangsheng.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.util.LocalDisplay;

public class SharePlatformAdapter extends RecyclerView.Adapter<SharePlatformAdapter.ViewHolder> {

    /**
     * Position i of this array, mPlatformStringArray and mPlatformIconIds describe the same
     * platform; for example, position 1 is the WEIXIN_CIRCLE media with the 朋友圈 label and the
     * share_circle icon.
     */
    private SHARE_MEDIA[] mPlateformArray = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN
            , SHARE_MEDIA.WEIXIN_CIRCLE
            , SHARE_MEDIA.SINA
            , SHARE_MEDIA.QQ
    };
    private String[] mPlatformStringArray = new String[]{
            "微信"
            , "朋友圈"
            , "新浪微博"
            , "QQ"
    };
    private int[] mPlatformIconIds = new int[]{
            R.drawable.share_wechat
            , R.drawable.share_circle
            , R.drawable.share_weibo
            , R.drawable.share_qq
    };
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public SharePlatformAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // The count comes from the labels, so a media or icon array shorter than this would fail
        // in binding or on click.
        return mPlatformStringArray.length;
    }

    @Override
    public SharePlatformAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // 3dp padding for the icon and the item's sides; the variable is reused further down as
        // the 42dp icon size.
        int paddingLength = LocalDisplay.dp2px(3);

        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The ids 999 and 1001 are how ViewHolder finds these views again, so they must match the
        // findViewById calls there.
        imageView.setId(999);
        imageView.setPadding(paddingLength, paddingLength, paddingLength, paddingLength);

        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.parseColor("#FF4C5356"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setId(1001);

        LinearLayout itemView = new LinearLayout(mContext);
        int verticalPadding = LocalDisplay.dp2px(12);
        itemView.setPadding(paddingLength, verticalPadding, paddingLength, verticalPadding);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        StateListDrawable drawable = new StateListDrawable();
        // The pressed state is added before the empty state set because StateListDrawable uses the
        // first matching entry, and an empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#FFFAFAFA")));
        drawable.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        itemView.setBackgroundDrawable(drawable);

        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);

        // From here on the variable means the icon's width and height, not padding.
        paddingLength = LocalDisplay.dp2px(42);
        itemView.addView(imageView, new LinearLayout.LayoutParams(paddingLength, paddingLength));
        itemView.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SharePlatformAdapter.ViewHolder holder, int position) {
        holder.icon.setImageResource(mPlatformIconIds[position]);
        holder.text.setText(mPlatformStringArray[position]);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(999);
            text = (TextView) itemView.findViewById(1001);
            // The position is read when the click happens, so the media reported follows the
            // holder's current adapter position rather than the one it was bound at.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition(), mPlateformArray[getAdapterPosition()]);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SHARE_MEDIA media);
    }
}
