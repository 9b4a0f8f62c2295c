/*
 * Fills the school info screen one field at a time through its list popup and checks what saving
 * produces. choose waits until the screen's popupWindow shows an entry with the given text and
 * then clicks it. entry finds that entry by inflating every adapter row and comparing names. The
 * single test searches for a school, then picks department, major, a grade two years before the
 * current year and a class, and saves. It then verifies the result intent, the info the server
 * stored and the class circles screen that saving starts.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Calendar;
import lww.wecircle.R;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** School info: school, department, major, grade and class set from the server's lists; the school circles follow. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionJobsTest2 {

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    /** Taps the entry called name in the school screen's list popup once it is shown. */
    static void choose(final EditSchoolInfoActivity edit, final String name) throws Exception {
        // The popup's entries come from the server, so the test waits until the popup is showing
        // and holds a matching entry before clicking.
        Servers.await(() -> edit.popupWindow.isShowing() && entry(edit, name) != null);
        entry(edit, name).performClick();
    }

    static View entry(EditSchoolInfoActivity edit, String name) {
        // Unlike row in the industry tests, this expects the namelist view and its adapter to
        // exist, so a missing one throws instead of returning null; no match returns null.
        ListAdapter a = ((ListView) edit.popupWindow.getContentView().findViewById(R.id.namelist)).getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, null).findViewById(R.id.name);
            if (name.equals(((TextView) v).getText().toString()))
                return v;
        }
        return null;
    }

    @Test
    public void savedSchoolInfoPutsMeInMySchoolAndClassCircles() throws Exception {
        Servers.signUp("Ann");
        final EditSchoolInfoActivity edit = Robolectric.buildActivity(EditSchoolInfoActivity.class).setup().get();
        edit.findViewById(R.id.searchschool).performClick();
        // The keyword goes into the screen's search field, and the popup's search_tv runs the
        // query whose results choose picks from.
        edit.searchEdit.setText("north");
        edit.popupWindow.getContentView().findViewById(R.id.search_tv).performClick();
        choose(edit, "North Capital University");
        edit.findViewById(R.id.dept_rl).performClick();
        choose(edit, "Computer Science");
        edit.findViewById(R.id.major_rl).performClick();
        choose(edit, "Software Engineering");
        // After a major is picked, the adapter still holds the major list, which must have only
        // the two majors of Computer Science.
        assertEquals(2, edit.adapter.getCount()); // the department's majors only
        // Taken from the device calendar at run time, so the expected grade and class circle name
        // follow the current year rather than a fixed value.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2);
        edit.findViewById(R.id.grade_rl).performClick();
        choose(edit, year);
        edit.findViewById(R.id.class_rl).performClick();
        // The class popup is not the screen's popupWindow field, so it is read from the
        // application's latest popup. No class is chosen, and the class circle name asserted below
        // ends in 00.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.class_confirm).performClick();
        edit.findViewById(R.id.hold).performClick();

        // Saving goes through the server. Once the screen finishes, it must have started
        // ClassCirGroupActivity and returned the major name.
        Servers.await(edit::isFinishing);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(ClassCirGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Software Engineering", shadowOf(edit).getResultIntent().getStringExtra("major_name"));
        // Reads back what the server stored for this token, so the save is checked beyond the
        // screen.
        JSONObject info = new JSONObject(Servers.post("/Api/School/GetSchoolInfo", "token=" + Servers.token())).getJSONObject("data");
        assertEquals("North Capital University", info.getString("schoolname"));
        assertEquals(year, info.getString("grade"));

        final ClassCirGroupActivity circles = Robolectric.buildActivity(ClassCirGroupActivity.class, next).setup().get();
        // Two circles are expected: the school itself first, then the class circle named from
        // school, grade, major and class joined by spaces.
        Servers.await(() -> circles.allItems.size() == 2);
        assertEquals("North Capital University", circles.allItems.get(0).getCircle_name());
        assertEquals("North Capital University " + year + " Software Engineering 00", circles.allItems.get(1).getCircle_name());
        ListView rows = (ListView) circles.findViewById(R.id.cirgrouplist);
        // The class circle is taken as the list's last row. Clicking it must open
        // CircleNewsActivity with that circle's id and a model extra of 7.
        int classRow = rows.getAdapter().getCount() - 1;
        rows.performItemClick(rows.getAdapter().getView(classRow, null, rows), classRow, 0);
        Intent open = shadowOf(circles).getNextStartedActivity();
        assertEquals(CircleNewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(circles.allItems.get(1).getCircle_id(), open.getStringExtra("circle_id"));
        assertEquals(7, open.getIntExtra("model", 0));
    }
}
