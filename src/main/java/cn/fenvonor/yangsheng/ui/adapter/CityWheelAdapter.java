/*
 * Supplies city names to a kankan wheel picker: getItemsCount gives the row count, treating a null
 * list as empty, and getItemText gives each row's label, the name of the CityModel at that index.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;

import cn.fenvonor.yangsheng.model.CityModel;

import java.util.List;

public class CityWheelAdapter extends kankan.wheel.widget.adapters.AbstractWheelTextAdapter {
    private List<CityModel> cities;

    public CityWheelAdapter(Context context, List<CityModel> cities) {
        super(context);
        this.cities = cities;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Any index outside 0 to size - 1 yields null instead of throwing.
        return index >= 0 && index < cities.size() ? cities.get(index).getName() : null;
    }

    @Override
    public int getItemsCount() {
        return cities == null ? 0 : cities.size();
    }
}
