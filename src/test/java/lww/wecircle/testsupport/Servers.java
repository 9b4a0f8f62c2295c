package lww.wecircle.testsupport;

import android.provider.Settings;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import lww.wecircle.App.App;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import server.api.ApiServer;

/** Points the app at the API server replacement (one per test sandbox) and lets async replies arrive. */
public final class Servers {
    private static ApiServer api;

    public static ApiServer api() throws IOException {
        if (api == null) {
            api = ApiServer.start(0);
        }
        App.baseUrl = "http://127.0.0.1:" + api.getPort();
        // a real device always has an id; BaseActivity derives the app's device id from it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c2e7d1b4a60");
        return api;
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }
}
