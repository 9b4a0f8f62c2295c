/*
 * Drives the sign-in screens under Robolectric against the test server from Servers, then checks
 * what the app keeps and whether the server still accepts the stored token. The @Before method
 * gives each test a new ApiServer and clears the in-memory user id and token, so an earlier
 * sign-up does not count as a logged-in user. registeredMobile signs a user up and logs out again,
 * loginWith then submits the phone form, and nextOf waits for the screen that a click starts.
 * Tokens are read from the default prefs key "local_token", and tokenValid asks the server about
 * them.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import cn.jpush.android.api.JPushInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.service.ElvotoService;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.utils.UiTools;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.api.ApiServer;

/** Login by phone, registration, logout and the push alias. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Set anew for each test; only the registration test uses it, to read the SMS code the server
     * issued for a number.
     */
    private ApiServer api;

    @Before
    public void noUserInMemory() throws Exception {
        api = Servers.api();
        UserInfo.getInstance().id = null;
        UserInfo.getInstance().local_token = null;
    }

    private static String token() {
        // Null means no token is stored, which is what the failed-login and logout tests expect.
        return App.getInstance().getDefaultPrefs().getString("local_token", null);
    }

    private static boolean tokenValid(String token) throws Exception {
        // Posts the token to GetJPushOffLine and counts only the reply code "0" as accepted, so
        // the same check shows both that a login token works and that a logout token no longer
        // does.
        return "0".equals(new JSONObject(Servers.post("/Api/UserCenter/GetJPushOffLine", "token=" + token)).getString("code"));
    }

    /**
     * Each input row reuses the same EditText id, so the container id picks the row, for example
     * R.id.input_pwd_et_rl for the password.
     */
    private static void type(Activity a, int parent, String text) {
        ((EditText) a.findViewById(parent).findViewById(R.id.input_phone_or_pwd_et)).setText(text);
    }

    private static Intent nextOf(final Activity a) throws Exception {
        // The activity starts only after the server answers, so the start is polled for with peek,
        // which leaves it queued for getNextStartedActivity to take.
        Servers.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private LoginActivity loginWith(String mobile, String pwd) throws Exception {
        // The mobile, name and avatar extras prefill the login screen, so only the password has to
        // be typed.
        Intent in = new Intent().putExtra("mobile", mobile).putExtra("name", "Ann").putExtra("avatar", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, in).setup().get();
        // The first two clicks only switch between login forms, and the second login_bt click
        // submits the typed password.
        login.findViewById(R.id.other_login).performClick();
        login.findViewById(R.id.login_bt).performClick(); // "phone login": back to the phone form
        type(login, R.id.input_pwd_et_rl, pwd);
        login.findViewById(R.id.login_bt).performClick();
        return login;
    }

    private String registeredMobile() throws Exception {
        // The sign-up reply carries the mobile number as user_name, and logging out afterwards
        // leaves a known account with no session.
        String mobile = Servers.signUp("Ann").getString("user_name");
        App.getInstance().logout();
        // Logout starts an activity from the application, so it is taken off the queue here, or a
        // later check on started activities could see it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return mobile;
    }

    @Test
    public void registeredUserLogsInByPhone() throws Exception {
        String mobile = registeredMobile();
        LoginActivity login = loginWith(mobile, "secret1");
        assertEquals(MainTabActivity3.class.getName(), nextOf(login).getComponent().getClassName());
        assertEquals(mobile, UserInfo.getInstance().user_name);
        assertEquals(mobile, App.getInstance().getDefaultPrefs().getString("user_name", null));
        assertTrue(tokenValid(token()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        // secret2 differs from secret1, which logs the same account in.
        LoginActivity login = loginWith(registeredMobile(), "secret2");
        // The toast must show the server's own message, not one made up on the client.
        Servers.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(token());
    }

    @Test
    public void newUserRegistersWithTheSmsCode() throws Exception {
        RegisterOrLoginActivity start = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.input_phone_or_pwd_et)).setText("13700000001");
        start.findViewById(R.id.reg_bt).performClick();
        Intent toCode = nextOf(start);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toCode).setup().get();

        ((EditText) reg.findViewById(R.id.passcode_et)).setText("000000".equals(api.smsCode("13700000001")) ? "111111" : "000000");
        reg.findViewById(R.id.btn_next).performClick();
        Servers.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reg).getNextStartedActivity());

        ((EditText) reg.findViewById(R.id.passcode_et)).setText(api.smsCode("13700000001"));
        reg.findViewById(R.id.btn_next).performClick();
        InputUserInfoActivity info = Robolectric.buildActivity(InputUserInfoActivity.class, nextOf(reg)).setup().get();
        ((EditText) info.findViewById(R.id.nick_name_et)).setText("Bea");
        ((EditText) info.findViewById(R.id.pwd_et)).setText("secret1");
        ((EditText) info.findViewById(R.id.pwd_et_again)).setText("secret1");
        info.findViewById(R.id.btn_go).performClick();
        assertEquals(MainTabActivity3.class.getName(), nextOf(info).getComponent().getClassName());
        assertEquals("Bea", UserInfo.getInstance().nick_name);
        assertTrue(tokenValid(token()));
    }

    @Test
    public void logoutReturnsToLoginAndForgetsTheUser() throws Exception {
        Servers.signUp("Ann");
        // Read before logout, because afterwards the prefs no longer hold it and the old value is
        // needed to ask the server.
        String token = token();
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.exit).performClick();
        // The exit button shows a popup, so the menu is read from the latest popup window, not
        // from an activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) popup.getContentView();
        List<Integer> shown = new ArrayList<>();
        // Only visible rows count, so hidden menu items do not change the result; the expected
        // order is cancel, exit account, exit system.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i).getVisibility() == View.VISIBLE) shown.add(rows.getChildAt(i).getId());
        assertEquals(Arrays.asList(R.id.news_menu_cancel, R.id.exit_account, R.id.exit_system), shown);
        popup.getContentView().findViewById(R.id.exit_account).performClick();
        // The token is cleared on the server's answer, so the test waits for the prefs to drop it
        // before checking the started screen.
        Servers.await(() -> token() == null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(UserInfo.getInstance().local_token);
        assertFalse(tokenValid(token));
    }

    @Test
    public void serviceSetsTheUsersPushAlias() throws Exception {
        String userId = Servers.signUp("Ann").getString("user_id");
        // startCommand passes flags 0 and start id 1, and idling the main looper runs the work the
        // service posts.
        Robolectric.buildService(ElvotoService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // The expected alias is the MD5 of the user's UUID, the server's user id and "1", joined
        // in that order.
        assertEquals(UiTools.md5(UserInfo.getInstance().UUID + userId + "1"),
                JPushInterface.getAlias(RuntimeEnvironment.getApplication()));
    }
}
