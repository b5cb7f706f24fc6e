/*
 * Exercises the profile screen against the test backend: each field's editor dialog and the value
 * it saves, avatar upload from the image picker, the base info screen after registering, the
 * physique result, and the survey's avatar page. Each test first logs in a fresh account, which
 * sets guid for reading the server profile and home for reaching the 我 tab. A field is either
 * seeded through edit, which sends the signed editInfo request directly, or changed through a
 * row's dialog. saved then waits until the server value and the screen text both match. Native
 * graphics mode gives real bitmap decoding for the picked images.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import cn.fenvonor.yangsheng.event.FieldUpdateEvent;
import cn.fenvonor.yangsheng.event.SurveyResultEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.ui.activity.BaseInfoActivity;
import cn.fenvonor.yangsheng.ui.activity.HomeActivity;
import cn.fenvonor.yangsheng.ui.activity.LoadingActivity;
import cn.fenvonor.yangsheng.ui.activity.PhysiqueResultActivity;
import cn.fenvonor.yangsheng.ui.activity.QuestionSurveyActivity;
import cn.fenvonor.yangsheng.ui.activity.LoginActivity;
import cn.fenvonor.yangsheng.ui.activity.PersonalInfoActivity;
import cn.fenvonor.yangsheng.ui.view.timepicker.WheelView;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.bumptech.glide.GlideReset;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okhttputils.model.HttpParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

/** J20-J28: the profile screen, its edits, the base info after registering and the physique result. */
@RunWith(YsRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Set by login; names the account whose server profile profile() reads.
     */
    private String guid;
    /**
     * The home activity built by login, kept to reach the 我 tab.
     */
    private HomeActivity home;

    @After
    public void tearDown() {
        GlideReset.tearDown();
    }

    /** Logs a new account in through the login screen; the home screen stores the cookie. */
    private void login() {
        // The tail runs from 10000000 to 99999999, so the number always has 11 digits; 12345678
        // gives 13812345678.
        String phone = "138" + (10000000 + new Random().nextInt(90000000));
        guid = Backend.server().createUser(phone, "abc123");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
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
        // Counts responses, so the wait below ends once exactly one has arrived.
        AtomicInteger done = new AtomicInteger();
        HttpParams params = new HttpParams();
        params.put("act", "editInfo");
        params.put("name", name);
        params.put("value", value);
        // One field per request, carrying the same act, name and value keys the screen uses, so
        // the server stores it as a screen edit would.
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
        // Reads the current text of the view with the given id, which must be a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PersonalInfoActivity openProfile() {
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Sex is shown as text even when unset, so a non-empty sex row shows that the profile has
        // loaded.
        Backend.await("profile", () -> !text(a, R.id.personal_info_sex).isEmpty());
        return a;
    }

    @Test
    public void profileShowsServerValues() {
        login();
        // Seeds every field through the API. Sex 2, city code 420100 and profession 3 are checked
        // below as the names they show.
        edit("nick_name", "山间明月");
        edit("sex", "2");
        edit("birthday", "1990-05-06");
        edit("city", "420100");
        edit("profession", "3");
        String avatar = Backend.server().baseUrl() + "avatars/none.png";
        edit("avatar", avatar);
        // the 我 tab's row opens the screen
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(3);
        // Page 3 is the 我 tab; idling the main looper lets the pager create its fragment, so the
        // row can be found.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.mine_personal_info_layout).performClick();
        // The row's intent is replayed into a new PersonalInfoActivity, so whatever extras it
        // carries reach the screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        // Waits on the city row, since an empty city text means the server values have not been
        // shown yet.
        Backend.await("profile", () -> !text(a, R.id.personal_info_city).isEmpty());
        assertEquals("山间明月", text(a, R.id.personal_info_nick_name));
        // No survey was taken, so physique shows the untested text and its preference holds an
        // empty string.
        assertEquals("未测试", text(a, R.id.personal_info_physique));
        assertEquals("女", text(a, R.id.personal_info_sex));
        assertEquals("1990-05-06", text(a, R.id.personal_info_birthday));
        assertEquals("武汉市", text(a, R.id.personal_info_city));
        assertEquals("医护人员", text(a, R.id.personal_info_profession));
        // The avatar is not shown as text, so its URL is checked in preferences instead.
        assertEquals(avatar, PreferencesUtils.getValue(a, "avatar", ""));
        assertEquals("", PreferencesUtils.getValue(a, "physique", null));
    }

    /** Taps a row of the profile screen and hands back the dialog it opens. */
    private static Dialog row(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling lets the click's dialog be shown before the latest dialog is read; otherwise an
        // older dialog could come back.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the server holds the value and the screen shows the text. */
    private void saved(Activity a, String field, String value, int id, String shown) {
        // Both sides must match in the same check, so a server update with a stale screen keeps
        // waiting.
        Backend.await(field, () -> profile().get(field).getAsString().equals(value)
                && text(a, id).equals(shown));
    }

    @Test
    public void nicknameIsCheckedThenSaved() {
        login();
        PersonalInfoActivity a = openProfile();
        Dialog d = row(a, R.id.personal_info_nick_name_layout);
        EditText edit = d.findViewById(R.id.edit);
        // The random button fills in a nickname of at least two characters.
        d.findViewById(R.id.random).performClick();
        assertTrue(edit.getText().length() >= 2);
        // A nickname of only blanks counts as empty and is rejected with the empty-name toast.
        edit.setText("   ");
        d.findViewById(R.id.confirm).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // A fresh dialog is opened for each attempt instead of reusing d.
        d = row(a, R.id.personal_info_nick_name_layout);
        ((EditText) d.findViewById(R.id.edit)).setText("一二三四五六七八九");
        // Nine characters are one over the limit of eight.
        d.findViewById(R.id.confirm).performClick();
        assertEquals("昵称不能超过8个字符", ShadowToast.getTextOfLatestToast());
        d = row(a, R.id.personal_info_nick_name_layout);
        ((EditText) d.findViewById(R.id.edit)).setText(" 小明 ");
        // The spaces around the name are trimmed before saving, since the server value is 小明
        // alone.
        d.findViewById(R.id.confirm).performClick();
        saved(a, "nick_name", "小明", R.id.personal_info_nick_name, "小明");
    }

    @Test
    public void genderIsSaved() {
        login();
        PersonalInfoActivity a = openProfile();
        // Unset sex shows the secret option; btn1 picks male, stored as 1.
        assertEquals("保密", text(a, R.id.personal_info_sex));
        row(a, R.id.personal_info_sex_layout).findViewById(R.id.btn1).performClick();
        saved(a, "sex", "1", R.id.personal_info_sex, "男");
    }

    @Test
    public void birthdayIsPicked() {
        login();
        PersonalInfoActivity a = openProfile();
        // The wheels start at 1930, January and day 1. So 1988 - 1930 = 58, month index 1 is
        // February, and day index 28 is the 29th, a leap day.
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
        // Sets the located city to 武汉市. With no city saved, the dialog starts there, and
        // confirming saves its code 420100.
        PreferencesUtils.putValue(YsApp.getInstance(), "city", "武汉市");
        PersonalInfoActivity a = openProfile();
        assertEquals("未填写", text(a, R.id.personal_info_city));
        row(a, R.id.personal_info_city_layout).findViewById(R.id.confirm).performClick();
        saved(a, "city", "420100", R.id.personal_info_city, "武汉市");
        // The located city changes, but the dialog now opens at the saved city's province, index
        // 16, not at the new one.
        PreferencesUtils.putValue(YsApp.getInstance(), "city", "北京");
        Dialog d = row(a, R.id.personal_info_city_layout);
        kankan.wheel.widget.WheelView province = d.findViewById(R.id.id_province);
        kankan.wheel.widget.WheelView city = d.findViewById(R.id.id_city);
        assertEquals(16, province.getCurrentItem());
        // Province 2 and city 1 give code 130200, shown as 唐山市.
        province.setCurrentItem(2);
        city.setCurrentItem(1);
        d.findViewById(R.id.confirm).performClick();
        saved(a, "city", "130200", R.id.personal_info_city, "唐山市");
    }

    @Test
    public void professionIsPickedFromTheList() {
        login();
        // Profession code 3 sits at wheel index 2, so index = code - 1, and index 9 saves code 10.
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

    /** The picker's answer: one image, a small PNG or a file that is no picture, in the cache dir. */
    private static Intent picked(String name) throws IOException {
        // Written to the app's cache dir so the screen can read the path it gets back.
        File f = new File(YsApp.getInstance().getCacheDir(), name);
        if (name.endsWith(".png")) {
            // A blank 40 by 30 RGB image that decodes as a picture.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        } else {
            // Any name not ending in .png gets plain text bytes instead of an image.
            Files.write(f.toPath(), "no picture".getBytes());
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(f.getPath()));
        // The same extra the picker returns, holding one item.
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    /** Taps the view, checks the picker opens and answers it with the file. */
    private static void pick(Activity a, View v, String file) throws IOException {
        // The tap must start the image grid picker. Its result is then handed back with the
        // picker's result code, as if the user had chosen the file.
        v.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(a).receiveResult(intent, ImagePicker.RESULT_CODE_ITEMS, picked(file));
        // Receiving the result starts the loading screen.
        assertEquals(LoadingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarIsCompressedUploadedAndSaved() throws IOException {
        login();
        PersonalInfoActivity a = openProfile();
        // A file that is not a picture is picked through the change-avatar button; after settling,
        // the server avatar is still empty, so nothing was stored.
        pick(a, a.findViewById(R.id.personal_info_change_avatar), "note.txt");
        Backend.settle();
        assertEquals("", profile().get("avatar").getAsString());
        pick(a, a.findViewById(R.id.personal_info_avatar), "face.png");
        // The URL ends in .jpg even though a PNG was picked, so the image is re-encoded before
        // upload.
        Backend.await("avatar", () -> !profile().get("avatar").getAsString().isEmpty());
        String url = profile().get("avatar").getAsString();
        assertTrue(url.endsWith(".jpg"));
        assertEquals(url, PreferencesUtils.getValue(a, "avatar", ""));
    }

    @Test
    public void baseInfoNeedsNicknameAndBirthday() throws IOException {
        login();
        BaseInfoActivity b = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        // Done with no nickname fails first; the birthday is checked only once a nickname is set.
        b.findViewById(R.id.base_info_write_done).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        b.findViewById(R.id.base_info_sex_girl).performClick();
        b.findViewById(R.id.base_info_random_nickname).performClick();
        String nick = text(b, R.id.base_info_nickname);
        b.findViewById(R.id.base_info_write_done).performClick();
        assertEquals("请填写您的生日", ShadowToast.getTextOfLatestToast());
        // 2000 - 1930 = 70, month index 0 is January, and day index 30 is the 31st.
        Dialog d = row(b, R.id.base_info_birthday);
        ((WheelView) d.findViewById(R.id.year)).setCurrentItem(2000 - 1930);
        ((WheelView) d.findViewById(R.id.month)).setCurrentItem(0);
        ((WheelView) d.findViewById(R.id.day)).setCurrentItem(30);
        d.findViewById(R.id.ok).performClick();
        assertEquals("2000-01-31", text(b, R.id.base_info_birthday));
        pick(b, b.findViewById(R.id.base_info_avatar_layout), "face.png");
        // Done is tapped only after the upload toast, so the saved profile includes the uploaded
        // avatar.
        Backend.await("upload", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        b.findViewById(R.id.base_info_write_done).performClick();
        Backend.await("save", b::isFinishing);
        JsonObject p = profile();
        assertEquals(nick, p.get("nick_name").getAsString());
        assertEquals(2, p.get("sex").getAsInt());
        assertEquals("2000-01-31", p.get("birthday").getAsString());
        // The avatar URL, the nickname and a flag marking the base info as filled are also kept in
        // preferences.
        assertEquals(PreferencesUtils.getValue(b, "avatar", ""), p.get("avatar").getAsString());
        assertEquals(nick, PreferencesUtils.getValue(b, "nickname", ""));
        assertEquals(true, PreferencesUtils.getValue(b, "register_perfect_info", false));

        BaseInfoActivity skipped = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        // Skip finishes the screen at once without saving.
        skipped.findViewById(R.id.base_info_skip).performClick();
        assertTrue(skipped.isFinishing());
    }

    /** Opens the physique result from the profile row and checks what it shows and offers. */
    private static void physiqueResult(Activity a, String name, String desc, int button) {
        a.findViewById(R.id.personal_info_physique_layout).performClick();
        // The row starts the result screen, which is built from that intent.
        PhysiqueResultActivity r = Robolectric.buildActivity(PhysiqueResultActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(desc, text(r, R.id.physique_result_desc));
        assertEquals(r.getString(button), text(r, R.id.physique_result_test));
        // The button starts the survey with the current physique name and finishes the result
        // screen.
        r.findViewById(R.id.physique_result_test).performClick();
        Intent survey = shadowOf(r).getNextStartedActivity();
        assertEquals(QuestionSurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(name, survey.getStringExtra("name"));
        assertTrue(r.isFinishing());
    }

    @Test
    public void physiqueResultOffersTestThenRetake() {
        login();
        PersonalInfoActivity a = openProfile();
        // Before any survey, the name is empty and the screen offers the first test.
        physiqueResult(a, "", a.getString(R.string.physique_none), R.string.test_physique);
        // A survey result posted on the bus updates the open profile screen once the looper idles;
        // sex 2 shows as 女.
        BusHolder.getBus().post(new SurveyResultEvent("小红", "", "2", "1995-01-02", "气虚质", "气短乏力"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("气虚质", text(a, R.id.personal_info_physique));
        assertEquals("女", text(a, R.id.personal_info_sex));
        // Now the stored physique and its description are shown, and the button offers a retake.
        physiqueResult(a, "气虚质", "气短乏力", R.string.test_again);
    }

    @Test
    public void surveyAvatarPageUploadsForTheSubmit() throws IOException {
        login();
        // An empty name starts the survey as a first test.
        QuestionSurveyActivity s = Robolectric.buildActivity(QuestionSurveyActivity.class, new Intent(
                YsApp.getInstance(), QuestionSurveyActivity.class).putExtra("name", "")).setup().get();
        ViewPager pager = (ViewPager) s.findViewById(R.id.view_pager);
        // Ten pages: the six questions, then the birthday, sex, nickname and avatar pages.
        Backend.await("questions", () -> pager.getAdapter().getCount() == 10);
        // the seed's six questions, answered as their option rows post it
        String[] options = {"1", "4", "7", "10", "12", "15"};
        // Keys run from questions[1] to questions[6], one value for each.
        for (int i = 0; i < options.length; i++) {
            BusHolder.getBus().post(new FieldUpdateEvent("questions[" + (i + 1) + "]", options[i]));
        }
        // Idling delivers the posted answers and the page moves before the next taps.
        shadowOf(Looper.getMainLooper()).idle();
        s.findViewById(R.id.obtain_birthday_ok_btn).performClick();
        s.findViewById(R.id.fragment_sex_girl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        s.findViewById(R.id.obtain_nickname_random).performClick();
        s.findViewById(R.id.obtain_nickname_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 9 is the avatar page, the last of the ten.
        assertEquals(9, pager.getCurrentItem());
        pick(s, s.findViewById(R.id.obtain_avatar_submit_avatar), "face.png");
        Backend.await("upload", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Read before submitting, so the submitted avatar can be compared with this uploaded URL.
        String url = (String) PreferencesUtils.getValue(s, "avatar", "");
        s.findViewById(R.id.obtain_avatar_ok_btn).performClick();
        // A non-empty symptoms field shows that the survey submit reached the server.
        Backend.await("survey", () -> !profile().get("symptoms").getAsString().isEmpty());
        assertEquals(url, profile().get("avatar").getAsString());
        assertEquals(2, profile().get("sex").getAsInt());
    }
}
