/*
 * Drives circle invitations, join requests and reply notices end to end against the test server
 * reached through Servers. Each test signs up Ann and Bob and builds server state with direct form
 * posts through call. It then logs one of them in and replays a push broadcast so that the app's
 * receiver fills the local CircleDao store. Only once the store holds rows does centreAfterPush
 * build PMessageCenterActivity, whose list is unwrapped by shown and searched by rowAbout. Each
 * click on a row button is checked on the server through isMember and on screen through the
 * button's text.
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
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.view.YesOrNoDialog;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Circle invitations and join requests answered in the message centre, notices of replies, the push path. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {
    /**
     * Both are server replies to signUp, refilled by setUp before every test; call reads their
     * local_token and the tests read their user_id.
     */
    private JSONObject ann, bob;

    @Before
    public void setUp() throws Exception {
        // The API must be up before any account can be signed up.
        Servers.api();
        ann = Servers.signUp("Ann");
        bob = Servers.signUp("Bob");
    }

    /**
     * Appends the user's local_token to the form, so every request runs as that user whoever is
     * logged in on the device; form values are sent as written.
     */
    private static String call(JSONObject user, String path, String form) throws Exception {
        return Servers.post(path, form + "&token=" + user.getString("local_token"));
    }

    /**
     * Returns the new circle's id from data.circle_id; the permission value is passed through
     * unchanged.
     */
    private String circleOfAnn(String permission) throws Exception {
        return new JSONObject(call(ann, "/Api/Circles/AddNewCircle", "circle_name=Hikers&circle_description=Walks&permission="
                + permission)).getJSONObject("data").getString("circle_id");
    }

    /**
     * A plain substring test on the raw member list, true when any quoted JSON string equals the
     * nick exactly. Any failure becomes an AssertionError, so the helper declares no checked
     * exception and can sit inside await conditions.
     */
    private static boolean isMember(JSONObject viewer, String circleId, String nick) {
        try {
            return call(viewer, "/Api/Circles/GetCircleMemberList", "circle_id=" + circleId).contains("\"" + nick + "\"");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A push reaches the app's receiver, as JPush delivers it. */
    private static void push() {
        // The payload is a message receipt with message_type 2, not a notification, so it takes
        // the receiver's message branch.
        App.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"message_type\":\"2\"}"));
    }

    /**
     * The list adapter wraps headers or footers, so the wrapped adapter is unwrapped to count and
     * build only data rows.
     */
    private static ListAdapter shown(PMessageCenterActivity centre) {
        return ((HeaderViewListAdapter) ((ListView) centre.findViewById(R.id.msglist)).getAdapter()).getWrappedAdapter();
    }

    /** A push arrives, then the person opens the message centre on the given tab. */
    private static PMessageCenterActivity centreAfterPush(final int model, int rows) throws Exception {
        push();
        final CircleDao dao = CircleDao.getInstance();
        // Building the screen before the store is filled would show too few rows, so this waits
        // first: model 2 reads replies only, any other model reads circle notices, friend applies
        // and invites together.
        Servers.await(() -> model == 2 ? dao.getDynmReplies().size() > 0 : dao.getCircleNotices().size()
                + dao.getFriendApplies().size() + dao.getCircleInvites().size() > 0);
        PMessageCenterActivity centre = Robolectric.buildActivity(PMessageCenterActivity.class,
                new Intent().putExtra("model", model)).setup().get();
        // The row count is checked on the freshly set-up screen, with no further waiting.
        assertEquals(rows, shown(centre).getCount());
        return centre;
    }

    /**
     * Every call to getView builds a new row because no convertView is passed; rows without a
     * notice view, such as a friend request, are skipped.
     */
    private static View rowAbout(PMessageCenterActivity centre, String circle) {
        for (int i = 0; i < shown(centre).getCount(); i++) {
            View row = shown(centre).getView(i, null, null);
            if (row.findViewById(R.id.notice) != null
                    && ((TextView) row.findViewById(R.id.notice)).getText().toString().contains(circle))
                return row;
        }
        throw new AssertionError("no row about " + circle);
    }

    @Test
    public void invitedFriendAcceptsInTheMessageCentreAndIsAMember() throws Exception {
        // The two posts make Ann and Bob friends, so the invite screen lists Bob as its only
        // candidate.
        call(ann, "/Api/Contacts/AddFriend", "add_user_id=" + bob.getString("user_id"));
        call(bob, "/Api/Contacts/ConfirmAddFriend", "add_user_id=" + ann.getString("user_id"));
        String circleId = circleOfAnn("4");
        Servers.logIn(ann);
        final InviteCircleMemberActivity invite = Robolectric.buildActivity(InviteCircleMemberActivity.class, new Intent()
                .putExtra("circleId", circleId).putExtra("circlename", "Hikers").putExtra("type", 0)).setup().get();
        // The candidate list loads in the background; exactly one row is expected.
        Servers.await(() -> invite.adapter.getCount() == 1);
        TextView button = (TextView) invite.adapter.getView(0, null, null).findViewById(R.id.con_tv);
        assertEquals(invite.getString(R.string.lh_invate), button.getText().toString());
        // Clears earlier toasts so that a count above zero can only come from this click.
        ShadowToast.reset();
        button.performClick();
        Servers.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(invite.getString(R.string.invite_suss), ShadowToast.getTextOfLatestToast());
        // The same button object changes its label after success, showing that the row state is
        // updated in place.
        assertEquals(invite.getString(R.string.lh_have_invate), button.getText().toString());

        Servers.logIn(bob);
        final PMessageCenterActivity centre = centreAfterPush(1, 2); // Ann's friend request and her invitation
        View row = rowAbout(centre, "Hikers");
        assertEquals("Ann", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.agree).performClick();
        // Membership is checked on the server first, then the screen's label, since the label may
        // change only after the reply arrives.
        Servers.await(() -> isMember(bob, circleId, "Bob"));
        Servers.await(() -> centre.getString(R.string.hasagree).equals(((TextView) rowAbout(centre, "Hikers")
                .findViewById(R.id.agree)).getText().toString()));
    }

    @Test
    public void joinRequestWithAReasonIsAgreedByTheOwnerInTheMessageCentre() throws Exception {
        // A circle with permission 2, which this test joins through a request and the owner's
        // approval.
        String circleId = circleOfAnn("2");
        Servers.logIn(bob);
        CircleDataActivity data = Robolectric.buildActivity(CircleDataActivity.class,
                new Intent().putExtra("circleId", circleId)).setup().get();
        // CircleDataActivity loads the circle in the background; the button checks below need
        // circle_permission to be set.
        Servers.await(() -> data.circleInfo != null && data.circleInfo.circle_permission != null);
        assertEquals(View.VISIBLE, data.dissolveButton.getVisibility()); // a visitor: the join button, no "more" menu to leave
        assertEquals("", ((TextView) data.findViewById(R.id.titleright)).getText().toString());
        assertEquals(data.getString(R.string.add_one_ciecle), data.dissolveButton.getText().toString());
        // The join button opens applyDialog, whose input carries the reason that Ann later sees.
        data.findViewById(R.id.dissolution_bt).performClick();
        data.applyDialog.getInputEdit().setText("I walk every weekend");
        data.applyDialog.getContentView().findViewById(R.id.yes).performClick();
        // The request is done once a dialog other than applyDialog is the latest one shown, and
        // its title is checked next.
        Servers.await(() -> ShadowDialog.getLatestDialog() != data.applyDialog);
        assertEquals(data.getString(R.string.joincircle_waitaudit),
                ((YesOrNoDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        // The request alone does not make Bob a member.
        assertFalse(isMember(ann, circleId, "Bob"));

        Servers.logIn(ann);
        // Ann sees one row: Bob's request, with his name, reason and the circle's name.
        final PMessageCenterActivity centre = centreAfterPush(1, 1);
        View row = shown(centre).getView(0, null, null);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.username)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_desc)).getText().toString().contains("I walk every weekend"));
        assertTrue(((TextView) row.findViewById(R.id.circlename)).getText().toString().contains("Hikers"));
        row.findViewById(R.id.agree).performClick();
        Servers.await(() -> isMember(ann, circleId, "Bob"));
        Servers.await(() -> centre.getString(R.string.hasagree).equals(((TextView) shown(centre).getView(0, null, null)
                .findViewById(R.id.agree)).getText().toString()));
    }

    @Test
    public void commentsAndLikesOnMyNewsAreListedAsReplies() throws Exception {
        String circleId = circleOfAnn("1");
        String newsId = new JSONObject(call(ann, "/Api/News/AddCircleNews", "circle_id=" + circleId
                + "&content=Picnic&type=1")).getString("data");
        // group_id -1 with permission 1 lets Bob join directly, so he may comment on the news.
        call(bob, "/Api/Circles/JoinIntoCircle", "circle_id=" + circleId + "&group_id=-1");
        call(bob, "/Api/News/CommentNews", "news_id=" + newsId + "&content=Count me in");
        call(bob, "/Api/News/Zan", "news_id=" + newsId);

        Servers.logIn(ann);
        // Tab 2 lists the comment and the Zan call as two reply rows.
        PMessageCenterActivity centre = centreAfterPush(2, 2);
        String first = ((TextView) shown(centre).getView(0, null, null).findViewById(R.id.notice)).getText().toString();
        String second = ((TextView) shown(centre).getView(1, null, null).findViewById(R.id.notice)).getText().toString();
        // The order of the two rows is not fixed, so the texts are joined before each is looked
        // for.
        assertTrue(first + " / " + second, (first + second).contains("Count me in"));
        assertTrue(first + " / " + second, (first + second).contains(centre.getString(R.string.zan_your_news)));
        // Both rows come from Bob, so row 0 carries his name whatever the order.
        assertEquals("Bob", ((TextView) shown(centre).getView(0, null, null).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aPushFetchesMyMessagesAndCountsThemUnread() throws Exception {
        String circleId = circleOfAnn("4");
        // A friend request with a message plus a circle invite should raise each unread counter to
        // exactly one.
        call(ann, "/Api/Contacts/AddFriend", "add_user_id=" + bob.getString("user_id") + "&verift_message=hi");
        call(ann, "/Api/Circles/InviteUser", "circle_id=" + circleId + "&user_id=" + bob.getString("user_id"));
        Servers.logIn(bob);
        // Both counters are zeroed first so the awaited value of 1 can only come from this push.
        UserInfo.getInstance().un_read_apply_num = 0;
        UserInfo.getInstance().un_read_circleinvite_num = 0;
        push();
        Servers.await(() -> UserInfo.getInstance().un_read_circleinvite_num == 1);
        assertEquals(1, UserInfo.getInstance().un_read_apply_num);
        // The apply count is stored in the default prefs as well as held in UserInfo.
        assertEquals(1, App.getInstance().getDefaultPrefs().getInt("un_read_apply_num", 0));

        PMessageCenterActivity centre = Robolectric.buildActivity(PMessageCenterActivity.class,
                new Intent().putExtra("model", 1)).setup().get();
        // Opening the tab shows both rows and resets the counters; the prefs default of 1 makes
        // the second check fail if nothing was written.
        assertEquals(2, shown(centre).getCount());
        assertEquals(0, UserInfo.getInstance().un_read_circleinvite_num);
        assertEquals(0, App.getInstance().getDefaultPrefs().getInt("un_read_apply_num", 1));
    }

    @Test
    public void aPushAboutALoginElsewhereEndsTheSession() throws Exception {
        ShadowToast.reset();
        // A notification receipt with message_type 99 in EXTRA_EXTRA, a different action and extra
        // from push.
        App.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"message_type\":\"99\"}"));
        Servers.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(App.getInstance().getString(R.string.youraccounthasloginonotherdevice), ShadowToast.getTextOfLatestToast());
        boolean sent = false;
        // Robolectric records every broadcast sent from the app context, so any token_overtime
        // action among them counts.
        for (Intent i : org.robolectric.Shadows.shadowOf(App.getInstance()).getBroadcastIntents())
            sent |= "token_overtime".equals(i.getAction());
        assertTrue(sent);
    }
}
