/*
 * Shows a gender choice with a boy and a girl option. A tap stores the choice in preferences under
 * the key "sex" and posts a FieldUpdateEvent with the same key and the value as text, so the boy
 * option sends "1". The view is inflated and bound only on the first onCreateView and returned
 * as-is afterwards, so the click listeners are attached once per instance.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.event.FieldUpdateEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

public class GenderFragment extends BaseFragment{

    @Bind(R.id.fragment_sex_content)
    TextView tv_content;
    @Bind(R.id.fragment_sex_boy)
    TextView tv_boy;
    @Bind(R.id.fragment_sex_girl)
    TextView tv_girl;
    View mFragmentView;

    /**
     * Becomes 1 after a tap on tv_boy and 2 after a tap on tv_girl. It stays 0 until either is
     * tapped and is not read back from preferences.
     */
    private int sex;
    public GenderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView == null){
            mFragmentView = inflater.inflate(R.layout.fragment_sex,null);
            ButterKnife.bind(this,mFragmentView);
            tv_boy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sex = 1;
                    // The preference is written before the event is posted, so a subscriber
                    // reading "sex" from preferences already sees the new value.
                    PreferencesUtils.putValue(getActivity(),"sex",sex);
                    BusHolder.getBus().post(new FieldUpdateEvent("sex",sex+""));
                }
            });

            tv_girl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sex = 2;
                    PreferencesUtils.putValue(getActivity(),"sex",sex);
                    BusHolder.getBus().post(new FieldUpdateEvent("sex",sex+""));
                }
            });
        }
        return mFragmentView;
    }
}
