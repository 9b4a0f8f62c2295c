/*
 * Robolectric tests that drive the profile screen against a local API server started by
 * Servers.api(). The first test signs up a user and changes the nickname and the signature, each
 * through the editor screen its row opens. It then saves with the title-bar button and checks the
 * values on the server, in the UserInfo singleton and in a freshly built profile screen. The
 * second test puts a small file where PhotoUtils.headPath points, saves, and checks that a new
 * profile screen shows an avatar URL the server answers with HTTP 200. The edit helper carries
 * each editor's result back by hand, so its steps must run in the order written.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.utils.PhotoUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Editing my profile: nickname and signature are saved on the server and shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** Opens the editor the row starts, types text, confirms, and hands the result back. */
    private static void edit(PersionInfoActivity profile, int row, Class<? extends Activity> editor, int input, String text) {
        // The row must pass Servers.reachable before it is clicked, so the test fails here rather
        // than on a confusing missing start.
        assertTrue(Servers.reachable(profile.findViewById(row)));
        profile.findViewById(row).performClick();
        ShadowActivity shadow = shadowOf(profile);
        // The editor is started for a result, so the intent comes from the for-result queue. The
        // same intent object is passed to receiveResult below so the result is matched to this
        // request.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(editor.getName(), started.getComponent().getClassName());
        // Builds the editor with the profile's own intent, so it sees whatever extras the profile
        // put there, and runs it through create, start and resume.
        Activity screen = Robolectric.buildActivity(editor, started).setup().get();
        ((EditText) screen.findViewById(input)).setText(text);
        screen.findViewById(R.id.titleright).performClick();
        assertTrue(screen.isFinishing());
        // Delivers the editor's result code and data to the profile the way the framework would.
        // This runs the profile's onActivityResult, which is what updates its text views.
        shadow.receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void newNicknameAndSignatureAreSavedAndShown() throws Exception {
        Servers.api();
        String me = Servers.signUp("Ann").getString("user_id");
        final PersionInfoActivity profile = Robolectric.buildActivity(PersionInfoActivity.class).setup().get();

        // The padded " Annie " is expected back as "Annie" on screen, on the server and in
        // UserInfo, so surrounding spaces must be trimmed somewhere on the way.
        edit(profile, R.id.persioninfo_name, UserInfoUpdateNameActivity.class, R.id.new_name, " Annie ");
        edit(profile, R.id.persioninfo_signnature, UserInfoUpdateSignatureActivity.class, R.id.new_signnature, "Out sailing");
        assertEquals("Annie", ((TextView) profile.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Out sailing", ((TextView) profile.findViewById(R.id.signnature)).getText().toString());
        // The title-bar button saves the profile. The screen finishes only after that, so waiting
        // for isFinishing orders the server read below after the save.
        profile.findViewById(R.id.titleright).performClick();
        Servers.await(profile::isFinishing);

        // Reads the user back through the public info endpoint with the session token, proving the
        // save reached the server and was not only shown locally.
        JSONObject saved = new JSONObject(Servers.post("/Api/Contacts/GetFriendSimpleInfo",
                "user_id=" + me + "&token=" + Servers.token())).getJSONObject("data");
        assertEquals("Annie", saved.getString("nick_name"));
        assertEquals("Out sailing", saved.getString("signa_ture"));
        assertEquals("Annie", UserInfo.getInstance().nick_name);
        // A new screen has none of the first screen's views, so these values must come from the
        // stored user data.
        PersionInfoActivity again = Robolectric.buildActivity(PersionInfoActivity.class).setup().get();
        assertEquals("Annie", ((TextView) again.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Out sailing", ((TextView) again.findViewById(R.id.signnature)).getText().toString());
    }

    @Test
    public void newAvatarIsShownFromItsThumbnailOnTheServer() throws Exception {
        Servers.api();
        Servers.signUp("Ann");
        final PersionInfoActivity profile = Robolectric.buildActivity(PersionInfoActivity.class).setup().get();
        File head = new File(PhotoUtils.headPath); // the crop's part: the cropped head picture on disk
        head.getParentFile().mkdirs();
        // Writes a minimal four-byte file as the cropped head picture, so the save has an avatar
        // to upload without running the crop screen.
        Files.write(head.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
        profile.findViewById(R.id.titleright).performClick();
        Servers.await(profile::isFinishing);

        PersionInfoActivity again = Robolectric.buildActivity(PersionInfoActivity.class).setup().get();
        // The avatar view keeps the URL it displays in its tag. "/mid_" in the URL marks the
        // thumbnail the server made, not the uploaded original.
        String shown = (String) again.findViewById(R.id.persioninfo_head).getTag();
        assertTrue(shown, shown.contains("/mid_"));
        // A 200 response shows the thumbnail URL really resolves on the server.
        assertEquals(200, ((HttpURLConnection) new URL(shown).openConnection()).getResponseCode());
    }
}
