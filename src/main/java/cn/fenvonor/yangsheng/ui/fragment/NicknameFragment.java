/*
 * Collects a nickname on one survey page and passes it on through the event bus. onCreateView
 * inflates and binds the layout once and reuses it after that. The random-name text fills the
 * field from NameGenerator using the sex saved in preferences. The ok button checks the trimmed
 * text and posts it as a FieldUpdateEvent, leaving the next step to whatever handles that event.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.FieldUpdateEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.util.NameGenerator;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

/**
 * 问卷资料页：填写昵称（可随机生成），确定后以 "nick_name" 字段发到总线
 */
public class NicknameFragment extends BaseFragment{

    /**
     * Kept across onCreateView calls so the view and its two listeners are built only once.
     */
    View mFragmentView;

    @Bind(R.id.obtain_nickname_content)
    TextView title;

    @Bind(R.id.obtain_nickname_edit)
    EditText et_nickname;

    @Bind(R.id.obtain_nickname_random)
    TextView txt_randomNickname;

    @Bind(R.id.obtain_nickname_ok_btn)
    Button okBtn;

    public NicknameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView == null){
            mFragmentView = inflater.inflate(R.layout.fragment_nickname, null);
            ButterKnife.bind(this, mFragmentView);
            txt_randomNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按性别页选的性别（1 男，2 女，未选为 0）随机取名
                    int sex = (Integer) PreferencesUtils.getValue(getActivity(), "sex", 0);
                    et_nickname.setText(NameGenerator.randomFullName(sex));
                    //调整光标位置
                    et_nickname.setSelection(et_nickname.getText().length());
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming makes input of only spaces count as empty, which shows the toast
                    // instead of posting. Example: "  小明 " is posted as "小明".
                    String nickName = et_nickname.getText().toString().trim();
                    if (TextUtils.isEmpty(nickName)) {
                        YsApp.getInstance().showToast("请输入昵称");
                        return;
                    }
                    // The key "nick_name" names the field to update. This fragment does nothing
                    // further after posting.
                    BusHolder.getBus().post(new FieldUpdateEvent("nick_name", nickName));
                }
            });
        }
        return mFragmentView;
    }
}
