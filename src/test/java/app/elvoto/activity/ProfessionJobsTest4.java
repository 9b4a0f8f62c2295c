/*
 * Checks the tag pickers for profession, interests and circle search against tags laid out from
 * the server's list. tag waits until the given container has rows, searches each row's sign1 to
 * sign3 cells for the exact text, and fails the test if none matches. The tests click tags,
 * confirm through titleright, and read the result intent or the sent broadcast to see which names
 * and codes were chosen. The cases cover a stored profession kept when nothing is clicked, a limit
 * of three interests, and one choice per circle-tag kind.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import lww.wecircle.R;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Profession, interest and circle tags, picked from the server's tag list. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionJobsTest4 {

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    /** The tag cell showing name inside the screen's tag rows, once the server's tags are laid out. */
    static View tag(Activity screen, int container, String name) throws Exception {
        // Rows are added only once the server's tags arrive, so the wait is on the container's
        // child count. Each row must hold all three sign cells as TextViews, since a missing one
        // would be null.
        ViewGroup rows = (ViewGroup) screen.findViewById(container);
        Servers.await(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++)
            for (int id : new int[] { R.id.sign1, R.id.sign2, R.id.sign3 }) {
                TextView t = (TextView) rows.getChildAt(i).findViewById(id);
                if (name.equals(t.getText().toString()))
                    return t;
            }
        throw new AssertionError("no tag " + name);
    }

    @Test
    public void professionIsPickedAndAStoredOneIsKeptOnConfirm() throws Exception {
        JSONObject ann = Servers.signUp("Ann");
        // business_id 3 is stored on the server and the new login loads it. The first screen
        // therefore starts with it chosen, and confirming without a click returns pId 3 with
        // Education.
        Servers.post("/Api/UserCenter/UpdateUserInfo", "business_id=3&token=" + Servers.token());
        Servers.logIn(ann);
        ProfessionSelectActivity keep = Robolectric.buildActivity(ProfessionSelectActivity.class).setup().get();
        // Called only to wait until the tags are laid out; nothing is clicked.
        tag(keep, R.id.profession_hy_ll, "Education");
        keep.findViewById(R.id.titleright).performClick();
        assertEquals("3", shadowOf(keep).getResultIntent().getStringExtra("pId"));
        assertEquals("Education", shadowOf(keep).getResultIntent().getStringExtra("profession"));

        ProfessionSelectActivity pick = Robolectric.buildActivity(ProfessionSelectActivity.class).setup().get();
        // Clicking Finance replaces the stored choice, and its id 2 is what the result carries.
        tag(pick, R.id.profession_hy_ll, "Finance").performClick();
        pick.findViewById(R.id.titleright).performClick();
        assertEquals("2", shadowOf(pick).getResultIntent().getStringExtra("pId"));
        assertEquals("Finance", shadowOf(pick).getResultIntent().getStringExtra("profession"));
    }

    @Test
    public void interestTagsToggleUpToThree() throws Exception {
        Servers.signUp("Ann");
        // Travel arrives preselected with code 12 and counts toward the three.
        Intent in = new Intent().putStringArrayListExtra("sel_xq_sign", new ArrayList<>(Arrays.asList("Travel")))
                .putStringArrayListExtra("sel_xq_sign_code", new ArrayList<>(Arrays.asList("12")));
        UserInterestTradeActivity screen = Robolectric.buildActivity(UserInterestTradeActivity.class, in).setup().get();
        tag(screen, R.id.xq_ll, "Sports").performClick();
        tag(screen, R.id.xq_ll, "Music").performClick();
        // Travel, Sports and Music already fill the three places, so Reading is refused with the
        // max_sel toast. Clicking Travel next deselects it.
        tag(screen, R.id.xq_ll, "Reading").performClick();
        assertEquals(screen.getString(R.string.max_sel), ShadowToast.getTextOfLatestToast());
        tag(screen, R.id.xq_ll, "Travel").performClick();
        screen.findViewById(R.id.titleright).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The lists keep click order, and codes line up with names by index: Sports 11, Music 14.
        assertEquals(Arrays.asList("Sports", "Music"), shadowOf(screen).getResultIntent().getStringArrayListExtra("sel_xq_sign"));
        assertEquals(Arrays.asList("11", "14"), shadowOf(screen).getResultIntent().getStringArrayListExtra("sel_xq_sign_code"));
    }

    @Test
    public void circleTagsOneOfEachKindAreSentToTheSearch() throws Exception {
        Servers.signUp("Ann");
        // Starts with empty names and codes of -1 for both kinds.
        Intent in = new Intent().putExtra("sel_hy_sign", "").putExtra("sel_xq_sign", "")
                .putExtra("sel_hy_sign_code", -1).putExtra("sel_xq_sign_code", -1);
        Cir_signlistActivity screen = Robolectric.buildActivity(Cir_signlistActivity.class, in).setup().get();
        tag(screen, R.id.hy_ll, "Media").performClick();
        // Picking Finance after Media leaves only Finance for hy_ll. Clicking Music twice clears
        // it, so the xq code stays -1.
        tag(screen, R.id.hy_ll, "Finance").performClick();
        tag(screen, R.id.xq_ll, "Music").performClick();
        tag(screen, R.id.xq_ll, "Music").performClick();
        screen.findViewById(R.id.titleright).performClick();
        // Confirming sends the refresh broadcast carrying the choices; the first broadcast
        // recorded by the application is the one checked.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("lww.findcircle.refresh", sent.getAction());
        assertEquals("Finance", sent.getStringExtra("sel_hy_sign"));
        assertEquals(2, sent.getIntExtra("sel_hy_sign_code", 0));
        assertEquals(-1, sent.getIntExtra("sel_xq_sign_code", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
