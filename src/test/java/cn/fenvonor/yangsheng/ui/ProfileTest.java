package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.model.Guid;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.ui.activity.HomeActivity;
import cn.fenvonor.yangsheng.ui.activity.LoginActivity;
import cn.fenvonor.yangsheng.ui.activity.PersonalInfoActivity;
import cn.fenvonor.yangsheng.ui.view.timepicker.WheelView;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.bumptech.glide.GlideReset;
import com.google.gson.JsonObject;
import com.lzy.okhttputils.model.HttpParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

/** J20-J28: the profile screen, its edits, the base info after registering and the physique result. */
@RunWith(YsRunner.class)
public class ProfileTest {

    private String guid;

    @After
    public void tearDown() {
        GlideReset.tearDown();
    }

    /** Logs a new account in through the login screen; the home screen stores the cookie. */
    private void login() {
        String phone = "138" + (10000000 + new Random().nextInt(90000000));
        guid = Backend.server().createUser(phone, "abc123");
        Robolectric.buildActivity(HomeActivity.class).setup();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        Backend.await("login", () -> !TextUtils.isEmpty(YsApp.getInstance().getLoginCookie()));
    }

    private JsonObject profile() {
        return Backend.server().profile(guid);
    }

    /** Saves one field the way the profile screen does. */
    private void edit(String name, String value) {
        AtomicInteger done = new AtomicInteger();
        HttpParams params = new HttpParams();
        params.put("act", "editInfo");
        params.put("name", name);
        params.put("value", value);
        ApiClient.putSigned(this, new ApiClient.UrlBuilder("/users/1").build(), params,
                new JsonCallback<Guid>(true, true, Guid.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Guid g, Request request, Response response) {
                        done.incrementAndGet();
                    }
                });
        Backend.await(name, () -> done.get() == 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PersonalInfoActivity openProfile() {
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Backend.await("profile", () -> !text(a, R.id.personal_info_sex).isEmpty());
        return a;
    }

    @Test
    public void profileShowsServerValues() {
        login();
        edit("nick_name", "山间明月");
        edit("sex", "2");
        edit("birthday", "1990-05-06");
        edit("city", "420100");
        edit("profession", "3");
        PersonalInfoActivity a = openProfile();
        assertEquals("山间明月", text(a, R.id.personal_info_nick_name));
        assertEquals("未测试", text(a, R.id.personal_info_physique));
        assertEquals("女", text(a, R.id.personal_info_sex));
        assertEquals("1990-05-06", text(a, R.id.personal_info_birthday));
        assertEquals("武汉市", text(a, R.id.personal_info_city));
        assertEquals("医护人员", text(a, R.id.personal_info_profession));
    }

    /** Taps a row of the profile screen and hands back the dialog it opens. */
    private static Dialog row(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the server holds the value and the screen shows the text. */
    private void saved(Activity a, String field, String value, int id, String shown) {
        Backend.await(field, () -> profile().get(field).getAsString().equals(value)
                && text(a, id).equals(shown));
    }

    @Test
    public void nicknameIsCheckedThenSaved() {
        login();
        PersonalInfoActivity a = openProfile();
        Dialog d = row(a, R.id.personal_info_nick_name_layout);
        EditText edit = d.findViewById(R.id.edit);
        d.findViewById(R.id.random).performClick();
        assertTrue(edit.getText().length() >= 2);
        edit.setText("   ");
        d.findViewById(R.id.confirm).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        d = row(a, R.id.personal_info_nick_name_layout);
        ((EditText) d.findViewById(R.id.edit)).setText("一二三四五六七八九");
        d.findViewById(R.id.confirm).performClick();
        assertEquals("昵称不能超过8个字符", ShadowToast.getTextOfLatestToast());
        d = row(a, R.id.personal_info_nick_name_layout);
        ((EditText) d.findViewById(R.id.edit)).setText(" 小明 ");
        d.findViewById(R.id.confirm).performClick();
        saved(a, "nick_name", "小明", R.id.personal_info_nick_name, "小明");
    }

    @Test
    public void genderIsSaved() {
        login();
        PersonalInfoActivity a = openProfile();
        assertEquals("保密", text(a, R.id.personal_info_sex));
        row(a, R.id.personal_info_sex_layout).findViewById(R.id.btn1).performClick();
        saved(a, "sex", "1", R.id.personal_info_sex, "男");
    }

    @Test
    public void birthdayIsPicked() {
        login();
        PersonalInfoActivity a = openProfile();
        Dialog d = row(a, R.id.personal_info_birthday_layout);
        ((WheelView) d.findViewById(R.id.year)).setCurrentItem(1988 - 1930);
        ((WheelView) d.findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) d.findViewById(R.id.day)).setCurrentItem(28);
        d.findViewById(R.id.ok).performClick();
        saved(a, "birthday", "1988-02-29", R.id.personal_info_birthday, "1988-02-29");
    }

    @Test
    public void cityStartsAtLocatedCityThenCurrent() {
        login();
        PreferencesUtils.putValue(YsApp.getInstance(), "city", "武汉市");
        PersonalInfoActivity a = openProfile();
        assertEquals("未填写", text(a, R.id.personal_info_city));
        row(a, R.id.personal_info_city_layout).findViewById(R.id.confirm).performClick();
        saved(a, "city", "420100", R.id.personal_info_city, "武汉市");
        PreferencesUtils.putValue(YsApp.getInstance(), "city", "北京");
        Dialog d = row(a, R.id.personal_info_city_layout);
        kankan.wheel.widget.WheelView province = d.findViewById(R.id.id_province);
        kankan.wheel.widget.WheelView city = d.findViewById(R.id.id_city);
        assertEquals(16, province.getCurrentItem());
        province.setCurrentItem(2);
        city.setCurrentItem(1);
        d.findViewById(R.id.confirm).performClick();
        saved(a, "city", "130200", R.id.personal_info_city, "唐山市");
    }

    @Test
    public void professionIsPickedFromTheList() {
        login();
        edit("profession", "3");
        PersonalInfoActivity a = openProfile();
        assertEquals("医护人员", text(a, R.id.personal_info_profession));
        Dialog d = row(a, R.id.personal_info_profession_layout);
        kankan.wheel.widget.WheelView wheel = d.findViewById(R.id.profession_selector);
        assertEquals(2, wheel.getCurrentItem());
        wheel.setCurrentItem(9);
        d.findViewById(R.id.confirm).performClick();
        saved(a, "profession", "10", R.id.personal_info_profession, "IT从业者");
    }
}
