/*
 * Shows a prompt with a message and confirm and cancel buttons, at 80% of the screen width and
 * configured through the Params object that Builder fills. onCreate fills the views and wires both
 * buttons to one click listener, which notifies the FloatingPromptListener and then dismisses. It
 * also paints each button with a rounded, press-aware background that createButtonBackground
 * builds from a color in Params. Touching outside the dialog does not close it.
 */
package cn.fenvonor.yangsheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;

import in.srain.cube.util.LocalDisplay;

public class FloatingPromptDialog extends Dialog {
    /**
     * Held by reference from the Builder. Texts and colors are read once in onCreate, and the
     * listener is read on each click.
     */
    private Builder.Params params;

    private FloatingPromptDialog(Builder.Params params) {
        super(params.context, R.style._ys_custom_dialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches are ignored, so the prompt stays up until a button is chosen or the
        // dialog is cancelled by other means.
        setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(params.context).inflate(R.layout.dialog_floating_prompt, null);
        setContentView(view);

        // set content
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(params.content);

        // set confirm
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setText(params.confirmText);
        confirm.setOnClickListener(clickListener);
        // The background replaces the layout's, with a darker shade of confirmColor when pressed.
        // The cancel button gets the same kind of background in cancelColor.
        confirm.setBackgroundDrawable(createButtonBackground(params.confirmColor));

        // set cancel
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText(params.cancelText);
        cancel.setOnClickListener(clickListener);
        cancel.setBackgroundDrawable(createButtonBackground(params.cancelColor));

        // set width
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 80% of the screen width in pixels, with the fraction dropped by the cast. For example,
        // 1080 px gives 864.
        lp.width = (int) (params.context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener and are told apart by view id. Each branch notifies
            // the listener first and dismisses even when no listener is set.
            switch (v.getId()) {
                case R.id.confirm:
                    if (params.listener != null) {
                        params.listener.onConfirm();
                    }
                    FloatingPromptDialog.this.dismiss();
                    break;
                case R.id.cancel:
                    if (params.listener != null) {
                        params.listener.onCancel();
                    }
                    FloatingPromptDialog.this.dismiss();
                    break;
            }
        }
    };

    /**
     * Lowers each of red, green and blue by 30 and clamps at 0. For example, 0xFFECECEC (236 per
     * channel) becomes 0xFFCECECE (206 per channel), and a channel of 20 becomes 0. Color.rgb
     * returns full alpha, so any transparency in the input is lost.
     */
    protected int darkenColor(@ColorInt int color) {
        return Color.rgb(
                ((color >> 16) & 0xFF) - 30 < 0 ? 0 : ((color >> 16) & 0xFF) - 30,
                ((color >> 8) & 0xFF) - 30 < 0 ? 0 : ((color >> 8) & 0xFF) - 30,
                ((color >> 0) & 0xFF) - 30 < 0 ? 0 : ((color >> 0) & 0xFF) - 30);
    }

    /**
     * Builds a background that uses the given fill when idle and darkenColor's shade when pressed.
     * Both states have 4dp corners.
     */
    protected StateListDrawable createButtonBackground(@ColorInt int color) {
        float radius = LocalDisplay.dp2px(4);
        // Eight values, an x and a y radius for each of the four corners. They are all equal, so
        // every corner is rounded the same way.
        float[] outR = {radius, radius, radius, radius, radius, radius, radius, radius};

        // Null inset and inner radii give a solid rounded rectangle with no hole. This one shape
        // is shared by both the normal and pressed drawables.
        RoundRectShape roundRect = new RoundRectShape(outR, null, null);
        ShapeDrawable normalShapeDrawable = new ShapeDrawable(roundRect);
        normalShapeDrawable.getPaint().setColor(color);
        normalShapeDrawable.getPaint().setAntiAlias(true);
        normalShapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        ShapeDrawable pressedShapeDrawable = new ShapeDrawable(roundRect);
        pressedShapeDrawable.getPaint().setColor(darkenColor(color));
        pressedShapeDrawable.getPaint().setAntiAlias(true);
        pressedShapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry is added first because a StateListDrawable uses the first entry whose
        // states match, and the empty state set added next matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedShapeDrawable);
        drawable.addState(new int[]{}, normalShapeDrawable);
        return drawable;
    }

    public interface FloatingPromptListener {
        void onConfirm();

        void onCancel();
    }

    public static class Builder {
        private final Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        /**
         * Content has no default, so without this call the message view receives null, which
         * TextView shows as empty.
         */
        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            params.confirmText = confirmText;
            return this;
        }

        public Builder setConfirmColor(@ColorInt int color) {
            params.confirmColor = color;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            params.cancelText = cancelText;
            return this;
        }

        public Builder setCancelColor(@ColorInt int color) {
            params.cancelColor = color;
            return this;
        }

        public Builder setListener(FloatingPromptListener listener) {
            params.listener = listener;
            return this;
        }

        public FloatingPromptDialog build() {
            return new FloatingPromptDialog(params);
        }

        public class Params {
            public Context context;
            public String content;
            public FloatingPromptListener listener;
            public String confirmText = "确认";
            public String cancelText = "取消";

            /**
             * White by default, so without setConfirmColor the confirm button has a white fill and
             * a light grey pressed shade of 225 per channel.
             */
            public int confirmColor = Color.WHITE;
            public int confirmDisabledColor = Color.GRAY;

            // The layout's light grey (ys_ececec): an unset cancel color keeps the layout's look.
            public int cancelColor = 0xFFECECEC;
            public int cancelDisabledColor = Color.GRAY;

            public Params(Context context) {
                this.context = context;
            }
        }
    }
}
