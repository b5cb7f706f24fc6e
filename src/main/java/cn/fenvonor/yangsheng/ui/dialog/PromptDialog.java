/*
 * Shows a bottom-anchored, full-width prompt with a message and confirm and cancel buttons,
 * configured through the Params object that Builder fills. One click listener tells the two
 * buttons apart by id, notifies the PromptListener and then dismisses. Params.cancelable decides
 * whether touching outside closes the prompt.
 */
package cn.fenvonor.yangsheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;

public class PromptDialog extends Dialog {
    private Builder.Params params;

    private PromptDialog(Builder.Params params) {
        super(params.context, R.style._ys_custom_dialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only outside touches follow this flag. A dismissal by outside touch never reaches the
        // listener's onCancel, which only the cancel button triggers.
        setCanceledOnTouchOutside(params.cancelable);

        View view = LayoutInflater.from(params.context).inflate(R.layout.dialog_prompt, null);
        setContentView(view);

        // set content
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(params.content);

        // set confirm
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setText(params.confirmText);
        confirm.setOnClickListener(clickListener);

        // set cancel
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText(params.cancelText);
        cancel.setOnClickListener(clickListener);

        // set animation
        Window dialogWindow = getWindow();
        // Bottom gravity together with the dialog's window animation style makes it appear as a
        // sheet at the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style._ys_dialog_anim);

        // set width
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width in pixels, so the sheet spans the screen.
        lp.width = params.context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch notifies the listener if one is set and then dismisses, so the buttons
            // still close the prompt when no listener is set.
            switch (v.getId()) {
                case R.id.confirm:
                    if (params.listener != null) {
                        params.listener.onConfirm();
                    }
                    PromptDialog.this.dismiss();
                    break;
                case R.id.cancel:
                    if (params.listener != null) {
                        params.listener.onCancel();
                    }
                    PromptDialog.this.dismiss();
                    break;
            }
        }
    };

    public interface PromptListener {
        void onConfirm();

        void onCancel();
    }

    public static class Builder {
        private final Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            params.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            params.cancelText = cancelText;
            return this;
        }

        public Builder setListener(PromptListener listener) {
            params.listener = listener;
            return this;
        }

        /**
         * Defaults to true. Pass false so that touches outside the dialog are ignored.
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public PromptDialog build() {
            return new PromptDialog(params);
        }

        public class Params {
            public Context context;
            public String content;
            public PromptListener listener;
            public boolean cancelable = true;

            public String confirmText = "确认";
            public String cancelText = "取消";

            public Params(Context context) {
                this.context = context;
            }
        }
    }
}
