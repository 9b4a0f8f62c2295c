/*
 * Robolectric tests for the settings screen and the flows it opens, each run against a fresh API
 * server. The notification switches are tapped with synthetic touches and checked in three places:
 * the config preferences, the AppConfig flags and the push notification builder's defaults.
 * Choosing a language must store it, switch the locale and restart the app at the splash. The
 * password change, the password reset by SMS code and the mobile rebind each go through their
 * screens and are proven by logging in through the API.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import lww.wecircle.R;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.view.SlideButton;
import lww.wecircle.view.YesOrNoDialog;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.api.ApiServer;

/** Settings: the push switches, the language, changing and resetting the password, changing the bound mobile. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Kept so tests can ask this server for the SMS code it issued to a number.
     */
    private ApiServer api;

    @Before
    public void server() throws Exception {
        // Runs before every test, so no account or setting carries over between tests.
        api = Servers.api();
    }

    /**
     * Waits until the screen has queued an activity start and then takes it. This is needed where
     * the start only happens after an asynchronous server reply.
     */
    private static Intent next(final Activity a) throws Exception {
        Servers.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns only the response's "code" field. The tests expect "0" for an accepted login; each
     * refusal case has its own non-zero code.
     */
    private static String login(String mobile, String pwd) throws Exception {
        return new JSONObject(Servers.post("/Api/UserLogin/LocalLogin", "mobile=" + mobile + "&password=" + pwd)).getString("code");
    }

    private static MySettingActivity settings() throws Exception {
        return Robolectric.buildActivity(MySettingActivity.class).setup().get();
    }

    /**
     * A down at (5, 5) followed 50 ms later by an up at the same spot counts as a tap on the
     * SlideButton. The method returns the toggle state after the tap, so true means the switch is
     * now on.
     */
    private static boolean tap(Activity a, int id) {
        SlideButton b = (SlideButton) a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        return b.getToggleState();
    }

    @Test
    public void switchesKeepTheSettingAppConfigAndPushBuilderInStep() throws Exception {
        Servers.signUp("Ann");
        MySettingActivity s = settings();
        SharedPreferences config = App.getInstance().getConfigPrefs();
        assertFalse(tap(s, R.id.img_notice_sound));
        // The getBoolean default is the opposite of the expected value, so the assertion also
        // fails if the key was never written.
        assertFalse(config.getBoolean("flag_sound_turn", true) || AppConfig.isSoundOn);
        // Traced through this test, the builder's defaults are DEFAULT_LIGHTS plus DEFAULT_SOUND
        // and DEFAULT_VIBRATE for whichever of the two switches is on. With sound off and vibrate
        // on this gives DEFAULT_VIBRATE | DEFAULT_LIGHTS.
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS,
                JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
        assertFalse(tap(s, R.id.img_notice_vibrate));
        assertFalse(config.getBoolean("flag_msgvibrate_turn", true) || AppConfig.isVibrateOn);
        assertEquals(Notification.DEFAULT_LIGHTS, JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
        // Sound goes back on while vibrate stays off, so the expected defaults become
        // DEFAULT_SOUND | DEFAULT_LIGHTS.
        assertTrue(tap(s, R.id.img_notice_sound));
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS,
                JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
        assertTrue(tap(s, R.id.img_contact_on)); // off until turned on
        assertTrue(config.getBoolean("flag_contact_turn", false) && AppConfig.isContactOn);
        assertFalse(tap(s, R.id.img_strangermsg_on));
        assertFalse(config.getBoolean("flag_stranger_turn", true) || AppConfig.isStrangerMsgOn);
    }

    private static int iconOf(Activity a, int id) {
        // Identifies the image by the drawable resource it was inflated from, not by comparing
        // bitmaps.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The change-password button's word and the vibrate switch's word beside it. */
    private static String words(Activity s) {
        // The vibrate switch's label is taken as the first child of the switch's parent, so this
        // depends on the label coming first in that layout.
        View vibrate = ((ViewGroup) s.findViewById(R.id.img_notice_vibrate).getParent()).getChildAt(0);
        return ((TextView) s.findViewById(R.id.btn_modpwd)).getText() + " / " + ((TextView) vibrate).getText();
    }

    /** Picks a language in the screen the settings open (its rows show each language's name), confirms it, and checks the restart. */
    private static void choose(int row, String language) throws Exception {
        MySettingActivity s = settings();
        s.findViewById(R.id.language).performClick();
        // Opens the language screen with the exact intent the settings queued.
        LanguageActivity l = Robolectric.buildActivity(LanguageActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        // Before the click, jt2 must show the checked box when the target language is "0", and jt1
        // for any other target.
        assertEquals(R.drawable.checkbox_checked, iconOf(l, "0".equals(language) ? R.id.jt2 : R.id.jt1));
        // Both calls expect this same text even though the locale differs between them, so each
        // language's name must stay in its own script in every locale.
        assertEquals("简体中文 English", ((TextView) l.findViewById(R.id.zh_cn)).getText() + " " + ((TextView) l.findViewById(R.id.en_rus)).getText());
        l.findViewById(row).performClick();
        ((YesOrNoDialog) ShadowDialog.getLatestDialog()).getContentView().findViewById(R.id.yes).performClick();
        assertEquals(language, App.getLanguage());
        // The restart is started from the application, not from either screen.
        // FLAG_ACTIVITY_CLEAR_TASK drops the old stack, which is why both screens must also be
        // finishing.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(elvotoWelcome.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(l.isFinishing() && s.isFinishing());
    }

    @Test
    public void chosenLanguageIsStoredChangesTheTextsAndTheAppRestartsFromTheSplash() throws Exception {
        Servers.signUp("Ann");
        choose(R.id.zh_cn, "0");
        assertEquals("zh", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        // Screens are built fresh after the change, so their texts come from resources resolved in
        // the new locale.
        assertEquals("设置", ((TextView) settings().findViewById(R.id.titletext)).getText().toString());
        assertEquals("修改密码 / 振动", words(settings()));
        final MyCirclesListActivity mine = Robolectric.buildActivity(MyCirclesListActivity.class).setup().get();
        // The circle collections load asynchronously, so the test waits until the list is filled
        // before searching it.
        Servers.await(() -> !mine.collections.isEmpty());
        // indexOf finds the entry equal to Circollection(0, "", 0). Its name must match
        // R.string.not_circollection in the current locale.
        assertEquals(mine.getString(R.string.not_circollection), mine.collections.get(mine.collections.indexOf(new Circollection(0, "", 0))).name);
        choose(R.id.en_rus, "1");
        assertEquals("en", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        assertEquals("Settings", ((TextView) settings().findViewById(R.id.titletext)).getText().toString());
        assertEquals("Change password / Vibrate", words(settings()));
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        String mobile = Servers.signUp("Ann").getString("mobile");
        MySettingActivity s = settings();
        s.findViewById(R.id.btn_modpwd).performClick();
        final modpwdActivity m = Robolectric.buildActivity(modpwdActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        type(m, R.id.et_oldpwd, "secret1");
        type(m, R.id.et_newpwd, "secret9");
        type(m, R.id.et_newpwd_confirm, "secret8");
        m.findViewById(R.id.btn_go).performClick();
        // A mismatched confirmation gives the local mismatch toast, and it is asserted right away.
        assertEquals(m.getString(R.string.pwdnotmatch_usercenter), ShadowToast.getTextOfLatestToast());

        type(m, R.id.et_oldpwd, "secret2");
        type(m, R.id.et_newpwd_confirm, "secret9");
        m.findViewById(R.id.btn_go).performClick();
        // This toast text is asserted as a literal English string, matched exactly.
        Servers.await(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong old password the screen must stay open so the user can retry.
        assertFalse(m.isFinishing());

        type(m, R.id.et_oldpwd, "secret1");
        m.findViewById(R.id.btn_go).performClick();
        Servers.await(m::isFinishing);
        assertEquals(m.getString(R.string.modpwdsuss_usercenter), ShadowToast.getTextOfLatestToast());
        // The new password logs in with code "0", and the old one is refused with "2404".
        assertEquals("0", login(mobile, "secret9"));
        assertEquals("2404", login(mobile, "secret1"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String mobile = Servers.signUp("Ann").getString("mobile");
        // Logging out starts a screen from the application; the next line takes that start off the
        // queue.
        App.getInstance().logout();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the login screen with the extras it reads for a known account: mobile, name and
        // an empty avatar.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("mobile", mobile).putExtra("name", "Ann").putExtra("avatar", "")).setup().get();
        login.findViewById(R.id.forgetpwd).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
        RegisterActivity code = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
        // Types the code the server recorded for this mobile, so no real SMS is needed.
        type(code, R.id.passcode_et, api.smsCode(mobile));
        code.findViewById(R.id.btn_next).performClick();
        final SetOrResetPwdActivity reset = Robolectric.buildActivity(SetOrResetPwdActivity.class, next(code)).setup().get();
        type(reset, R.id.pwd_et, "newpass1");
        type(reset, R.id.pwd_et_again, "newpass1");
        reset.findViewById(R.id.btn_go).performClick();
        Servers.await(reset::isFinishing);
        assertEquals("0", login(mobile, "newpass1"));
        assertEquals("2404", login(mobile, "secret1"));
    }

    @Test
    public void boundMobileIsChangedWithTheNewNumbersCode() throws Exception {
        String old = Servers.signUp("Ann").getString("mobile");
        // Keeps the old number from index 8 on behind a fixed prefix. For example "13800001234"
        // becomes "13655500234", which gives a different number of the same length.
        String mobile = "13655500" + old.substring(8);
        MySettingActivity s = settings();
        s.findViewById(R.id.btn_modphonebind).performClick();
        ModPhoneBindActivity check = Robolectric.buildActivity(ModPhoneBindActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        // A wrong password first must show the server's "Wrong password" toast. Only the retry
        // with the right password moves on to the next screen.
        type(check, R.id.et_pwd_old, "secret2");
        check.findViewById(R.id.titleright).performClick();
        Servers.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        type(check, R.id.et_pwd_old, "secret1");
        check.findViewById(R.id.titleright).performClick();

        final ModPhoneBindNextActivity change = Robolectric.buildActivity(ModPhoneBindNextActivity.class, next(check)).setup().get();
        // The next screen hides its own password field, since the password was already checked on
        // the previous screen.
        assertEquals(View.GONE, change.findViewById(R.id.et_bind_mobile_password).getVisibility());
        type(change, R.id.et_phone_new, mobile);
        change.findViewById(R.id.bt_getcode).performClick();
        Servers.await(() -> change.getString(R.string.notice_getcodesuss_activity).equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.et_vilidatecode, api.smsCode(mobile));
        change.findViewById(R.id.titleright).performClick();
        // On success the flow returns to the settings screen.
        assertEquals(MySettingActivity.class.getName(), next(change).getComponent().getClassName());
        // The saved login name must follow the new number.
        assertEquals(mobile, App.getInstance().getDefaultPrefs().getString("user_name", null));
        assertEquals("0", login(mobile, "secret1"));
        // The new number logs in with "0", and the old one is now refused with "2402".
        assertEquals("2402", login(old, "secret1"));
    }
}
