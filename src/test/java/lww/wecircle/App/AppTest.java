/*
 * Checks the Application that Robolectric builds from the manifest: its static instance, base URL
 * and image loader, and how stored preference flags reach AppConfig's static fields. It also
 * checks that the chosen language reaches the resources' locale, and that a signed-up user is
 * restored and then cleared at logout. The last test empties the in-memory user first, so
 * loadUserInfo can only rebuild it from what was stored.
 */
package lww.wecircle.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.Locale;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.testsupport.Servers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application the manifest names: its start, its stored settings and the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsFromTheManifestWithItsSettings() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        assertEquals(app.getString(R.string.base_url), App.baseUrl);
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void storedSettingsReachAppConfig() {
        App app = App.getInstance();
        // The flags are only written here; AppConfig's fields change when loadConfig reads them
        // back.
        app.putConfigBoolean("flag_sound_turn", false);
        app.putConfigBoolean("flag_newmsg_turn", false);
        app.putStaticConfigBoolean("flag_read_guid", true);
        app.loadConfig();
        assertFalse(AppConfig.isSoundOn);
        assertFalse(AppConfig.notifyEnabled);
        assertTrue(AppConfig.flagReadGuide);
    }

    @Test
    public void chosenLanguageIsKeptAndApplied() {
        App app = App.getInstance();
        // Language code 0 must both be returned by getLanguage and set the resources' locale to
        // simplified Chinese.
        app.setLanguage("0");
        assertEquals("0", App.getLanguage());
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
    }

    @Test
    public void loggedInUserComesBackAfterARestartAndGoesAtLogout() throws Exception {
        Servers.api();
        // signUp returns the new user's JSON, and its user_id is what the restore must bring back.
        String userId = Servers.signUp("Ann").getString("user_id");
        // Clearing the in-memory id and token leaves loadUserInfo only the stored state to work
        // from.
        UserInfo.getInstance().user_id = null;
        UserInfo.getInstance().local_token = null;

        App.getInstance().loadUserInfo();
        assertEquals(userId, UserInfo.getInstance().user_id);
        assertEquals("Ann", UserInfo.getInstance().nick_name);

        // Logout must remove the token both from UserInfo and from the default preferences.
        App.getInstance().logout();
        assertNull(UserInfo.getInstance().local_token);
        assertNull(App.getInstance().getDefaultPrefs().getString("local_token", null));
    }
}
