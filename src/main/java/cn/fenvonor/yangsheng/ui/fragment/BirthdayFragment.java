/*
 * Shows a date picker built by TimePickerHelper. The ok button reads the current selection,
 * formats it and posts it as a FieldUpdateEvent named "birthday". The view and the picker are
 * created once and reused on later onCreateView calls.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.FieldUpdateEvent;
import cn.fenvonor.yangsheng.ui.view.timepicker.TimePickerHelper;

public class BirthdayFragment extends BaseFragment{

    View mFragmentView;

    @Bind(R.id.obtain_birthday_content)
    TextView title;

    @Bind(R.id.obtain_birthday_date_view)
    LinearLayout dateViewLayout;

    @Bind(R.id.obtain_birthday_ok_btn)
    Button okBtn;

    private TimePickerHelper timePickerShow;
    private String birthday = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and builds the picker; later calls return the cached view.
        if (mFragmentView == null){
            mFragmentView = inflater.inflate(R.layout.fragment_birthday, null);
            ButterKnife.bind(this, mFragmentView);
            timePickerShow = new TimePickerHelper(getActivity());
            // The picker view is created with the "yyyy-MM-dd" pattern and added to the date
            // container.
            dateViewLayout.addView(timePickerShow.createView("", "yyyy-MM-dd"));
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilt from the picker on each tap, so the posted value always reflects the
                    // current selection; the initial empty string is never posted.
                    birthday = timePickerShow.formatSelected("-", "-", "", "", "", "");
                    BusHolder.getBus().post(new FieldUpdateEvent("birthday", birthday));
                }
            });

        }
        return mFragmentView;
    }
}
