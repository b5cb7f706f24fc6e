/*
 * Shows a sharing dialog with optional text, a four-column grid of share targets from
 * SharePlatformAdapter, and a cancel control. Tapping a target passes its SHARE_MEDIA to
 * OnShareListener and leaves the dialog open. Cancel and outside touches close it. The width
 * starts at 80% of the screen, and setWidthRatio can change it.
 */
package cn.fenvonor.yangsheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.share.SharePlatformAdapter;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends Dialog {
    /**
     * Shared with the Builder by reference. Content is read in onCreate, and the listener is read
     * on each grid tap.
     */
    private Builder.Params params;

    public ShareDialog(Builder.Params params) {
        super(params.context, R.style._ys_custom_dialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true); // 外部点击取消

        View view = LayoutInflater.from(params.context).inflate(R.layout.dialog_exercise_score_share, null);
        setContentView(view);

        /* set exercise score share content */
        TextView shareContentText = ButterKnife.findById(view, R.id.exercise_score_share_content);
        shareContentText.setText(params.content);
        shareContentText.setEllipsize(TextUtils.TruncateAt.END);
        // Null or empty content hides the text view entirely, so no blank gap is left above the
        // grid.
        shareContentText.setVisibility(TextUtils.isEmpty(params.content) ? View.GONE : View.VISIBLE);

        /* set exercise score share platforms */
        RecyclerView platformsRecycler = (RecyclerView) findViewById(R.id.exercise_score_share_platform_list);
        platformsRecycler.setNestedScrollingEnabled(false);
        // Four columns laid out vertically and not reversed, so for example eight platforms fill
        // two rows.
        platformsRecycler.setLayoutManager(new GridLayoutManager(params.context, 4, GridLayoutManager.VERTICAL, false));
        SharePlatformAdapter adapter = new SharePlatformAdapter(params.context);
        adapter.setOnItemClickListener(new SharePlatformAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SHARE_MEDIA share_media) {
                // The dialog stays open after a share choice, so closing it is left to the
                // listener.
                if (params.listener != null) {
                    params.listener.onShare(share_media);
                }
            }
        });
        platformsRecycler.setAdapter(adapter);

        /* cancel */
        findViewById(R.id.exercise_score_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });

        /* set size */
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 80% of the screen width, so 1080 px gives 864. This runs when the dialog is first
        // created, so it replaces any width set by an earlier setWidthRatio call.
        lp.width = (int) (params.context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Sets the window width to the given fraction of the screen width, truncated by the int cast.
     * For example, 0.5 on a 1080 px screen gives 540. Call it after the first show for the width
     * to last, because onCreate resets the width to 0.8.
     */
    public void setWidthRatio(double widthRatio) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (params.context.getResources().getDisplayMetrics().widthPixels * widthRatio);
        dialogWindow.setAttributes(lp);
    }

    public interface OnShareListener {
        void onShare(SHARE_MEDIA share_media);
    }

    public static class Builder {
        private final Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        /**
         * Accepts any CharSequence, so styled text keeps its spans when shown.
         */
        public Builder setContent(CharSequence content) {
            params.content = content;
            return this;
        }

        public Builder setListener(OnShareListener listener) {
            params.listener = listener;
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(params);
        }

        public class Params {
            public Context context;
            public CharSequence content;
            public OnShareListener listener;

            public Params(Context context) {
                this.context = context;
            }
        }
    }
}
