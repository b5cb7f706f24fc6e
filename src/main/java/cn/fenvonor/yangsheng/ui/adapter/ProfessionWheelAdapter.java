/*
 * Supplies profession names to a kankan wheel picker: getItemsCount gives the row count, treating
 * a null list as empty, and getItemText gives each row's label, the name of the ProfessionModel at
 * that index.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;

import cn.fenvonor.yangsheng.model.ProfessionModel;

import java.util.List;

public class ProfessionWheelAdapter extends kankan.wheel.widget.adapters.AbstractWheelTextAdapter {
    private List<ProfessionModel> professions;

    public ProfessionWheelAdapter(Context context, List<ProfessionModel> professions) {
        super(context);
        this.professions = professions;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // An index below zero or at or past the list size returns null, so the wheel gets no label
        // for it.
        return index >= 0 && index < professions.size() ? professions.get(index).getName() : null;
    }

    @Override
    public int getItemsCount() {
        return professions == null ? 0 : professions.size();
    }
}
