/*
 * Drives the account screens against the server YsRunner shares across tests: phone and
 * third-party login, SMS codes, registration, password reset, phone change, account binding,
 * logout and cache clearing. start launches a screen and records its controller so tearDown can
 * destroy it. open taps a view and starts exactly the screen named in the intent the tap produced,
 * so each test follows the path a user takes. Backend.await polls for a condition such as a toast,
 * a finished screen or a server log line. Server records read back by phone or guid show what was
 * stored, and preferences hold the guid and login cookie that the asserts inspect.
 */
package cn.fenvonor.yangsheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.fenvonor.yangsheng.Backend;
import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.YsRunner;
import cn.fenvonor.yangsheng.event.LoginStateEvent;
import cn.fenvonor.yangsheng.event.PhoneChangedEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.ui.activity.*;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideReset;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** J10-J19: log in (phone, third party), SMS code, register, reset password, account settings, phone, bindings, logout, cache. */
@RunWith(YsRunner.class)
public class AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every screen this test started, in start order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Walking the list backwards destroys screens opened later before the screens that opened
        // them.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        GlideReset.tearDown();
        // the next test's shadows reach a new platform stand-in, not this one's
        ReflectionHelpers.setStaticField(UMShareAPI.class, "sInstance", null);
    }

    /**
     * An eleven-digit number: 138 followed by eight zero-padded random digits, so nextInt
     * returning 4521 gives 13800004521. A fresh number lets each test create its own user on the
     * shared server.
     */
    private static String newPhone() {
        return "138" + String.format("%08d", new Random().nextInt(100000000));
    }

    /**
     * setup runs the screen from create through visible, and the controller is kept so tearDown
     * can destroy it.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Taps the view, then starts the screen that the tap opened. */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        // getNextStartedActivity takes the intent recorded by the tap. The assert fails if the tap
        // opened a different screen, and a tap that opened none leaves next null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Sets the text in one call, so text listeners on the view see a single change rather than
     * separate keystrokes.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Passes as soon as the latest toast has this exact text, including when an earlier toast with
     * the same text is still the latest.
     */
    private static void awaitToast(String text) {
        Backend.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks the server for a code of the type and reads it from the SMS line in its log. */
    private static String code(Activity a, int button, String phone, int type) {
        click(a, button);
        // The prefix fixes both phone and type, so a code for another number or another type is
        // never picked up.
        String head = "SMS " + phone + " type=" + type + " code=";
        Backend.await("sms", () -> Backend.server().log().stream().anyMatch(l -> l.startsWith(head)));
        // Waiting for the button to become disabled means the countdown has started, so callers
        // can read the button's text right away.
        Backend.await("countdown", () -> !a.findViewById(button).isEnabled());
        // reduce keeps the last matching line, so after a resend the newest code is returned.
        return Backend.server().log().stream().filter(l -> l.startsWith(head)).reduce((x, y) -> y).get()
                .substring(head.length());
    }

    /**
     * Preferences are read as Strings, with the empty string standing for unset.
     */
    private String pref(String key) {
        return (String) PreferencesUtils.getValue(app, key, "");
    }

    /** The home, then 账户设置 from the 我 tab, logged in through LoginActivity when phone is given. */
    private AccountSettingActivity settings(String phone, String password) {
        start(HomeActivity.class, null);
        AccountSettingActivity settings = start(AccountSettingActivity.class, null);
        if (phone != null) {
            LoginActivity login = open(settings, R.id.account_setting_existing_account, LoginActivity.class);
            type(login, R.id.login_username, phone);
            type(login, R.id.login_password, password);
            click(login, R.id.login_btn);
            Backend.await("login", login::isFinishing);
        }
        return settings;
    }

    @Test
    public void loginWithPhoneKeepsGuidAndCookieAndShowsPhone() {
        String phone = newPhone();
        String guid = Backend.server().createUser(phone, "abc123");
        AccountSettingActivity settings = settings(null, null);
        // Before any login, the logged-out layout is visible.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.account_setting_unlogin_layout).getVisibility());
        LoginActivity login = open(settings, R.id.account_setting_existing_account, LoginActivity.class);
        type(login, R.id.login_username, phone);
        click(login, R.id.login_btn);
        awaitToast("请输入密码");
        type(login, R.id.login_password, "abc999");
        click(login, R.id.login_btn);
        // A wrong password produces this toast and leaves the login screen open.
        awaitToast("用户名或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.login_password, "abc123");
        click(login, R.id.login_btn);
        Backend.await("login", login::isFinishing);
        // The stored guid is the one the server returned when this user was created.
        assertEquals(guid, pref("_Guid"));
        assertFalse(pref("login_cookie").isEmpty());
        // the refresh after login asks the server for the phone with the new cookie
        Backend.await("phone", () -> ("已登录:" + phone).equals(text(settings, R.id.account_setting_phone)));
        assertEquals("修改手机号", text(settings, R.id.account_setting_change_phone_btn));
        assertEquals(View.GONE, settings.findViewById(R.id.account_setting_unlogin_layout).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.account_setting_logout).getVisibility());
        // the cookie alone names the user: without the guid the server still answers with the phone
        PreferencesUtils.removeValue(app, "_Guid");
        // Clearing the phone text before posting PhoneChangedEvent means the await below can only
        // pass once the screen has filled it in again.
        type(settings, R.id.account_setting_phone, "");
        BusHolder.getBus().post(new PhoneChangedEvent());
        Backend.await("phone again", () -> ("已登录:" + phone).equals(text(settings, R.id.account_setting_phone)));
    }

    @Test
    public void settingsWithALoginTheServerNoLongerKnowsStayOpen() {
        // Waits until the app has stored a guid, then removes it and stores a session the server
        // does not know. The settings screen must show the toast and stay open.
        Backend.await("guid", () -> !pref("_Guid").isEmpty());
        PreferencesUtils.removeValue(app, "_Guid");
        PreferencesUtils.putValue(app, "login_cookie", "ys_session=gone");
        AccountSettingActivity settings = start(AccountSettingActivity.class, null);
        awaitToast("请先登录");
        assertEquals("修改手机号", text(settings, R.id.account_setting_change_phone_btn));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void weChatLoginCreatesTheUserFromThePlatformProfile() {
        // No shadow is installed here, so the WeChat row completes a login. The server then holds
        // the nick name and sex value checked below, taken from the platform profile.
        start(HomeActivity.class, null);
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.wechat_login_layout);
        Backend.await("login", login::isFinishing);
        assertFalse(pref("login_cookie").isEmpty());
        assertEquals("微信用户", Backend.server().profile(pref("_Guid")).get("nick_name").getAsString());
        assertEquals(1, Backend.server().profile(pref("_Guid")).get("sex").getAsInt());
    }

    /** The platform fails to hand over the QQ profile and the user cancels WeChat's. */
    @Implements(UMShareAPI.class)
    public static class ShadowFailingProfile {
        @Implementation
        public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
            // QQ gets onError and every other platform gets onCancel, each with 2 as the second
            // argument.
            if (platform == SHARE_MEDIA.QQ) {
                listener.onError(platform, 2, new IllegalStateException("no profile"));
            } else {
                listener.onCancel(platform, 2);
            }
        }
    }

    @Test
    @Config(shadows = ShadowFailingProfile.class)
    public void rowsWorkAgainAfterProfileErrorOrCancel() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.qq_login_layout);
        awaitToast("登录失败");
        click(login, R.id.wechat_login_layout);
        awaitToast("取消登录");
        // After both the error and the cancel, the rows keep their click listeners, the screen
        // stays open and no cookie is stored.
        assertTrue(login.findViewById(R.id.qq_login_layout).hasOnClickListeners());
        assertTrue(login.findViewById(R.id.wechat_login_layout).hasOnClickListeners());
        assertFalse(login.isFinishing());
        assertTrue(pref("login_cookie").isEmpty());
    }

    /** A new QQ user whose profile carries no gender. */
    @Implements(UMShareAPI.class)
    public static class ShadowProfileWithoutGender {
        @Implementation
        public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
            // OAuth completes with only an openid, and the profile below carries only a screen
            // name, so the app finds no gender key.
            listener.onComplete(platform, 0, Collections.singletonMap("openid", "qq-without-gender"));
        }

        @Implementation
        public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
            listener.onComplete(platform, 2, Collections.singletonMap("screen_name", "QQ用户"));
        }
    }

    @Test
    @Config(shadows = ShadowProfileWithoutGender.class)
    public void qqLoginWithoutGenderLogsInAsUnknownSex() {
        start(HomeActivity.class, null);
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.qq_login_layout);
        Backend.await("login", login::isFinishing);
        // A profile without gender leaves the server record with sex 0.
        assertEquals(0, Backend.server().profile(pref("_Guid")).get("sex").getAsInt());
    }

    @Test
    public void registerWithSmsCodeLogsInAndAsksForBaseInfo() {
        start(HomeActivity.class, null);
        RegisterActivity reg = start(RegisterActivity.class, null);
        // 12345678901 is rejected with the format toast, and only then is a valid number typed.
        type(reg, R.id.register_telephone, "12345678901");
        click(reg, R.id.send_identifying_code);
        awaitToast("请检查手机号码格式");
        String phone = newPhone();
        type(reg, R.id.register_telephone, phone);
        // The code is read from the server's log line for type 1, the type this screen requests.
        String code = code(reg, R.id.send_identifying_code, phone, 1);
        assertEquals("60秒后重新获取", text(reg, R.id.send_identifying_code));

        type(reg, R.id.register_identifying_code, code);
        type(reg, R.id.register_password, "abc123");
        type(reg, R.id.register_repeat_password, "abc12");
        click(reg, R.id.register_btn);
        awaitToast("两次输入的密码不一致");
        type(reg, R.id.register_repeat_password, "abc123");
        // The first click on register_agree clears the agreement, so the next submit is refused
        // with the toast. The second click sets it again.
        click(reg, R.id.register_agree);
        click(reg, R.id.register_btn);
        awaitToast("请勾选同意养生APP使用协议");
        click(reg, R.id.register_agree);
        click(reg, R.id.register_btn);
        Backend.await("register", reg::isFinishing);
        // A successful registration finishes the screen and opens BaseInfoActivity.
        assertEquals(BaseInfoActivity.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        // The stored guid must match the server record found by the new phone number.
        assertEquals(Backend.server().profile(phone).get("guid").getAsString(), pref("_Guid"));
        assertFalse(pref("login_cookie").isEmpty());
    }

    @Test
    public void resetPasswordWithCodeThenLogInWithIt() {
        String phone = newPhone();
        Backend.server().createUser(phone, "old123");
        LoginActivity login = start(LoginActivity.class, null);
        RetrievePasswordActivity reset = open(login, R.id.forget_password, RetrievePasswordActivity.class);
        type(reset, R.id.retrieve_password_telephone, phone);
        String code = code(reset, R.id.retrieve_password_send_identifying_code, phone, 3);
        type(reset, R.id.retrieve_password_identifying_code, code);
        type(reset, R.id.retrieve_password_new_password, "new456");
        type(reset, R.id.retrieve_password_repeat_password, "new456");
        // the new password edited after the repeat no longer matches it: the screen says so, sending nothing
        type(reset, R.id.retrieve_password_new_password, "new789");
        // No await here: the mismatch toast must already be the latest toast when the click
        // returns.
        click(reset, R.id.retrieve_password_resetting_password);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.retrieve_password_new_password, "new456");
        click(reset, R.id.retrieve_password_resetting_password);
        Backend.await("reset", reset::isFinishing);

        // The login screen that opened the reset screen is still open, and it now logs in with the
        // new password.
        type(login, R.id.login_username, phone);
        type(login, R.id.login_password, "new456");
        click(login, R.id.login_btn);
        Backend.await("login", login::isFinishing);
    }

    @Test
    public void changePhoneWithCodeUpdatesServerAndSettings() {
        String phone = newPhone();
        String guid = Backend.server().createUser(phone, "abc123");
        AccountSettingActivity settings = settings(phone, "abc123");
        Backend.await("phone", () -> ("已登录:" + phone).equals(text(settings, R.id.account_setting_phone)));
        ChangePhoneActivity change = open(settings, R.id.account_setting_change_phone_btn, ChangePhoneActivity.class);
        String next = newPhone();
        type(change, R.id.change_phone_telephone, next);
        // The type 2 code is requested for the new number, not the old one.
        type(change, R.id.change_phone_identifying_code, code(change, R.id.change_phone_send_identifying_code, next, 2));
        click(change, R.id.change_phone_submit_btn);
        awaitToast("手机号修改成功");
        assertTrue(change.isFinishing());
        // The server record under the same guid now holds the new number, and the settings screen,
        // still open, updates to show it.
        assertEquals(next, Backend.server().profile(guid).get("mobile").getAsString());
        Backend.await("new phone", () -> ("已登录:" + next).equals(text(settings, R.id.account_setting_phone)));
    }

    @Test
    public void qqUserWithoutPhoneUnbindsAndBindsQq() {
        AccountSettingActivity settings = settings(null, null);
        LoginActivity login = open(settings, R.id.account_setting_existing_account, LoginActivity.class);
        click(login, R.id.qq_login_layout);
        Backend.await("login", login::isFinishing);
        // This QQ login leaves a user without a phone, so the button reads 绑定手机号 and the phone
        // line is invisible.
        Backend.await("bind phone", () -> "绑定手机号".equals(text(settings, R.id.account_setting_change_phone_btn)));
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.account_setting_phone).getVisibility());

        BindingAccountActivity binding = open(settings, R.id.account_setting_binding_account, BindingAccountActivity.class);
        // Each tap on the QQ row flips its label between 解除绑定 and 立刻绑定 once the server answers.
        // Waiting for each label before the next tap keeps requests from overlapping.
        Backend.await("bound", () -> "解除绑定".equals(text(binding, R.id.binding_account_qq)));
        click(binding, R.id.binding_account_qq);
        Backend.await("unbound", () -> "立刻绑定".equals(text(binding, R.id.binding_account_qq)));
        click(binding, R.id.binding_account_qq);
        Backend.await("bound again", () -> "解除绑定".equals(text(binding, R.id.binding_account_qq)));
    }

    @Test
    public void logoutDropsCookieKeepsGuidAndTellsTheApp() {
        String phone = newPhone();
        String guid = Backend.server().createUser(phone, "abc123");
        AccountSettingActivity settings = settings(phone, "abc123");
        List<Boolean> states = new ArrayList<>();
        EventSubscriber listener = new EventSubscriber() {
            public void onEvent(LoginStateEvent event) {
                states.add(event.isLoggedIn());
            }
        };
        // The subscriber is registered after login, so only the logout's event is recorded.
        listener.register();
        Backend.await("phone", () -> ("已登录:" + phone).equals(text(settings, R.id.account_setting_phone)));
        click(settings, R.id.account_setting_logout);
        // The subscriber is unregistered right after the click, so the assert shows that the
        // logout event was delivered during the click itself.
        listener.unregister();
        assertEquals(List.of(false), states);
        assertTrue(pref("login_cookie").isEmpty());
        // Logout clears the cookie but keeps the guid.
        assertEquals(guid, pref("_Guid"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.account_setting_unlogin_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.account_setting_login_layout).getVisibility());
    }

    @Test
    public void cacheSizeShownThenCleared() throws Exception {
        // 2048 bytes in Glide's photo cache directory show as 2.0KB. After clearing, the size
        // reads 0.0B, and a second clear produces the toast for an empty cache.
        Files.write(new File(Glide.getPhotoCacheDir(app), "photo").toPath(), new byte[2048]);
        AccountSettingActivity settings = start(AccountSettingActivity.class, null);
        assertEquals("2.0KB", text(settings, R.id.account_setting_clean_cache_value));
        click(settings, R.id.account_setting_clean_cache);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0B", text(settings, R.id.account_setting_clean_cache_value));
        click(settings, R.id.account_setting_clean_cache);
        assertEquals("目前还没有缓存哦", ShadowToast.getTextOfLatestToast());
    }
}
