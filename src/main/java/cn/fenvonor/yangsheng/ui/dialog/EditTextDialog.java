/*
 * Shows a bottom-anchored, full-width dialog with a title, one text field and up to three buttons.
 * Builder fills a Params object, and the dialog reads it when it is created and again on each
 * click. On every start the field is refilled from the dialog's own text field, so showWithText
 * can replace the text before each showing. Random hands the field itself to the NickNameListener
 * to fill in. Confirm passes the trimmed text and cancel only notifies, and both of these then
 * dismiss. Builder passes its own Params rather than a copy, so setter calls made after build
 * still change anything the dialog reads later.
 */
package cn.fenvonor.yangsheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;

public class EditTextDialog extends Dialog {
    private EditText editText;
    /**
     * The same object the Builder filled, not a copy, so later builder calls on it are seen here.
     */
    private Builder.Params params;
    /**
     * The text shown on the next start. It is copied from params at construction, so showWithText
     * can change it without touching the shared Params.
     */
    private String text;

    private EditTextDialog(Builder.Params params) {
        super(params.context, R.style._ys_custom_dialog);
        this.params = params;
        this.text = params.text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(params.context).inflate(R.layout.dialog_edittext, null);
        setContentView(view);

        // set title
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(params.title);

        // set content
        editText = (EditText) view.findViewById(R.id.edit);
        editText.setText(text);
        // Puts the cursor after the last character, so typing appends. For "abc" the cursor goes
        // to position 3.
        Selection.setSelection(editText.getText(), editText.length());

        // set random
        TextView random = (TextView) view.findViewById(R.id.random);
        random.setText("随机一个");
        // Hidden unless setRandomVisible(true) was called, since Params.randomVisible starts
        // false. GONE also frees the space the button would take.
        random.setVisibility(params.randomVisible ? View.VISIBLE : View.GONE);
        random.setOnClickListener(clickListener);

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
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style._ys_dialog_anim);

        // set width
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width in pixels, so with bottom gravity the dialog spans the screen from
        // edge to edge.
        lp.width = params.context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show after onCreate, so the field is reset to text each time and edits
        // left from a previous showing are dropped. This is how showWithText takes effect on a
        // dialog that has already been created.
        editText.setText(text);
        Selection.setSelection(editText.getText(), editText.length());
    }

    /**
     * Sets the text before show, so the onStart that show triggers writes it into the field.
     */
    public void showWithText(String text) {
        this.text = text;
        super.show();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.random:
                    if (params.listener != null) {
                        // Passes the EditText as a plain View so the listener can set its text.
                        // The dialog stays open after this.
                        params.listener.onRandom(findViewById(R.id.edit));
                    }
                    break;
                case R.id.confirm:
                    if (params.listener != null) {
                        EditText editText = (EditText) findViewById(R.id.edit);
                        // Surrounding whitespace is removed, so "  Tom " arrives as "Tom" and a
                        // field holding only blanks arrives as an empty string.
                        params.listener.onConfirm(editText.getText().toString().trim());
                    }
                    // Dismisses even when no listener is set.
                    EditTextDialog.this.dismiss();
                    break;
                case R.id.cancel:
                    if (params.listener != null) {
                        params.listener.onCancel();
                    }
                    EditTextDialog.this.dismiss();
                    break;
            }
        }
    };

    public interface NickNameListener {
        void onRandom(View editText);

        void onConfirm(String editTextContent);

        void onCancel();
    }

    public static class Builder {
        private final Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setText(String text) {
            params.text = text;
            return this;
        }

        public Builder setRandomVisible(boolean visible) {
            params.randomVisible = visible;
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

        public Builder setListener(NickNameListener listener) {
            params.listener = listener;
            return this;
        }

        public EditTextDialog build() {
            return new EditTextDialog(params);
        }

        /**
         * An inner (non-static) class, so each instance is tied to a Builder. The defaults give
         * Chinese confirm and cancel labels and leave title, text and listener null.
         */
        public class Params {
            public Context context;
            public boolean randomVisible = false;
            public String title, text;
            public NickNameListener listener;
            public String confirmText = "确认";
            public String cancelText = "取消";

            public Params(Context context) {
                this.context = context;
            }
        }
    }
}
