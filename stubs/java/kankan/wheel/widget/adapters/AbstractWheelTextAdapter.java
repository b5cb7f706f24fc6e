/*
 * Replacement for the android-wheel (kankan) library (not served by any registry), written from
 * the app's calls. A subclass gives the number of items and the text of each; the adapter makes
 * the centred TextView that a WheelView shows for an item.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    private static final int TEXT_SIZE_SP = 18;
    private static final int TEXT_PADDING_DP = 10;

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The view of item index, reusing convertView when one is given. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setTextColor(Color.parseColor("#FF333333"));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            int padding = (int) (TEXT_PADDING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
            view.setPadding(0, padding, 0, padding);
        }
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        return view;
    }
}
