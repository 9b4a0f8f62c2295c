/*
 * Drives a circle's apps grid, the app upload and app pages, the news-reader circle list and two
 * payment screens with Robolectric against the API server. setUp signs a user up and creates a
 * circle through the API as that user, so in each test the current user manages that circle.
 * Screens load over the network, so tests wait with Servers.await on adapter contents or activity
 * state before touching views. Results are checked both on screen and by asking the server.
 */
package lww.wecircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import app.elvoto.activity.CircleDataActivity;
import lww.wecircle.R;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A circle's own apps, the news-reader circle list, and the wallet and paid screens that take no money. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensJobsTest {

    /**
     * The id of the circle setUp creates, read from data.circle_id in the API reply.
     */
    private String circleId;

    @Before
    public void setUp() throws Exception {
        Servers.api();
        Servers.signUp("Ann");
        // The circle is created with permission 1 as the user just signed up, whose token
        // Servers.token supplies.
        circleId = new JSONObject(Servers.post("/Api/Circles/AddNewCircle", "circle_name=Hikers&circle_description=Walks"
                + "&permission=1&token=" + Servers.token())).getJSONObject("data").getString("circle_id");
    }

    private CircleUseActivity appsOfMyCircle() throws Exception {
        // circle_permission is passed as the string "1", not as an int.
        CircleUseActivity apps = Robolectric.buildActivity(CircleUseActivity.class, new Intent()
                .putExtra("circle_id", circleId).putExtra("circle_name", "Hikers").putExtra("circle_permission", "1"))
                .setup().get();
        // The system grid counts as loaded once it holds at least four cells.
        Servers.await(() -> ((GridView) apps.findViewById(R.id.circleuse_gv_system)).getAdapter().getCount() >= 4);
        return apps;
    }

    /**
     * Builds the cell view at position i from the adapter and reads its name label, so the check
     * does not depend on the grid having laid out its children.
     */
    private static String nameAt(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_circleuse_tv_name))
                .getText().toString();
    }

    @Test
    public void managerUploadsAnAppThatThenShowsInTheCirclesApps() throws Exception {
        CircleUseActivity apps = appsOfMyCircle();
        GridView own = (GridView) apps.findViewById(R.id.circleuse_gv_define);
        own.performItemClick(own.getAdapter().getView(0, null, own), 0, 0); // the manager's add cell
        // The apps screen starts the upload form for a result; that same intent is handed back
        // later through receiveResult.
        Intent toUpload = shadowOf(apps).getNextStartedActivityForResult().intent;
        CircleuseDefineUploadActivity upload = Robolectric.buildActivity(CircleuseDefineUploadActivity.class, toUpload)
                .setup().get();
        ((EditText) upload.findViewById(R.id.circleuse_upload_name)).setText("Trail map");
        ((EditText) upload.findViewById(R.id.circleuse_upload_url)).setText("maps.example.org/trails");
        ((EditText) upload.findViewById(R.id.circleuse_upload_desc)).setText("Our routes");
        // The right title button submits the form, and the form finishes with RESULT_OK after the
        // upload.
        upload.findViewById(R.id.titleright).performClick();
        Servers.await(() -> upload.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());

        // Delivering the result by hand makes the apps screen reload its own apps, and the new app
        // becomes the first own cell.
        shadowOf(apps).receiveResult(toUpload, Activity.RESULT_OK, null);
        Servers.await(() -> "Trail map".equals(nameAt(own, 0)));
        // The server must store the link as it was typed.
        assertTrue(Servers.post("/Api/Apps/GetCircleApps", "circle_id=" + circleId + "&token=" + Servers.token())
                .contains("maps.example.org/trails"));
    }

    @Test
    public void uploadWithoutALinkIsRefusedOnThePhone() throws Exception {
        CircleuseDefineUploadActivity upload = Robolectric.buildActivity(CircleuseDefineUploadActivity.class,
                new Intent().putExtra("circle_id", circleId)).setup().get();
        ((EditText) upload.findViewById(R.id.circleuse_upload_name)).setText("Trail map");
        // With no link, the form shows the empty-field toast, stays open, and the server lists no
        // app by that name.
        upload.findViewById(R.id.titleright).performClick();
        assertEquals(upload.getString(R.string.circleuse_upload_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertFalse(Servers.post("/Api/Apps/GetCircleApps", "circle_id=" + circleId + "&token=" + Servers.token())
                .contains("Trail map"));
    }

    @Test
    public void appPageShowsTheAppItWasOpenedFor() {
        // Everything the page shows comes from its extras, so there is no server reply to wait
        // for.
        CircleUseSetActivity page = Robolectric.buildActivity(CircleUseSetActivity.class, new Intent()
                .putExtra("id", "9").putExtra("name", "Trail map").putExtra("pic", "").putExtra("type", "on")
                .putExtra("circle_id", circleId).putExtra("desc", "Our routes")).setup().get();
        assertEquals("Trail map", ((TextView) page.findViewById(R.id.circleuse_set_name)).getText().toString());
        assertEquals("Our routes", ((TextView) page.findViewById(R.id.circleuse_set_desc)).getText().toString());
        page.findViewById(R.id.titleleft).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void newsReaderListsCirclesAndOpensOneNotJoined() throws Exception {
        Servers.signUp("Bob");
        // A second user signs up before the list opens, so the circle from setUp belongs to
        // someone else and has not been joined.
        NewsCirListActivity list = Robolectric.buildActivity(NewsCirListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.newscirlv);
        // The ListView has header views, so rows and items are read from the wrapped adapter.
        ListAdapter shown = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        Servers.await(() -> shown.getCount() > 0);
        View hikers = null;
        // Rows are found by each item's circle_id because the list may hold other circles. If
        // nothing matches, hikers stays null and the next assertion throws.
        for (int i = 0; hikers == null && i < shown.getCount(); i++) {
            View row = shown.getView(i, null, rows);
            if (circleId.equals(((lww.wecircle.datamodel.circledataItem) shown.getItem(i)).circle_id))
                hikers = row;
        }
        assertEquals("Hikers", ((TextView) hikers.findViewById(R.id.circle_title)).getText().toString());
        // Clicking the row opens CircleDataActivity, with the circle's id passed under circleId.
        hikers.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CircleDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(circleId, next.getStringExtra("circleId"));
    }

    @Test
    public void walletTopUpPaysNothingAndThePaySuccessPageCloses() {
        // The wallet is opened with from=1; backing out with the left title button returns
        // RESULT_CANCELED.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent().putExtra("from", 1))
                .setup().get();
        wallet.findViewById(R.id.titleleft).performClick();
        assertTrue(wallet.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wallet).getResultCode());

        // The pay-success page needs no extras and closes from its left title button.
        RelativePaySuccessActivity paid = Robolectric.buildActivity(RelativePaySuccessActivity.class).setup().get();
        paid.findViewById(R.id.titleleft).performClick();
        assertTrue(paid.isFinishing());
    }
}
