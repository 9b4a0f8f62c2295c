package lww.wecircle.testsupport;

import android.provider.Settings;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ScrollView;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import java.util.function.BooleanSupplier;
import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.LanguageActivity;
import lww.wecircle.App.App;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import server.api.ApiServer;

/** Points the app at the API server replacement (one per test sandbox: users and circles of earlier tests stay) and lets async replies arrive. */
public final class Servers {
    private static ApiServer api;

    public static ApiServer api() throws IOException {
        if (api == null) {
            api = ApiServer.start(0);
        }
        App.baseUrl = "http://127.0.0.1:" + api.getPort();
        BaseActivity.activityStack.clear(); // screens of earlier tests in this sandbox are not open
        // a real device always has an id; BaseActivity derives the app's device id from it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c2e7d1b4a60");
        return api;
    }

    private static int users;

    /** Registers a new user on the API server and leaves it logged in, as the app's login leaves it. */
    public static JSONObject signUp(String nick) throws Exception {
        JSONObject reply = register(String.valueOf(13900000000L + ++users), nick);
        Robolectric.buildActivity(LanguageActivity.class).create().get().saveUserInfo(reply);
        JSONObject user = reply.getJSONObject("data");
        return user;
    }

    /** Registers the mobile on the API server with the texted code, as the app's sign-up does, and returns the reply. */
    public static JSONObject register(String mobile, String nick) throws Exception {
        post("/Api/UserReg/CheckMobileNew", "mobile=" + mobile);
        post("/Api/UserReg/CheckMobileCode", "mobile=" + mobile + "&rand_code=" + api.smsCode(mobile));
        return new JSONObject(post("/Api/UserReg/Register", "mobile=" + mobile + "&nick_name=" + nick
                + "&password=secret1&confirm_password=secret1"));
    }

    /** Logs a user signed up earlier in again, the way the app's login leaves it. */
    public static void logIn(JSONObject user) throws Exception {
        JSONObject reply = new JSONObject(post("/Api/UserLogin/LocalLogin",
                "mobile=" + user.getString("mobile") + "&password=secret1"));
        Robolectric.buildActivity(LanguageActivity.class).create().get().saveUserInfo(reply);
    }

    /** The logged-in user's token, as the app sends it. */
    public static String token() {
        return App.getInstance().getDefaultPrefs().getString("local_token", "");
    }

    /** A form POST to the API server, as the app's requests arrive there. */
    public static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(App.baseUrl + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((form + "&app_id=1&lang=1").getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * A finger reaches the view: it is shown with a size, in the window or in something that scrolls it into sight; a
     * list that nothing scrolls is not cut off by the window or its parents, so its last rows scroll into sight.
     */
    public static boolean reachable(View v) {
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
            return false;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
            if (p instanceof ScrollView || p instanceof AbsListView)
                return reachable((View) p);
        android.graphics.Rect seen = new android.graphics.Rect();
        return at[1] < v.getRootView().getHeight()
                && !(v instanceof AbsListView && v.getGlobalVisibleRect(seen) && v.getHeight() - seen.height() > 8);
    }
}
