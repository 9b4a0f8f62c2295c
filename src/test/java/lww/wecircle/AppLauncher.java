/*
 * Launches a screen as a device would, inside Robolectric with native graphics on a 360 by 640 dp
 * xhdpi screen. It gets the API server from Servers, starts the chat server, and builds either the
 * launcher activity or the one named by the app.activity property. show builds the activity,
 * prints its view tree through the recursive dump, and writes a PNG of its window. After three
 * seconds of main-looper time, show runs again for whatever activity the first screen started, if
 * it started one.
 */
package lww.wecircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import lww.wecircle.App.App;
import lww.wecircle.testsupport.Servers;
import server.api.ApiServer;
import server.chat.ChatServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start the app": starts the server replacements of stubs/ on this machine, launches the manifest's LAUNCHER
 * activity (or -Dapp.activity=fqcn) in Robolectric, prints the view tree and writes a PNG of the window to
 * target/screenshots/; then lets the splash run and does the same for the screen it opens.
 * Not part of the normal suite: the name doesn't match surefire's default *Test includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ApiServer api = Servers.api();
        try {
            // The chat and room ports come from the app's integer resources, so the server listens
            // where the app connects. An IOException is only printed, so the screens still launch
            // without chat.
            ChatServer.start(ctx.getResources().getInteger(R.integer.chat_port), ctx.getResources().getInteger(R.integer.room_port));
        } catch (java.io.IOException e) {
            System.out.println("[app] chat server not started: " + e);
        }
        Intent intent;
        String override = System.getProperty("app.activity");
        // The property takes precedence over the manifest. getLaunchIntentForPackage returns null
        // when no launcher activity exists, which would then fail at getComponent.
        if (override != null) {
            intent = new Intent().setClassName(ctx, override);
        } else {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        }
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = show(cls, intent);
        // Delayed work on the first screen, such as a splash timer, gets three seconds of looper
        // time before the next started activity is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        if (next != null) {
            show((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        }
    }

    private static Activity show(Class<? extends Activity> cls, Intent intent) throws Exception {
        // visible makes the window visible, so the decor view has been laid out with a size before
        // it is drawn into the bitmap.
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();

        View root = a.getWindow().getDecorView();
        System.out.println("[app] started " + cls.getName() + " in " + a.getApplication().getClass().getName()
                + ", window " + root.getWidth() + "x" + root.getHeight());
        dump(root, "  ");

        // The bitmap takes the decor view's size; createBitmap throws if the width or height is
        // zero.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + cls.getSimpleName() + ".png");
        // The path is made absolute so getParentFile is not null for this relative path; mkdirs
        // does nothing if target/screenshots already exists.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fo = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("[app] screenshot written to " + out.getAbsolutePath());
        return a;
    }

    private static void dump(View v, String indent) {
        // Text views also print their text in quotes. Each level of nesting adds two spaces of
        // indent, and every line shows position and size.
        String txt = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("[app]" + indent + v.getClass().getSimpleName() + txt
                + " @" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
