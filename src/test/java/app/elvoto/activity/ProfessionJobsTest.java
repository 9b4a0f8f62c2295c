package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

/** Industry and job circles: picking a node level by level from the server's tree, joining and leaving its circle. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionJobsTest {

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    /** Taps the row called name in the level picker's drop-down, once the server's tree has arrived. */
    static void pick(String name) throws Exception {
        Servers.await(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && row(p, name) != null;
        });
        row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), name).performClick();
    }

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

    static boolean lists(List<CirGroupDataItem> items, String name) {
        for (CirGroupDataItem i : items)
            if (name.equals(i.getCircle_name()))
                return true;
        return false;
    }

    @Test
    public void industryPickedLevelByLevelIsJoinedAndCanBeLeft() throws Exception {
        Servers.signUp("Ann");
        System.err.println("T " + System.currentTimeMillis() + " 68");
        final IndustryCirGroupActivity mine = Robolectric.buildActivity(IndustryCirGroupActivity.class).setup().get();
        System.err.println("T " + System.currentTimeMillis() + " 70");
        Servers.await(() -> mine.industryChildren.size() == 2);
        System.err.println("T " + System.currentTimeMillis() + " 72");
        mine.findViewById(R.id.titleright).performClick();
        System.err.println("T " + System.currentTimeMillis() + " 74");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action1).performClick();
        System.err.println("T " + System.currentTimeMillis() + " 76");
        Intent toAdd = shadowOf(mine).getNextStartedActivity();
        System.err.println("T " + System.currentTimeMillis() + " 78");

        final AddBigCirActivity add = Robolectric.buildActivity(AddBigCirActivity.class, toAdd).setup().get();
        System.err.println("T " + System.currentTimeMillis() + " 81");
        add.findViewById(R.id.seljob1).performClick();
        System.err.println("T " + System.currentTimeMillis() + " 83");
        pick("Information technology");
        System.err.println("T " + System.currentTimeMillis() + " 85");
        add.findViewById(R.id.seljob2).performClick();
        System.err.println("T " + System.currentTimeMillis() + " 87");
        pick("Software");
        System.err.println("T " + System.currentTimeMillis() + " 89");
        add.findViewById(R.id.seljob3).performClick();
        System.err.println("T " + System.currentTimeMillis() + " 91");
        pick("Mobile apps");
        System.err.println("T " + System.currentTimeMillis() + " 93");
        assertEquals(View.GONE, add.findViewById(R.id.seljob4).getVisibility());
        System.err.println("T " + System.currentTimeMillis() + " 95");
        add.findViewById(R.id.titleright).performClick();
        System.err.println("T " + System.currentTimeMillis() + " 97");
        Servers.await(add::isFinishing);
        System.err.println("T " + System.currentTimeMillis() + " 99");
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        System.err.println("T " + System.currentTimeMillis() + " 101");

        shadowOf(mine).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        System.err.println("T " + System.currentTimeMillis() + " 104");
        Servers.await(() -> lists(mine.industryChildren.get(1), "Mobile apps"));
        System.err.println("T " + System.currentTimeMillis() + " 106");

        View row = mine.adapter.getChildView(1, 0, false, null, null);
        System.err.println("T " + System.currentTimeMillis() + " 109");
        row.findViewById(R.id.write_tag).performClick();
        System.err.println("T " + System.currentTimeMillis() + " 111");
        mine.exitDialog.getContentView().findViewById(R.id.yes).performClick();
        System.err.println("T " + System.currentTimeMillis() + " 113");
        Servers.await(() -> mine.industryChildren.size() == 2 && mine.industryChildren.get(1).isEmpty());
        System.err.println("T " + System.currentTimeMillis() + " 115");
        assertEquals("2440", new JSONObject(Servers.post("/Api/Industry/GetUserIndustrys", "token=" + Servers.token())).getString("code"));
        System.err.println("T " + System.currentTimeMillis() + " 117");
    }
}
