/*
 * Shows a feedback conversation with two row kinds, chosen by each item's modify id. A value of 0
 * gives an account row showing the avatar stored in preferences; any other value gives a manager
 * row showing the default avatar drawable. getChildItemViewType hands the modify id to
 * onCreateHolder as the view type, and onBindHolder tells the rows apart by holder class. Both
 * kinds set the message text and load a round-cropped avatar, and row clicks do nothing.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.Feedback;
import cn.fenvonor.yangsheng.ui.adapter.impl.AbsRecyclerViewAdapter;
import cn.fenvonor.yangsheng.util.PreferencesUtils;
import cn.fenvonor.yangsheng.util.image.RoundedImageViewTarget;

import com.bumptech.glide.Glide;

import java.util.List;

public class FeedbackAdapter extends AbsRecyclerViewAdapter<Feedback> {

    public FeedbackAdapter(Context context, List<Feedback> list) {
        super(context, list);
    }

    public FeedbackAdapter(Context context, List<Feedback> list,
    		String textLoading, String textLoadFinished, String textHasNoMore) {
        super(context, list, textLoading, textLoadFinished, textHasNoMore);
    }

    @Override
    protected int getChildItemViewType(int position) {
        // The raw modify id is used as the view type, so every id other than 0 maps to the manager
        // layout in onCreateHolder. For example, 0 gives AccountHolder, while 1 and 5 both give
        // ManagerHolder.
        return mList.get(position).getModify_id();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        if (viewType == 0){
            View view = mInflater.inflate(R.layout.feedback_account_recycler_item, parent, false);
            holder = new AccountHolder(view);
        }else {
            View view = mInflater.inflate(R.layout.feedback_manager_recycler_item, parent, false);
            holder = new ManagerHolder(view);
        }
        return holder;
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {

        // The two instanceof checks are exclusive because each holder is built from exactly one
        // class, so at most one branch runs.
        if (holder instanceof AccountHolder){
            ((AccountHolder) holder).content.setText(mList.get(position).getContent());
            // Glide is tied to the application context, so these loads follow the application's
            // lifecycle rather than the activity's. The avatar source comes from the avatar
            // preference, and the bitmap is center-cropped, then drawn through
            // RoundedImageViewTarget.
            Glide.with(YsApp.getInstance().getApplicationContext())
                    .load(PreferencesUtils.getValue(mContext, "avatar", ""))
                    .asBitmap()
                    .placeholder(R.drawable.avatar_default)
                    .centerCrop()
                    .into(new RoundedImageViewTarget(((AccountHolder) holder).image));
        }

        if (holder instanceof ManagerHolder){
            ((ManagerHolder) holder).content.setText(mList.get(position).getContent());
            // The manager avatar loads the same drawable that it uses as its placeholder.
            Glide.with(YsApp.getInstance().getApplicationContext())
                    .load(R.drawable.avatar_default)
                    .asBitmap()
                    .placeholder(R.drawable.avatar_default)
                    .centerCrop()
                    .into(new RoundedImageViewTarget(((ManagerHolder) holder).image));
        }

    }

    class AccountHolder extends AbsRecyclerViewAdapter<Feedback>.BaseHolder {

        @Bind(R.id.feedback_account_content)
        TextView content;

        @Bind(R.id.feedback_account_img)
        ImageView image;

        public AccountHolder(View itemView) {
            // Rows in this list take no action when clicked.
            super(itemView, new OnItemClickListener() {
                        @Override
                        public void onItemClick(View convertView, int position) {
                        }
                    }
            );
            ButterKnife.bind(this, itemView);
        }

    }

    class ManagerHolder extends AbsRecyclerViewAdapter<Feedback>.BaseHolder {

        @Bind(R.id.feedback_manager_content)
        TextView content;

        @Bind(R.id.feedback_manager_img)
        ImageView image;

        public ManagerHolder(View itemView) {
            super(itemView, new OnItemClickListener() {
                        @Override
                        public void onItemClick(View convertView, int position) {

                        }
                    }
            );
            ButterKnife.bind(this, itemView);
        }

    }

}
