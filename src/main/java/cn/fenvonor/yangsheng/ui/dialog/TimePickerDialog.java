/*
 * Shows a dialog holding a time or date picker, built by TimePickerHelper between a start and an
 * end value. The Builder collects the title text, range, mode, button texts and listener into one
 * Params object, which the dialog reads in onCreate. Confirm passes the helper itself to the
 * listener, which reads the picked value from it; cancel only dismisses.
 */
package cn.fenvonor.yangsheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.ui.view.timepicker.TimePickerHelper;

public class TimePickerDialog extends Dialog {

    private Builder.Params params;

    /**
     * 时间选择器的类型
     */
    public enum Mode {
        TIME,
        DATE
    }

    public interface OnTimePickedListener {
        void onTimePicked(TimePickerHelper helper);
    }

    /**
     * Unlike CityPickerDialog, the constructor is public, so Params taken from a Builder can also
     * be passed in directly.
     */
    public TimePickerDialog(Builder.Params params) {
        super(params.context, R.style.custom_dialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(params.context).inflate(R.layout.dialog_time_picker, null);
        setContentView(view);

        // content
        TextView content = (TextView) findViewById(R.id.time_picker_dialog_content);
        // An empty or null title falls back to "选择时间".
        content.setText(TextUtils.isEmpty(params.content) ? "选择时间" : params.content);

        final TimePickerHelper tpHelper = new TimePickerHelper(params.context);
        // 时间选择器
        RelativeLayout timePickerLayout = (RelativeLayout) findViewById(R.id.time_picker_layout);
        // The container is emptied first so that the picker view added below is its only child.
        timePickerLayout.removeAllViews();
        View timePickerView;
        // TIME builds a time view and DATE a date view from the same start and end strings; the
        // default branch repeats TIME.
        switch (params.mode) {
            case TIME:
                timePickerView = tpHelper.createTimeView(params.startTime, params.endTime);
                break;
            case DATE:
                timePickerView = tpHelper.createView(params.startTime, params.endTime);
                break;
            default:
                timePickerView = tpHelper.createTimeView(params.startTime, params.endTime);
                break;
        }
        timePickerLayout.addView(timePickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // buttons
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        dismiss();
                        break;

                    case R.id.ok:
                        if (params.listener != null) {
                            // The listener gets the helper that owns the picker view, so the
                            // chosen value is read from the helper rather than passed as a value.
                            params.listener.onTimePicked(tpHelper);
                        }
                        dismiss();
                        break;
                }
            }
        };
        ((TextView) findViewById(R.id.cancel)).setText(params.cancelText);
        ((TextView) findViewById(R.id.ok)).setText(params.confirmText);
        findViewById(R.id.cancel).setOnClickListener(buttonListener);
        findViewById(R.id.ok).setOnClickListener(buttonListener);

        // adjust dialog width
        Window window = getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // The width is 80% of the screen width, for example 864 px on a 1080 px screen.
        windowLayoutParams.width = (int)(params.context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(windowLayoutParams);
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

        public Builder setStartTime(String startTime) {
            params.startTime = startTime;
            return this;
        }

        public Builder setEndTime(String endTime) {
            params.endTime = endTime;
            return this;
        }

        public Builder setMode(Mode mode) {
            params.mode = mode;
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

        public Builder setListener(OnTimePickedListener listener) {
            params.listener = listener;
            return this;
        }

        /**
         * Each build wraps the same Params, so two dialogs built from one Builder share their
         * settings.
         */
        public TimePickerDialog build() {
            return new TimePickerDialog(params);
        }
        public class Params {

            public String content;
            public String startTime;
            public String endTime;
            /**
             * Time mode is the default, and the buttons default to "确认" and "取消"; content, start
             * and end stay null unless set.
             */
            public Mode mode = Mode.TIME;
            public String confirmText = "确认";
            public String cancelText = "取消";
            public OnTimePickedListener listener;
            public Context context;

            public Params(Context context) {
                this.context = context;
            }
        }
    }
}
