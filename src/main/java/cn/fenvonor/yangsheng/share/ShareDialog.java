/*
 * A dialog that lets the user pick a share platform. Builder fills a Params object with content
 * text and an OnShareListener, and create() hands it to the private constructor. onCreate, run on
 * first show, builds the title, an optional content line, a four-column platform grid from
 * SharePlatformAdapter and a cancel button, then widens the window. Picking a platform only
 * forwards its SHARE_MEDIA to the listener and does not dismiss the dialog.
 */
package cn.fenvonor.yangsheng.share;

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

import cn.fenvonor.yangsheng.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends Dialog {

    /**
     * This is the Builder's own Params object, not a copy, so Builder setters called after
     * create() but before the first show still reach onCreate.
     */
    private Builder.Params params;

    private ShareDialog(Builder.Params params) {
        super(params.context, R.style._ys_custom_dialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);

        // Inflated with no parent, so the root layout's XML width is ignored; the width is set on
        // the window at the end instead.
        setContentView(LayoutInflater.from(params.context).inflate(R.layout.dialog_share, null));

        ((TextView) findViewById(R.id.share_title)).setText("分享给朋友");
        ((TextView) findViewById(R.id.share_content)).setText(params.content);
        ((TextView) findViewById(R.id.share_content)).setEllipsize(TextUtils.TruncateAt.END);
        ((TextView) findViewById(R.id.share_content)).setVisibility(TextUtils.isEmpty(params.content) ? View.GONE : View.VISIBLE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_platform_list);
        recyclerView.setNestedScrollingEnabled(false);
        // Four columns fit the adapter's four platforms in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(params.context, 4, GridLayoutManager.VERTICAL, false));
        SharePlatformAdapter adapter = new SharePlatformAdapter(params.context);
        adapter.setOnItemClickListener(new SharePlatformAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SHARE_MEDIA media) {
                // With no listener set, tapping a platform does nothing.
                if (params.listener != null) {
                    params.listener.onShare(media);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 80% of the screen width, for example 864 px on a 1080 px wide display.
        layoutParams.width = (int) (params.context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(layoutParams);
    }

    public static class Builder {

        private final Params params;

        public Builder(Context context) {
            this.params = new Params(context);
        }

        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public Builder setListener(OnShareListener listener) {
            this.params.listener = listener;
            return this;
        }

        public ShareDialog create() {
            return new ShareDialog(params);
        }

        /**
         * Params is an inner class, so each instance keeps a reference to the Builder that created
         * it.
         */
        public class Params {

            public String content;

            public Context context;

            public OnShareListener listener;

            public Params(Context context) {
                this.context = context;
            }
        }
    }

    public interface OnShareListener {
        void onShare(SHARE_MEDIA media);
    }
}
