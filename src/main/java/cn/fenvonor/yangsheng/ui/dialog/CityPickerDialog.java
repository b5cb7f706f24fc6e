/*
 * Shows a bottom sheet with two linked wheels: provinces, and the cities of the selected province,
 * both read from CityDatabase. The constructor loads every province name and each province's city
 * list up front. onCreate wires the wheels so that a province change reloads the city wheel, and
 * onStart preselects a city each time the dialog is shown. Confirm hands the listener the city
 * number at the two wheel positions, cancel calls onCancel, and both dismiss. Instances are made
 * only through Builder.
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
import cn.fenvonor.yangsheng.model.CityModel;
import cn.fenvonor.yangsheng.ui.adapter.CityWheelAdapter;
import cn.fenvonor.yangsheng.ui.adapter.StringWheelAdapter;
import cn.fenvonor.yangsheng.util.PreferencesUtils;
import cn.fenvonor.yangsheng.util.db.CityDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class CityPickerDialog extends Dialog {
    private WheelView provinceWheel;
    private WheelView cityWheel;

    private Builder.Params params;

    private long selectedCityId = 0;

    private CityDatabase repository;
    private List<String> provinces = new ArrayList<>();
    private Map<String, List<CityModel>> citiesByProvince = new HashMap<>();

    /**
     * Builder is the only caller. The Params object is kept as it is, not copied, so a Builder
     * setter used after build still changes this dialog.
     */
    private CityPickerDialog(Builder.Params params) {
        super(params.context, R.style._ys_custom_dialog);
        this.params = params;

        this.selectedCityId = params.cityId;

        repository = new CityDatabase(this.params.context);
        provinces = repository.getProvinceNames();
        // Cities are cached under the province index as a string ("0", "1" and so on), matching
        // the wheel positions used as keys later.
        for (int i = 0; i < provinces.size(); i++) {
            citiesByProvince.put(i + "", repository.getCities(i));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(params.context).inflate(R.layout.dialog_province_city_select, null);
        setContentView(view);

        provinceWheel = (WheelView) findViewById(R.id.id_province);
        cityWheel = (WheelView) findViewById(R.id.id_city);

        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);

        provinceWheel.setCyclic(false);
        cityWheel.setCyclic(false);

        provinceWheel.setViewAdapter(new StringWheelAdapter(params.context, provinces));

        OnWheelChangedListener changeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each province change puts in a new adapter for that province's list and resets
                // the city wheel to its first entry.
                cityWheel.setViewAdapter(new CityWheelAdapter(params.context, citiesByProvince.get(newValue + "")));
                cityWheel.setCurrentItem(0);
            }
        };

        provinceWheel.addChangingListener(changeListener);
        // Adding the listener does not fire it, so it is called once by hand to fill the city
        // wheel with province 0's cities.
        changeListener.onChanged(provinceWheel, 0, 0);

        TextView contentView = (TextView) view.findViewById(R.id.content);
        contentView.setText(params.content);

        TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        confirmView.setText(params.confirmText);
        confirmView.setOnClickListener(buttonListener);

        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        cancelView.setText(params.cancelText);
        cancelView.setOnClickListener(buttonListener);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style._ys_dialog_anim);

        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog spans the full screen width and sits at the bottom edge.
        lp.width = params.context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    /**
     * Sets the city to preselect before showing; onStart reads it on every show.
     */
    public void showForCity(long cityId) {
        this.selectedCityId = cityId;
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 默认加载城市
        String city = (String) PreferencesUtils.getValue(params.context, "city", "");
        // A positive id wins. With 0, the city name saved under the "city" preference is looked up
        // instead, so setCityId(0) with a saved name opens the wheels on that saved city.
        long cityId = selectedCityId > 0 ? selectedCityId : repository.findCityNumByMinName(city);
        int provinceId = repository.getProvinceIdByCityNum((int) cityId);
        // The province is set before the loop so that the city wheel already holds that province's
        // cities when an index is chosen. A city number not found in the list leaves the city
        // wheel untouched by the loop.
        provinceWheel.setCurrentItem(provinceId, false);
        for (int i = 0; i < citiesByProvince.get(provinceId + "").size(); i++) {
            if (repository.getCityNumAt(provinceId, i) == cityId) {
                cityWheel.setCurrentItem(i, false);
            }
        }
    }

    public interface OnCitySelectedListener {
        void onCancel();
        void onConfirm(long cityId);
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    if (params.listener != null) {
                        // The value passed on is the city number at the current province and city
                        // positions, not a list index.
                        params.listener.onConfirm(repository.getCityNumAt(provinceWheel.getCurrentItem(), cityWheel.getCurrentItem()));
                    }

                    dismiss();
                    break;

                case R.id.cancel:
                    if (params.listener != null) {
                        params.listener.onCancel();
                    }
                    dismiss();
                    break;
            }
        }
    };

    public static class Builder {
        private final Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public Builder setCityId(long cityId) {
            params.cityId = cityId;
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

        public Builder setListener(OnCitySelectedListener listener) {
            params.listener = listener;
            return this;
        }

        public CityPickerDialog build() {
            return new CityPickerDialog(params);
        }

        /**
         * Params is an inner class, so each instance is tied to the Builder that created it. Its
         * defaults give "确认" and "取消" as button texts and 0 for no preset city.
         */
        public class Params {
            // 内容
            public String content;

            // 初始化城市id
            public long cityId = 0;

            // 确认按钮的文字
            public String confirmText = "确认";

            // 取消按钮的文字
            public String cancelText = "取消";

            // 回调
            public OnCitySelectedListener listener;

            // 上下文Context
            public Context context;

            public Params(Context context) {
                this.context = context;
            }
        }
    }
}
