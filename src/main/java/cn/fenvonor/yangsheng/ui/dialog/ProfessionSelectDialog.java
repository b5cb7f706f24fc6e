/*
 * Shows a bottom sheet with a cyclic wheel of professions that the user scrolls and then confirms.
 * Builder collects the list, labels, listener and a selected id in Params, and the constructor
 * copies that id to selectedId. Every onStart moves the wheel to the profession with that id, so
 * showWithSelectedId can change the selection before each showing. Confirm passes the profession
 * under the wheel to OnProfessionSelectListener and dismisses. Cancel and outside touches dismiss
 * with no callback.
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
import cn.fenvonor.yangsheng.model.ProfessionModel;
import cn.fenvonor.yangsheng.ui.adapter.ProfessionWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class ProfessionSelectDialog extends Dialog {
    /**
     * Assigned in onCreate. onStart and the confirm click both read it, which works because
     * onCreate runs before the first onStart.
     */
    private WheelView wheelView;
    private Builder.Params params;
    /**
     * Profession id to move the wheel to on each start. It starts as the builder's selected id and
     * showWithSelectedId replaces it.
     */
    private int selectedId;

    private ProfessionSelectDialog(Builder.Params params) {
        super(params.context, R.style._ys_custom_dialog);
        this.params = params;
        this.selectedId = (int) params.selectedId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(params.context).inflate(R.layout.dialog_profession_select, null);
        setContentView(view);

        wheelView = (WheelView) findViewById(R.id.profession_selector);
        // set profession wheel
        ProfessionWheelAdapter adapter = new ProfessionWheelAdapter(params.context, params.professions);
        wheelView.setViewAdapter(adapter);
        wheelView.setVisibleItems(5);
        // The wheel wraps from the last item back to the first, with five rows visible at once.
        wheelView.setCyclic(true);

        // set content
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(params.content);

        // set confirm
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setText(params.confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.listener != null) {
                    // getCurrentItem is a position in professions, so the listener receives the
                    // model shown under the wheel.
                    params.listener.onProfessionSelected(params.professions.get(wheelView.getCurrentItem()));
                }
                ProfessionSelectDialog.this.dismiss();
            }
        });

        // set cancel
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText(params.cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, because the listener interface has no cancel callback.
                ProfessionSelectDialog.this.dismiss();
            }
        });

        // set animation
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style._ys_dialog_anim);

        // set width
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = params.context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips the search when the current item already has the wanted id. Reading the current
        // item requires the profession list to hold at least one entry.
        if (selectedId != params.professions.get(wheelView.getCurrentItem()).getId()) {
            // A linear scan for the first profession with the wanted id. For example, with ids [3,
            // 7, 9] and selectedId 7 the wheel moves to index 1. If no id matches, the wheel keeps
            // its position.
            for(int i = 0; i < params.professions.size(); i++) {
                if (selectedId == params.professions.get(i).getId()) {
                    wheelView.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Stores the id before show, so the onStart that show triggers moves the wheel to it.
     */
    public void showWithSelectedId(int selectedId) {
        this.selectedId = selectedId;
        show();
    }

    public interface OnProfessionSelectListener {
        void onProfessionSelected(ProfessionModel profession);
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

        public Builder setSelectedId(long id) {
            params.selectedId = id;
            return this;
        }

        /**
         * Appends rather than replaces, so repeated calls accumulate and duplicates are kept.
         */
        public Builder addProfessions(List<ProfessionModel> professions) {
            params.professions.addAll(professions);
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

        public Builder setListener(OnProfessionSelectListener listener) {
            params.listener = listener;
            return this;
        }

        public ProfessionSelectDialog build() {
            return new ProfessionSelectDialog(params);
        }

        public class Params {
            public Context context;
            public String content;
            /**
             * Without setSelectedId the dialog looks for a profession with id 0 and leaves the
             * wheel where it is if none has it.
             */
            public long selectedId = 0; // default value
            public List<ProfessionModel> professions = new ArrayList<>();
            public OnProfessionSelectListener listener;
            public String confirmText = "确认";
            public String cancelText = "取消";

            public Params(Context context) {
                this.context = context;
            }
        }
    }
}
