/*
 * Tests related circles (asking, agreeing, refusing and deleting a relation), the user's own
 * circle groups on the group editing screen, and the QR codes shown for a circle and for the user.
 * It reuses ask, circle and yes from CircleGroupJobsTest, so each call acts as the user last
 * signed up or logged in. Setup goes straight to the server API, the step under test is clicked on
 * screen, and results are checked both on screen and with the server. The QR tests decode the
 * image a screen shows with zxing and follow the decoded text.
 */
package app.elvoto.activity;

import static app.elvoto.activity.CircleGroupJobsTest.ask;
import static app.elvoto.activity.CircleGroupJobsTest.circle;
import static app.elvoto.activity.CircleGroupJobsTest.yes;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.utils.UiTools;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Related circles, the user's own circle groups, and the QR codes of a circle and of the user. */
@RunWith(RobolectricTestRunner.class)
public class CircleGroupJobsTest2 {

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    static JSONArray related(String id) throws Exception {
        // The related circles of a circle are the data array of GetRelateCircleList.
        return ask("/Api/CirclesInCircles/GetRelateCircleList", "circle_id=" + id).getJSONArray("data");
    }

    /** The related-circles page of the circle, once its requests (pushed to the manager) are listed. */
    static RelativeCircleActivity relatives(String id, int requests) throws Exception {
        // A pushed JPush message with an empty JSON body is broadcast before the page is built.
        App.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{}"));
        // The name extra is always "Owls" whatever id is passed; circle_permission 1 opens the
        // page as the circle's manager.
        final RelativeCircleActivity page = Robolectric.buildActivity(RelativeCircleActivity.class, new Intent()
                .putExtra("circleid", id).putExtra("circle_permission", 1).putExtra("circle_name", "Owls")).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.receive_cir_list);
        // Each poll reloads the incoming requests and stops only when the list holds the expected
        // count and groupAdapter exists, so 0 waits just for the page to load.
        Servers.await(() -> {
            page.loadReceiveCircles();
            return list.getAdapter().getCount() == requests && page.groupAdapter != null;
        });
        return page;
    }

    @Test
    public void hotCircleIsAskedToRelateAndItsManagerAgrees() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        String owls = circle("Owls");
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        final SelAssCirActivity hot = Robolectric.buildActivity(SelAssCirActivity.class).setup().get();
        Servers.await(() -> !hot.circleList.isEmpty());
        int at = 0;
        while (!hot.circleList.get(at).circle_id.equals(owls))
            at++;
        // The write_tag button on Owls' row opens the picker for Ann's own circle, carrying Owls
        // as assCirId.
        hot.adapter.getView(at, null, null).findViewById(R.id.write_tag).performClick();
        Intent pick = shadowOf(hot).getNextStartedActivity();
        assertEquals(owls, pick.getStringExtra("assCirId"));
        final SelAssMycirActivity mine = Robolectric.buildActivity(SelAssMycirActivity.class, pick).setup().get();
        // Ann owns one circle, so the picker lists a single row, Hikers.
        Servers.await(() -> mine.adapter.getCount() == 1);
        ((android.view.View) mine.adapter.getView(0, null, null).findViewById(R.id.circle_image).getParent().getParent())
                .performClick();
        mine.adapter.getView(0, null, null); // the list redraws the row, which records the pick
        // Earlier toasts are cleared, so the wait below sees only the reply to the relation
        // request.
        ShadowToast.reset();
        mine.findViewById(R.id.titleright).performClick();
        Servers.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(mine.getString(R.string.apply_relative_sucess), ShadowToast.getTextOfLatestToast());

        Servers.logIn(bob);
        RelativeCircleActivity page = relatives(owls, 1);
        ListView requests = (ListView) page.findViewById(R.id.receive_cir_list);
        requests.getAdapter().getView(0, null, null).findViewById(R.id.agree).performClick();
        // Agreeing asks for confirmation, and the page then lists Hikers as related while its
        // request list empties.
        yes();
        Servers.await(() -> page.hasRelativeCircles.size() == 1);
        assertEquals("Hikers", page.hasRelativeCircles.get(0).name);
        assertEquals(0, requests.getAdapter().getCount());
        assertEquals(hikers, related(owls).getJSONObject(0).getString("circle_id"));
    }

    @Test
    public void refusedRelationRequestLeavesTheCirclesApart() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        String owls = circle("Owls");
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        // Ann asks for the relation through the API, so Bob's page opens with one incoming
        // request.
        ask("/Api/CirclesInCircles/ApplyRelateCircle", "circle_id=" + hikers + "&relate_circle_id=" + owls);
        Servers.logIn(bob);
        RelativeCircleActivity page = relatives(owls, 1);
        ListView requests = (ListView) page.findViewById(R.id.receive_cir_list);
        requests.getAdapter().getView(0, null, null).findViewById(R.id.refuse).performClick();
        yes();
        Servers.await(() -> requests.getAdapter().getCount() == 0);
        assertEquals(0, related(owls).length());
        // Refusing also removes the request from the server's pending list.
        assertEquals(0, ask("/Api/CirclesInCircles/GetApplyRelateCircleList", "circle_id=" + owls)
                .getJSONArray("data").length());
    }

    @Test
    public void deletedRelationIsGoneFromBothCircles() throws Exception {
        Servers.signUp("Ann");
        String owls = circle("Owls"), hikers = circle("Hikers");
        // Ann owns both circles, and Owls' page is expected to list Hikers as related with no
        // request waiting.
        ask("/Api/CirclesInCircles/ApplyRelateCircle", "circle_id=" + hikers + "&relate_circle_id=" + owls);
        final RelativeCircleActivity page = relatives(owls, 0);
        Servers.await(() -> page.hasRelativeCircles.size() == 1);
        page.groupAdapter.getView(0, null, null).findViewById(R.id.remove).performClick();
        yes();
        Servers.await(() -> page.hasRelativeCircles.isEmpty());
        // Deleting from Owls' page is checked from Hikers' side, so the relation is gone in both
        // directions.
        assertEquals(0, related(hikers).length());
    }

    static GroupEditActivity groups(int count) throws Exception {
        // MyCirclesFragment opens it with a plain intent
        final GroupEditActivity screen = Robolectric.buildActivity(GroupEditActivity.class, new Intent()).setup().get();
        // The count includes the default group, so a new user with one circle starts with 1.
        Servers.await(() -> screen.groupList.size() == count);
        return screen;
    }

    static void nameGroup(GroupEditActivity screen, String name) {
        // The same dialog serves both naming a new group and renaming one, so the text is set
        // before its confirm button is clicked.
        screen.updateGroupEditText.setText(name);
        screen.updateGroupDialog.findViewById(R.id.update_group_btn_confirm).performClick();
    }

    static JSONObject group(int at) throws Exception {
        return ask("/Api/CircleGroup/GetMyCircles", "").getJSONArray("data").getJSONObject(at);
    }

    @Test
    public void newGroupIsMadeAndACircleMovedIntoIt() throws Exception {
        Servers.signUp("Ann");
        circle("Hikers");
        final GroupEditActivity screen = groups(1);
        // The title button opens the dialog for a new group.
        screen.findViewById(R.id.titleright).performClick();
        nameGroup(screen, "Work");
        Servers.await(() -> screen.groupList.size() == 2);
        // The new group is listed first and the default group second.
        assertEquals("Work", screen.groupList.get(0).groupName);

        // Hikers is child 0 of the default group at index 1; its move button opens a dialog where
        // row 0, the new Work group, is chosen.
        screen.groupAdapter.getChildView(1, 0, false, null, null).findViewById(R.id.item_group_child_btn_move).performClick();
        ListView targets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.move_group_lv);
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.move_group_btn_confirm).performClick();
        Servers.await(() -> screen.groupAdapter.getChildrenCount(0) == 1);
        assertEquals("Hikers", group(0).getJSONArray("circle_list").getJSONObject(0).getString("circle_name"));

        screen.findViewById(R.id.titleright).performClick();
        // "work" is refused with the group_exist toast while "Work" exists, and the server still
        // holds only two groups.
        nameGroup(screen, "work");
        assertEquals(screen.getString(R.string.group_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ask("/Api/CircleGroup/GetMyCircles", "").getJSONArray("data").length());
    }

    @Test
    public void groupIsRenamedThenDeletedAndItsCirclesUngrouped() throws Exception {
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        // The new group's id comes back as data; from_group_id 0 moves Hikers out of the default
        // group.
        String work = ask("/Api/CircleGroup/CreateCircleDefineGroup", "group_name=Work").getString("data");
        ask("/Api/CircleGroup/AddCircleToDefineGroup", "from_group_id=0&to_group_id=" + work + "&circle_id=" + hikers);
        final GroupEditActivity screen = groups(2);
        // Work is group 0, and its rename button opens the shared naming dialog.
        screen.groupAdapter.getGroupView(0, true, null, null).findViewById(R.id.item_group_btn_rename).performClick();
        nameGroup(screen, "Office");
        Servers.await(() -> "Office".equals(screen.groupList.get(0).groupName));
        assertEquals("Office", group(0).getString("group_name"));

        // Deleting Work leaves only the default group, id "0", which takes Hikers back.
        screen.groupAdapter.getGroupView(0, true, null, null).findViewById(R.id.item_group_btn_del).performClick();
        Servers.await(() -> screen.groupList.size() == 1);
        assertEquals(1, screen.groupAdapter.getChildrenCount(0));
        JSONObject left = group(0);
        assertEquals("0", left.getString("group_id"));
        assertEquals(hikers, left.getJSONArray("circle_list").getJSONObject(0).getString("circle_id"));
    }

    /** The text of the QR code the screen shows, read back with zxing. */
    static String qr(RQCodeCircleActivity screen) throws Exception {
        // The drawable's pixels are copied into one int array of width times height and handed to
        // zxing; decode throws if no code is found.
        Bitmap b = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.rq_code_image)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void circleQrCodeOpensTheCircleWhenScanned() throws Exception {
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        String key = ask("/Api/Circles/GetCircleInfo", "circle_id=" + hikers).getJSONObject("data").getString("circle_key");
        RQCodeCircleActivity screen = Robolectric.buildActivity(RQCodeCircleActivity.class, new Intent()
                .putExtra("circleid", hikers).putExtra("circle_key", key).putExtra("circlename", "Hikers")
                .putExtra("signnature_image", "").putExtra("model", 1)).setup().get();
        // The key line is the quanhao string formatted with the circle key.
        assertEquals(String.format(screen.getString(R.string.quanhao), key),
                ((TextView) screen.findViewById(R.id.rq_code_ciecle_id)).getText().toString());
        // Handling the decoded text as a URL must open that circle's data page with its id.
        UiTools.handleUrlClick(screen, qr(screen));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CircleDataActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(hikers, opened.getStringExtra("circleId"));
    }

    @Test
    public void myQrCodeFromTheSetUpPageCarriesMyId() throws Exception {
        JSONObject ann = Servers.signUp("Ann");
        MyCircleSetUpActivity setUp = Robolectric.buildActivity(MyCircleSetUpActivity.class, new Intent()
                .putExtra("signnature_image", "").putExtra("circleId", "1")).setup().get();
        setUp.findViewById(R.id.my_rq_code_rl).performClick();
        RQCodeCircleActivity screen = Robolectric.buildActivity(RQCodeCircleActivity.class,
                shadowOf(setUp).getNextStartedActivity()).setup().get();
        assertEquals(screen.getString(R.string.my_friends_cir),
                ((TextView) screen.findViewById(R.id.rq_code_ciecle_name)).getText().toString());
        String text = qr(screen);
        // The user id follows the '#' in the code's text; with no '#' indexOf gives -1 and the
        // whole text would be compared.
        assertEquals(ann.getString("user_id"), text.substring(text.indexOf('#') + 1));
    }
}
