/*
 * Feeds a plain list of strings to a kankan wheel picker, with each string as a row label; a null
 * list gives zero rows.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;

import java.util.List;

public class StringWheelAdapter extends kankan.wheel.widget.adapters.AbstractWheelTextAdapter {
    private List<String> items;

    public StringWheelAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Out-of-range indexes return null.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }
}
