/*
 * Covers the two single-purpose screens that share the add_notices_list layout:
 * CircleNoteiceActivity, where an owner answers join requests, and NewCircleActivity, where an
 * invited user accepts invitations. A school-info screen is also covered. setUp gives Ann one
 * circle with permission 2, and every test reuses it. pushTo logs a user in and replays a message
 * push, then waits until CircleDao holds a notice or an invitation, so that screens built
 * afterwards read a filled store. Outcomes are checked on the server with isMember, in the store,
 * and on the rows that shown and agree return.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Join requests answered on the circle-notice screen, invitations accepted on the invitations screen. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverJobsTest {
    private JSONObject ann, bob;
    /**
     * Ann's circle, created in setUp and used by every test and helper here.
     */
    private String circleId;

    @Before
    public void setUp() throws Exception {
        Servers.api();
        ann = Servers.signUp("Ann");
        bob = Servers.signUp("Bob");
        // Permission 2 means Bob joins through a request or an invitation, never directly, in
        // these tests.
        circleId = new JSONObject(call(ann, "/Api/Circles/AddNewCircle", "circle_name=Hikers&circle_description=Walks"
                + "&permission=2")).getJSONObject("data").getString("circle_id");
    }

    private static String call(JSONObject user, String path, String form) throws Exception {
        return Servers.post(path, form + "&token=" + user.getString("local_token"));
    }

    /**
     * Always asks as Ann, the owner, and matches the nick as a quoted JSON string anywhere in the
     * reply.
     */
    private boolean isMember(String nick) {
        try {
            return call(ann, "/Api/Circles/GetCircleMemberList", "circle_id=" + circleId).contains("\"" + nick + "\"");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the user in, and a push makes the receiver fetch the user's messages into the local store. */
    private static void pushTo(JSONObject user) throws Exception {
        // Logging in first makes the receiver fetch this user's messages rather than those of
        // whoever was logged in before.
        Servers.logIn(user);
        App.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"message_type\":\"2\"}"));
        final CircleDao dao = CircleDao.getInstance();
        // Friend applies are not counted, since these tests create none.
        Servers.await(() -> dao.getCircleNotices().size() + dao.getCircleInvites().size() > 0);
    }

    /**
     * Both tested screens use the add_notices_list list and wrap its adapter, so one helper serves
     * them.
     */
    private static ListAdapter shown(android.app.Activity screen) {
        return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.add_notices_list)).getAdapter())
                .getWrappedAdapter();
    }

    /**
     * Every test here has a single row, so row 0's agree button is the one under test.
     */
    private static TextView agree(android.app.Activity screen) {
        return (TextView) shown(screen).getView(0, null, null).findViewById(R.id.agree);
    }

    private CircleNoteiceActivity noticesOfAnnAfterBobAsks() throws Exception {
        // group_id -1 with a reason makes a pending request that Ann must answer.
        call(bob, "/Api/Circles/JoinIntoCircle", "circle_id=" + circleId + "&group_id=-1&reason=I walk a lot");
        pushTo(ann);
        CircleNoteiceActivity notices = Robolectric.buildActivity(CircleNoteiceActivity.class).setup().get();
        // Exactly one row: the request just made.
        assertEquals(1, shown(notices).getCount());
        View row = shown(notices).getView(0, null, null);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.username)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_desc)).getText().toString().contains("I walk a lot"));
        return notices;
    }

    @Test
    public void ownerAgreesToAJoinRequestAndItStaysAgreed() throws Exception {
        final CircleNoteiceActivity notices = noticesOfAnnAfterBobAsks();
        final TextView button = agree(notices);
        button.performClick();
        Servers.await(() -> isMember("Bob"));
        Servers.await(() -> notices.getString(R.string.hasagree).equals(button.getText().toString()));
        // A second screen reads the store again, so its agreed, disabled button shows that the
        // answer was saved locally and not only drawn.
        CircleNoteiceActivity again = Robolectric.buildActivity(CircleNoteiceActivity.class).setup().get();
        assertEquals(notices.getString(R.string.hasagree), agree(again).getText().toString());
        assertFalse(agree(again).isEnabled());
    }

    @Test
    public void requestOfSomeoneAlreadyInTheCircleIsMarkedAgreedWithANotice() throws Exception {
        final CircleNoteiceActivity notices = noticesOfAnnAfterBobAsks();
        // Bob joins through an invitation before Ann answers, so her agree finds him already a
        // member.
        call(ann, "/Api/Circles/InviteUser", "circle_id=" + circleId + "&user_id=" + bob.getString("user_id"));
        call(bob, "/Api/Circles/AcceptInvite", "circle_id=" + circleId);
        ShadowToast.reset();
        TextView button = agree(notices);
        button.performClick();
        Servers.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(notices.getString(R.string.user_isin_circle), ShadowToast.getTextOfLatestToast());
        // Even on that failure the row ends agreed and disabled, so it cannot be pressed again.
        assertEquals(notices.getString(R.string.hasagree), button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void clearingAllNoticesEmptiesTheScreenAndTheStore() throws Exception {
        CircleNoteiceActivity notices = noticesOfAnnAfterBobAsks();
        // The title's right button opens clearDialog, and its yes clears both the list and the
        // store.
        notices.findViewById(R.id.titleright).performClick();
        notices.clearDialog.getContentView().findViewById(R.id.yes).performClick();
        // Checked with no waiting, so the clearing must finish within the click.
        assertEquals(0, shown(notices).getCount());
        assertEquals(0, CircleDao.getInstance().getCircleNotices().size());
    }

    private NewCircleActivity invitationsOfBob() throws Exception {
        // Ann's invitation alone gives Bob one row, naming Ann and the circle.
        call(ann, "/Api/Circles/InviteUser", "circle_id=" + circleId + "&user_id=" + bob.getString("user_id"));
        pushTo(bob);
        NewCircleActivity invites = Robolectric.buildActivity(NewCircleActivity.class).setup().get();
        assertEquals(1, shown(invites).getCount());
        View row = shown(invites).getView(0, null, null);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.notice)).getText().toString().contains("Hikers"));
        return invites;
    }

    @Test
    public void invitedUserAcceptsAndTheInvitationLeavesTheList() throws Exception {
        final NewCircleActivity invites = invitationsOfBob();
        agree(invites).performClick();
        // An accepted invitation is removed from the screen, and Bob is a member on the server.
        Servers.await(() -> shown(invites).getCount() == 0);
        assertTrue(isMember("Bob"));
        assertEquals(0, CircleDao.getInstance().getCircleInvites().size());
    }

    @Test
    public void invitationNoLongerValidIsDroppedWithTheServersMessage() throws Exception {
        NewCircleActivity invites = invitationsOfBob();
        // Bob joins directly first, so the screen's accept meets a server that refuses it.
        call(bob, "/Api/Circles/AcceptInvite", "circle_id=" + circleId);
        ShadowToast.reset();
        agree(invites).performClick();
        Servers.await(() -> ShadowToast.shownToastCount() > 0);
        // The server's own message text is shown as it comes, and the stale invitation is still
        // removed from the store.
        assertEquals("You are already in this circle", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CircleDao.getInstance().getCircleInvites().size());
    }

    @Test
    public void invitationsScreenCreatesACircleAndFindsCircles() throws Exception {
        NewCircleActivity invites = invitationsOfBob();
        // createcircle starts the first create step for a result; that intent is replayed into a
        // new step-one screen.
        invites.findViewById(R.id.createcircle).performClick();
        Intent toStep1 = org.robolectric.Shadows.shadowOf(invites).getNextStartedActivityForResult().intent;
        CreateCircleStep1Activity step1 = Robolectric.buildActivity(CreateCircleStep1Activity.class, toStep1).setup().get();
        ((android.widget.EditText) step1.findViewById(R.id.circlename)).setText("Climbers");
        // With a name entered, btn_go moves on to the second step.
        step1.findViewById(R.id.btn_go).performClick();
        assertEquals(CreateCircleStep2Activity.class.getName(),
                org.robolectric.Shadows.shadowOf(step1).getNextStartedActivity().getComponent().getClassName());

        // The main screen must already exist for addcircle to switch its tab.
        MainTabActivity3 main = Robolectric.buildActivity(MainTabActivity3.class).setup().get();
        invites.findViewById(R.id.addcircle).performClick();
        // Runs the work posted by the click, after which the invitations screen finishes and the
        // main pager shows item 1.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(invites.isFinishing());
        assertEquals(1, ((lww.wecircle.view.CusViewPager) main.findViewById(R.id.id_viewpager)).getCurrentItem());
        assertTrue(main.fragments.get(1) instanceof app.veltarix.PlazaFragment);
    }

    @Test
    public void schoolInfoShowsTheSavedSchoolAndTakesTheEditedOne() throws Exception {
        // The school and department ids are saved on the server, which the screen turns into the
        // names checked below.
        call(ann, "/Api/School/SaveUnivInfo", "school_id=1001&dept_id=11&major_name=Software Engineering&grade=2015&class=3");
        Servers.logIn(ann);
        final SchoolInfoActivity info = Robolectric.buildActivity(SchoolInfoActivity.class).setup().get();
        Servers.await(() -> "North Capital University".equals(text(info, R.id.school_name)));
        assertEquals("Computer Science", text(info, R.id.dept_name));
        assertEquals("Software Engineering", text(info, R.id.major_name));
        assertEquals("2015", text(info, R.id.grade_name));
        assertEquals("3", text(info, R.id.class_name));

        info.findViewById(R.id.titleright).performClick();
        Intent toEdit = org.robolectric.Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(EditSchoolInfoActivity.class.getName(), toEdit.getComponent().getClassName());
        // Replays the edit screen's reply with result code 1; the grade arrives as the string
        // "2016" and is stored in prefs as the int 2016.
        org.robolectric.Shadows.shadowOf(info).receiveResult(toEdit, 1, new Intent().putExtra("schoolname", "Capital Normal College")
                .putExtra("dept_name", "History").putExtra("major_name", "History").putExtra("classname", "1").putExtra("grade", "2016"));
        assertEquals("Capital Normal College", text(info, R.id.school_name));
        assertEquals(2016, App.getInstance().getDefaultPrefs().getInt("school_info_grade", 0));
        // Leaving through the title's left button passes result code 1 back to the caller.
        info.findViewById(R.id.titleleft).performClick();
        assertEquals(1, org.robolectric.Shadows.shadowOf(info).getResultCode());
    }

    /**
     * Reads a TextView's text by id on any screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
