/*
 * Tests for creating a circle through its two steps, deleting a circle group, finding and joining
 * circles by search, and refusals. Some refusals come from the server and some are checked before
 * sending. circleOfAnother is shared with CircleInfoJobsTest: it creates a circle as Bob, then
 * signs up Ann, so every later request and screen acts as Ann.
 * refusedCreationShowsTheServersMessage feeds a ready-made reply straight into the creation
 * callbacks, without a request.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Creating a circle, finding and joining one, and the rules those rest on. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    @Before
    public void server() throws Exception {
        // Runs before each test, and every Servers call in the class relies on it.
        Servers.api();
    }

    /** Makes a circle as another user (through the server) and logs in as a new user. */
    static String circleOfAnother(String name, String permission) throws Exception {
        // Bob's token is read from the "local_token" preference, where signing up left it. The
        // circle is then created in Bob's name with the passphrase "owl".
        Servers.signUp("Bob");
        String token = App.getInstance().getDefaultPrefs().getString("local_token", "");
        String id = new JSONObject(Servers.post("/Api/Circles/AddNewCircle", "circle_name=" + name
                + "&circle_description=Walks&permission=" + permission + "&anhao=owl&token=" + token))
                .getJSONObject("data").getString("circle_id");
        // Signing up Ann last leaves her logged in, so callers act as a member-to-be of Bob's
        // circle.
        Servers.signUp("Ann");
        return id;
    }

    @Test
    public void createdCircleShowsInMyCircles() throws Exception {
        Servers.signUp("Ann");
        MyCirclesListActivity mine = Robolectric.buildActivity(MyCirclesListActivity.class).setup().get();
        // The title button opens a popup window. Its action2 entry starts step 1 with the intent
        // captured next.
        mine.findViewById(R.id.titleright).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action2).performClick();
        Intent toStep1 = shadowOf(mine).getNextStartedActivity();

        CreateCircleStep1Activity step1 = Robolectric.buildActivity(CreateCircleStep1Activity.class, toStep1).setup().get();
        ((EditText) step1.findViewById(R.id.circlename)).setText("Hikers");
        ((EditText) step1.findViewById(R.id.circledesc)).setText("Walks at weekends");
        step1.findViewById(R.id.btn_go).performClick();
        // Step 1 passes its name and description to step 2 through this intent.
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();

        final CreateCircleStep2Activity step2 = Robolectric.buildActivity(CreateCircleStep2Activity.class, toStep2).setup().get();
        // Tapping the toggle expands the hidden limit options.
        step2.findViewById(R.id.ll_showorhideadv).performClick();
        assertEquals(View.VISIBLE, step2.findViewById(R.id.limit_adv).getVisibility());
        step2.findViewById(R.id.btn_go).performClick();
        // Step 2 starts the completion screen only after the server accepts the circle, so the
        // start is awaited.
        Servers.await(() -> shadowOf(step2).peekNextStartedActivity() != null);
        Intent done = shadowOf(step2).getNextStartedActivity();
        assertEquals(CreateCircleCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Hikers", done.getStringExtra("circle_name"));

        // A fresh list loads from the server. The new circle is expected first in the first group.
        final MyCirclesListActivity again = Robolectric.buildActivity(MyCirclesListActivity.class).setup().get();
        Servers.await(() -> !again.circleGroups.isEmpty());
        circledataItem shown = again.circleGroups.get(0).get(0);
        assertEquals("Hikers", shown.circle_name);
        assertEquals("Walks at weekends", shown.circle_description);
        // The child view is built through the adapter. Tapping its frame opens the circle's feed.
        again.adapter.getChildView(0, 0, false, null, null).findViewById(R.id.mycir_fl).performClick();
        assertEquals(CircleNewsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletedGroupsCirclesMoveToTheUngroupedGroup() throws Exception {
        Servers.signUp("Ann");
        String hikers = CircleGroupJobsTest.circle("Hikers");
        String work = CircleGroupJobsTest.ask("/Api/CircleGroup/CreateCircleDefineGroup", "group_name=Work").getString("data");
        // from_group_id 0 moves Hikers out of the ungrouped group into Work, so the list shows two
        // collections.
        CircleGroupJobsTest.ask("/Api/CircleGroup/AddCircleToDefineGroup", "from_group_id=0&to_group_id=" + work + "&circle_id=" + hikers);
        final MyCirclesListActivity mine = Robolectric.buildActivity(MyCirclesListActivity.class).setup().get();
        Servers.await(() -> mine.collections.size() == 2);
        mine.findViewById(R.id.titleright).performClick();
        // The action3 entry of the title menu switches the list to editing, which gives group 1
        // (Work) a delete button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action3).performClick();
        mine.adapter.getGroupView(1, true, null, null).findViewById(R.id.delete_group).performClick();
        // The popup's oper_name entry confirms the deletion.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.oper_name).performClick();
        Servers.await(() -> mine.collections.size() == 1);
        // Work is gone, and its circle now sits in the remaining group 0.
        assertEquals(1, mine.adapter.getChildrenCount(0));
        assertEquals("Hikers", ((circledataItem) mine.adapter.getChild(0, 0)).circle_name);
    }

    @Test
    public void openCircleFoundBySearchIsJoinedAndListsTheUser() throws Exception {
        String circleId = circleOfAnother("Quokka watchers", "1");
        final FindCircle2Activity find = Robolectric.buildActivity(FindCircle2Activity.class).setup().get();
        // The query is lower case while the circle's name is capitalised, and exactly one hit is
        // expected.
        find.searchEdit.setText("quokka");
        find.findViewById(R.id.search_tv).performClick();
        Servers.await(() -> find.circleAdapter.getCount() == 1);

        View row = find.circleAdapter.getView(0, null, null);
        // The row's do_circle button joins. For an open circle the dialog title reports success.
        row.findViewById(R.id.do_circle).performClick();
        Servers.await(() -> find.dialog.isShowing());
        assertEquals(find.getString(R.string.join_circle_suss), find.dialog.getTitleView().getText().toString());

        // The member list opens with these extras, and both Bob and Ann are expected in it.
        Intent members = new Intent().putExtra("circleid", circleId).putExtra("circlename", "Quokka watchers").putExtra("model", 1);
        final CircleMembersActivity list = Robolectric.buildActivity(CircleMembersActivity.class, members).setup().get();
        Servers.await(() -> list.allMembers.size() == 2);
        boolean listed = false;
        for (CircleMemberData m : list.allMembers)
            listed |= "Ann".equals(m.name);
        assertTrue(listed);
    }

    @Test
    public void wrongPassphraseIsRefusedWithTheServersMessage() throws Exception {
        String circleId = circleOfAnother("Barn owl society", "3");
        final FindCircle2Activity find = Robolectric.buildActivity(FindCircle2Activity.class).setup().get();
        find.searchEdit.setText("barn owl");
        find.findViewById(R.id.search_tv).performClick();
        Servers.await(() -> find.circleAdapter.getCount() == 1);
        find.circleAdapter.getView(0, null, null).findViewById(R.id.do_circle).performClick();
        // A passphrase circle opens an input dialog instead of joining.
        assertEquals(find.getString(R.string.joincircle_inputanhao), find.dialog.getTitleView().getText().toString());

        // "cat" differs from the "owl" that circleOfAnother set, so the join is refused.
        find.dialog.getInputEdit().setText("cat");
        find.dialog.getContentView().findViewById(R.id.yes).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong passphrase", ShadowToast.getTextOfLatestToast());
        String token = App.getInstance().getDefaultPrefs().getString("local_token", "");
        // A member count of 1 means only Bob remains, so the refused join left nothing behind on
        // the server.
        assertEquals(1, new JSONObject(Servers.post("/Api/Circles/GetCircleMemberList", "circle_id=" + circleId
                + "&token=" + token)).getJSONObject("data").getInt("member_count"));
    }

    @Test
    public void refusedCreationShowsTheServersMessage() throws Exception {
        Servers.signUp("Ann");
        // A refusal reply in the server's JSON shape. Its msg is the text both callbacks are
        // expected to toast.
        String refusal = "{\"code\":\"2431\",\"msg\":\"Too many circles\",\"data\":\"\"}";
        Intent in = new Intent().putExtra("model", 2);
        CreateCircleStep1Activity step1 = Robolectric.buildActivity(CreateCircleStep1Activity.class, in).setup().get();
        new Step1CreateCallback(step1, "Hikers").onResult(refusal);
        assertEquals("Too many circles", ShadowToast.getTextOfLatestToast());
        // Clearing toasts keeps the step 2 check from passing on step 1's toast.
        ShadowToast.reset();
        CreateCircleStep2Activity step2 = Robolectric.buildActivity(CreateCircleStep2Activity.class, in).setup().get();
        new Step2CreateCallback(step2, "Walks", "Hikers").onResult(refusal);
        assertEquals("Too many circles", ShadowToast.getTextOfLatestToast());
        // The refused step 2 must not move on to another screen.
        assertNull(shadowOf(step2).getNextStartedActivity());
    }

    @Test
    public void blankCircleNameIsRefusedBeforeSending() throws Exception {
        Servers.signUp("Ann");
        Intent in = new Intent().putExtra("model", 0);
        CreateCircleStep1Activity step1 = Robolectric.buildActivity(CreateCircleStep1Activity.class, in).setup().get();
        ((EditText) step1.findViewById(R.id.circlename)).setText("   ");
        step1.findViewById(R.id.btn_go).performClick();
        assertEquals(step1.getString(R.string.create_circle_input_norm), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());
    }
}
