/*
 * Drives the industry and job circle screens end to end under Robolectric, with Servers.api called
 * before each test. addThroughPicker opens the add screen from a circles screen's title menu and
 * walks the path. For each name it taps the matching level button, and pick idles the main looper
 * until the latest popup lists that row, then clicks it. The add screen's result is handed back to
 * the circles screen. Each test then awaits the new circle in group 1 of the screen's children,
 * leaves it through the row's exit dialog, and asks the server for the user's list.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.util.List;
import java.util.concurrent.TimeUnit;
import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Industry and job circles: picking a node level by level from the server's tree, joining and leaving its circle. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionJobsTest {

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    /** Taps the row called name in the level picker's drop-down, once the server's tree has arrived. */
    static void pick(String name) throws Exception {
        // The drop-down fills only after the server's tree arrives. Each poll therefore idles the
        // main looper for 300 ms of looper time so posted callbacks run, then checks that the
        // newest popup is showing and already holds the row.
        Servers.await(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && row(p, name) != null;
        });
        // The popup is fetched again here because the one in the condition lambda is a local that
        // is not visible outside it.
        row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), name).performClick();
    }

    /**
     * Scans every adapter position, inflating a fresh view each time with no convertView or
     * parent, and compares the text of its name view exactly. Returns null when the popup has no
     * namelist, the list has no adapter yet, or no row matches; pick's condition treats that as
     * not ready.
     */
    static View row(PopupWindow p, String name) {
        ListView l = (ListView) p.getContentView().findViewById(R.id.namelist);
        ListAdapter a = l == null ? null : l.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, null).findViewById(R.id.name);
            if (name.equals(((TextView) v).getText().toString()))
                return v;
        }
        return null;
    }

    /**
     * True when any item's circle name equals name exactly; an empty list gives false.
     */
    static boolean lists(List<CirGroupDataItem> items, String name) {
        for (CirGroupDataItem i : items)
            if (name.equals(i.getCircle_name()))
                return true;
        return false;
    }

    /** Opens the level picker from a circles screen, picks the path and confirms; returns to the screen with the result. */
    static void addThroughPicker(Activity screen, String... path) throws Exception {
        // The title button opens a menu popup whose action1 entry starts the add screen. That
        // intent is captured so it can be both launched and answered.
        screen.findViewById(R.id.titleright).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action1).performClick();
        Intent toAdd = shadowOf(screen).getNextStartedActivity();
        final AddBigCirActivity add = Robolectric.buildActivity(AddBigCirActivity.class, toAdd).setup().get();
        // Path entries map by position onto the three level buttons, so a path holds at most three
        // names.
        int[] levels = { R.id.seljob1, R.id.seljob2, R.id.seljob3 };
        for (int i = 0; i < path.length; i++) {
            add.findViewById(levels[i]).performClick();
            pick(path[i]);
        }
        // Confirming sends the choice. The test waits for the add screen to finish and expects
        // RESULT_OK, then feeds its result intent back to the circles screen as the answer to
        // toAdd.
        add.findViewById(R.id.titleright).performClick();
        Servers.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(screen).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    @Test
    public void industryPickedLevelByLevelIsJoinedAndCanBeLeft() throws Exception {
        Servers.signUp("Ann");
        final IndustryCirGroupActivity mine = Robolectric.buildActivity(IndustryCirGroupActivity.class).setup().get();
        // Both child groups must be loaded before adding; the added circle is then expected in
        // group 1.
        Servers.await(() -> mine.industryChildren.size() == 2);
        addThroughPicker(mine, "Information technology", "Software", "Mobile apps");
        Servers.await(() -> lists(mine.industryChildren.get(1), "Mobile apps"));
        EditText search = (EditText) mine.findViewById(R.id.input_search_edittext);
        search.setText("("); // matched as typed, not as a pattern
        // Idling the looper lets the filter apply before the children of group 1 are counted.
        // Clearing the text must bring back the one joined circle.
        ShadowLooper.idleMainLooper();
        assertEquals(0, mine.adapter.getChildrenCount(1));
        search.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(1, mine.adapter.getChildrenCount(1));

        // The only row of group 1 is the joined circle. Its write_tag view opens exitDialog, and
        // yes leaves the circle.
        mine.adapter.getChildView(1, 0, false, null, null).findViewById(R.id.write_tag).performClick();
        mine.exitDialog.getContentView().findViewById(R.id.yes).performClick();
        Servers.await(() -> mine.industryChildren.size() == 2 && mine.industryChildren.get(1).isEmpty());
        // Once the circle is left, the server's reply for this token carries code 2440, the same
        // code the job test expects.
        assertEquals("2440", new JSONObject(Servers.post("/Api/Industry/GetUserIndustrys", "token=" + Servers.token())).getString("code"));
    }

    @Test
    public void jobPickedFromTheServersTreeIsJoinedAndCanBeLeft() throws Exception {
        Servers.signUp("Ann");
        final JobCirGroupActivity mine = Robolectric.buildActivity(JobCirGroupActivity.class).setup().get();
        Servers.await(() -> mine.groupChildList.size() == 2);
        // Job picking uses two levels, so seljob3 is never tapped here.
        addThroughPicker(mine, "Engineering", "Test engineer");
        Servers.await(() -> lists(mine.groupChildList.get(1), "Test engineer"));

        mine.adapter.getChildView(1, 0, false, null, null).findViewById(R.id.write_tag).performClick();
        mine.exitDialog.getContentView().findViewById(R.id.yes).performClick();
        Servers.await(() -> mine.groupChildList.size() == 2 && mine.groupChildList.get(1).isEmpty());
        assertEquals("2440", new JSONObject(Servers.post("/Api/Job/GetUserJobs", "token=" + Servers.token())).getString("code"));
    }
}
