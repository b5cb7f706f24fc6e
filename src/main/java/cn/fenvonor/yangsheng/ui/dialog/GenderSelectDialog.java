/*
 * Shows a bottom sheet with a label and three gender buttons, configured through the Params object
 * that Builder fills. Each button reports a gender to OnGenderSelectListener as the ordinal of the
 * Gender enum and then closes the dialog. Touching outside closes it with no callback. The number
 * each button sends depends on the enum's declaration order.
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

public class GenderSelectDialog extends Dialog {
    /**
     * The Builder's own Params object. Labels are read once in onCreate, and the listener is read
     * on each click.
     */
    private Builder.Params params;

    private GenderSelectDialog(Builder.Params params) {
        super(params.context, R.style._ys_custom_dialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(params.context).inflate(R.layout.dialog_gender_select, null);
        setContentView(view);

        // set content
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(params.content);

        // set gender button 0
        TextView button0 = (TextView) view.findViewById(R.id.btn0);
        // btn0 is the "secret" choice, followed by male and female, in the same order as the
        // Gender constants.
        button0.setText(params.secretText);
        button0.setOnClickListener(clickListener);

        // set gender button 1
        TextView button1 = (TextView) view.findViewById(R.id.btn1);
        button1.setText(params.maleText);
        button1.setOnClickListener(clickListener);

        // set gender button 2
        TextView button2 = (TextView) view.findViewById(R.id.btn2);
        button2.setText(params.femaleText);
        button2.setOnClickListener(clickListener);

        // set animation
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style._ys_dialog_anim);

        // set width
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width in pixels, so the bottom-anchored sheet spans the screen.
        lp.width = params.context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Buttons are told apart by view id. Each branch calls the listener only if one is
            // set, and dismisses in every case.
            switch (v.getId()) {
                case R.id.btn0:
                    if (params.listener != null) {
                        // SECRET has ordinal 0, MALE 1 and FEMALE 2, so the listener always
                        // receives 0, 1 or 2.
                        params.listener.onGenderSelected(Gender.SECRET.ordinal());
                    }
                    GenderSelectDialog.this.dismiss();
                    break;
                case R.id.btn1:
                    if (params.listener != null) {
                        params.listener.onGenderSelected(Gender.MALE.ordinal());
                    }
                    GenderSelectDialog.this.dismiss();
                    break;
                case R.id.btn2:
                    if (params.listener != null) {
                        params.listener.onGenderSelected(Gender.FEMALE.ordinal());
                    }
                    GenderSelectDialog.this.dismiss();
                    break;
            }
        }
    };

    /**
     * Declaration order fixes the numbers given to the listener, so reordering constants or
     * inserting new ones changes what existing callers receive.
     */
    public enum Gender {
        SECRET, MALE, FEMALE
    }

    public interface OnGenderSelectListener {
        /**
         * The gender arrives as an ordinal of Gender. Compare it with Gender.X.ordinal(), or use
         * it to index Gender.values().
         */
        void onGenderSelected(int gender);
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

        public Builder setSecretText(String secretText) {
            params.secretText = secretText;
            return this;
        }

        public Builder setMaleText(String maleText) {
            params.maleText = maleText;
            return this;
        }

        public Builder setFemaleText(String femaleText) {
            params.femaleText = femaleText;
            return this;
        }

        public Builder setListener(OnGenderSelectListener listener) {
            params.listener = listener;
            return this;
        }

        public GenderSelectDialog build() {
            return new GenderSelectDialog(params);
        }

        /**
         * The defaults give Chinese labels for the prompt and the three choices, so only the
         * listener has to be set.
         */
        public class Params {
            public Context context;
            public String content = "性别：";
            public OnGenderSelectListener listener;
            public String secretText = "保密";
            public String maleText = "男";
            public String femaleText = "女";

            public Params(Context context) {
                this.context = context;
            }
        }
    }
}
