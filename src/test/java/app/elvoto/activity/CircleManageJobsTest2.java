/*
 * Tests for what an owner and members do with a circle: appointing and dismissing managers,
 * removing members, handing the circle over by SMS code, quitting and dissolving, turning circle
 * apps off and on, and posting notices. The shared helpers from CircleManageJobsTest are imported
 * statically, so each test begins with ownCircle, with Ann as owner and Bob as member. The
 * ApiServer returned before each test lets tests read the SMS code sent to a mobile number.
 * Confirmation dialogs are answered through confirm, and toasts are awaited by exact text.
 */
package app.elvoto.activity;

import static app.elvoto.activity.CircleManageJobsTest.ann;
import static app.elvoto.activity.CircleManageJobsTest.bob;
import static app.elvoto.activity.CircleManageJobsTest.call;
import static app.elvoto.activity.CircleManageJobsTest.info;
import static app.elvoto.activity.CircleManageJobsTest.manage;
import static app.elvoto.activity.CircleManageJobsTest.open;
import static app.elvoto.activity.CircleManageJobsTest.ownCircle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.time.Duration;
import lww.wecircle.R;
import lww.wecircle.activity.CircleUseActivity;
import lww.wecircle.activity.CircleUseSetActivity;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.view.YesOrNoDialog;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.api.ApiServer;

/** Members, managers, transfer, quitting and dissolving, and notices of a circle. */
@RunWith(RobolectricTestRunner.class)
public class CircleManageJobsTest2 {
    /**
     * The server from Servers.api(). smsCode reads the latest code sent to a mobile number.
     */
    private ApiServer api;

    @Before
    public void server() throws Exception {
        api = Servers.api();
    }

    /** Taps a member's row in the member list, which opens the actions popup. */
    private static void tapMember(CircleMembersActivity list, String name) {
        // Fails early when the list cannot be tapped.
        assertTrue(Servers.reachable(list.memberList));
        ListAdapter a = list.memberList.getAdapter();
        // The search starts at position 1 and skips the list's first row. Each row is built fresh,
        // and the member is recognised by the CircleMemberData tagged on its name view.
        for (int p = 1; p < a.getCount(); p++) {
            View row = a.getView(p, null, list.memberList);
            View tag = row.findViewById(R.id.name);
            if (tag != null && tag.getTag() instanceof CircleMemberData && name.equals(((CircleMemberData) tag.getTag()).name)) {
                list.memberList.performItemClick(row, p, 0);
                return;
            }
        }
        // Reaching here means no row carries that name.
        throw new AssertionError(name + " not listed");
    }

    private static void awaitToast(final String text) throws InterruptedException {
        // This waits for the exact text, so an older toast that is still showing cannot satisfy
        // it.
        Servers.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String levelOfBob(String id) throws Exception {
        // Reads Bob's level from the server's member list as the logged-in user.
        JSONArray ms = call("/Api/Circles/GetCircleMemberList", "circle_id=" + id).getJSONObject("data")
                .getJSONArray("member_info");
        for (int i = 0; i < ms.length(); i++)
            if ("Bob".equals(ms.getJSONObject(i).getString("nick_name")))
                return ms.getJSONObject(i).getString("level");
        // "gone" stands for Bob being absent, which the removal check expects.
        return "gone";
    }

    /**
     * Presses yes on the latest dialog. It must follow an action that opened a YesOrNoDialog.
     */
    private static void confirm() {
        ((YesOrNoDialog) ShadowDialog.getLatestDialog()).getContentView().findViewById(R.id.yes).performClick();
    }

    @Test
    public void ownerAppointsAndDismissesAManagerThenRemovesTheMember() throws Exception {
        String id = ownCircle();
        final CircleMembersActivity list = open(manage(id), R.id.cmembers, CircleMembersActivity.class);
        Servers.await(() -> list.allMembers.size() == 2);

        tapMember(list, "Bob");
        // Each tap re-opens the popup, and its button text follows Bob's current role: set while
        // he is a member, cancel once he manages.
        assertEquals(list.getString(R.string.setascirclemanager), list.setManagerButton.getText().toString());
        list.setManagerButton.performClick();
        awaitToast(list.getString(R.string.setcirclemanagersuss));
        // The server lists Bob at level "2" as manager and back at "3" once dismissed.
        assertEquals("2", levelOfBob(id));

        tapMember(list, "Bob");
        assertEquals(list.getString(R.string.cancelcirclemanager), list.setManagerButton.getText().toString());
        list.setManagerButton.performClick();
        awaitToast(list.getString(R.string.cancelcirclemanagersuss));
        assertEquals("3", levelOfBob(id));

        tapMember(list, "Bob");
        // Removal asks for confirmation. The list then drops to one member and Bob is no longer on
        // the server.
        list.removeMemberButton.performClick();
        confirm();
        awaitToast(list.getString(R.string.removeciclemembersuss));
        assertEquals(1, list.allMembers.size());
        assertEquals("gone", levelOfBob(id));
    }

    @Test
    public void managerHandedTheCircleMeanwhileAppointsAnotherManager() throws Exception {
        String id = ownCircle();
        // Ann makes Bob a manager through the API. Carl's sign-up logs him in, so the join is
        // Carl's.
        call("/Api/Circles/SetManager", "circle_id=" + id + "&user_id=" + bob.getString("user_id"));
        Servers.signUp("Carl");
        call("/Api/Circles/JoinIntoCircle", "circle_id=" + id + "&group_id=-1");
        // From here on the list is seen by Bob as a manager.
        Servers.logIn(bob);
        final CircleMembersActivity list = open(manage(id), R.id.cmembers, CircleMembersActivity.class);
        Servers.await(() -> list.allMembers.size() == 3);
        tapMember(list, "Ann"); // the owner: a manager gets no manager actions
        // Tapping the owner gives a manager no manager button.
        assertEquals(View.GONE, list.setManagerButton.getVisibility());
        tapMember(list, "Ann");

        Servers.logIn(ann);
        // Ann hands the circle to Bob. The SMS goes to Ann's mobile, and the confirm call sends
        // that code back.
        String toBob = "circle_id=" + id + "&user_id_transfer=" + bob.getString("user_id");
        call("/Api/CircleTransfer/SendSms", toBob);
        call("/Api/CircleTransfer/ConfirmCircleTranfer", toBob + "&rand_code=" + api.smsCode(ann.getString("mobile")));
        Servers.logIn(bob);
        // A pull-down refresh. Idling the main looper lets posted work run before waiting for the
        // new memberLevel of 1.
        list.onRefresh(); // pull down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Servers.await(() -> list.memberLevel == 1 && list.allMembers.size() == 3);
        tapMember(list, "Carl");
        // As the new owner, Bob is offered the manager button for Carl.
        assertEquals(View.VISIBLE, list.setManagerButton.getVisibility());
        assertEquals(list.getString(R.string.setascirclemanager), list.setManagerButton.getText().toString());
    }

    @Test
    public void circleIsHandedOverWithTheTextedCode() throws Exception {
        String id = ownCircle();
        CircleDetailActivity detail = manage(id);
        assertEquals(View.VISIBLE, detail.makeOverButton.getVisibility());
        final MakeOverCircleActivity pick = open(detail, R.id.make_over_circle_bt, MakeOverCircleActivity.class);
        // Bob is the one candidate. The list's row 1 is his, and the row before it is not a
        // member.
        Servers.await(() -> pick.members.size() == 1);
        assertTrue(Servers.reachable(pick.friendListView));
        // Pressing on with no one chosen is refused with a toast.
        pick.findViewById(R.id.titleright).performClick();
        assertEquals(pick.getString(R.string.select_make_over_frienf), ShadowToast.getTextOfLatestToast());
        View row = pick.friendListView.getAdapter().getView(1, null, pick.friendListView);
        pick.friendListView.performItemClick(row, 1, 0);

        // The code before opening the SMS screen. A change in it shows that the screen sent a new
        // one.
        final String phone = ann.getString("mobile"), before = api.smsCode(phone);
        final MakeOverCircleSafeValidateActivity sms = open(pick, R.id.titleright, MakeOverCircleSafeValidateActivity.class);
        Servers.await(() -> !before.equals(api.smsCode(phone)));
        EditText code = (EditText) sms.findViewById(R.id.mosv_passcode_et);
        // Picks a code that surely differs from the real one: 999998 when the real code is 999999,
        // otherwise 999999.
        code.setText(api.smsCode(phone).equals("999999") ? "999998" : "999999");
        sms.findViewById(R.id.mosv_btn_next).performClick();
        awaitToast("Wrong verification code");
        // A wrong code keeps the SMS screen open.
        assertFalse(sms.isFinishing());

        code.setText(api.smsCode(phone));
        sms.findViewById(R.id.mosv_btn_next).performClick();
        Servers.await(sms::isFinishing);
        // Results flow back in turn: the SMS screen closing finishes the pick screen, and that in
        // turn finishes the manage page.
        CircleManageJobsTest.back(pick, sms);
        assertTrue(pick.isFinishing());
        CircleManageJobsTest.back(detail, pick);
        assertTrue(detail.isFinishing());
        // Afterwards Ann's identity reads "2" and Bob's reads "1".
        assertEquals("2", info(id).getString("identity"));
        Servers.logIn(bob);
        assertEquals("1", info(id).getString("identity"));
    }

    @Test
    public void memberQuitsAndOwnerDissolves() throws Exception {
        String id = ownCircle();
        Servers.logIn(bob);
        final CircleDetailActivity quit = manage(id);
        // For a member the button reads quit. For the owner it reads dissolution.
        assertEquals(quit.getString(R.string.quitcircle), quit.dissolveButton.getText().toString());
        quit.dissolveButton.performClick();
        confirm();
        Servers.await(quit::isFinishing);
        // Bob's identity is "0" after quitting.
        assertEquals("0", info(id).getString("identity"));

        Servers.logIn(ann);
        final CircleDetailActivity dissolve = manage(id);
        assertEquals(dissolve.getString(R.string.dissolution), dissolve.dissolveButton.getText().toString());
        dissolve.dissolveButton.performClick();
        confirm();
        Servers.await(dissolve::isFinishing);
        assertEquals(dissolve.getString(R.string.break_circle_suss), ShadowToast.getTextOfLatestToast());
        // Once the circle is dissolved, the info request answers with code "2560".
        assertEquals("2560", call("/Api/Circles/GetCircleInfo", "circle_id=" + id).getString("code"));
    }

    /** In edit mode, taps the named app in whichever grid shows it, checks what its page offers, presses that and returns. */
    private static void switchApp(CircleUseActivity use, String name, int offer) throws Exception {
        // The app is looked for in the system, third-party and turned-off grids in turn, because
        // toggling moves it between them.
        for (int id : new int[] { R.id.circleuse_gv_system, R.id.circleuse_gv_third, R.id.circleuse_gv_off }) {
            GridView grid = (GridView) use.findViewById(id);
            for (int p = 0; p < grid.getAdapter().getCount(); p++) {
                View cell = grid.getAdapter().getView(p, null, grid);
                if (name.equals(((TextView) cell.findViewById(R.id.item_circleuse_tv_name)).getText().toString())) {
                    grid.performItemClick(cell, p, 0);
                    // The settings page is built from the peeked intent, which back later takes to
                    // deliver its result.
                    final CircleUseSetActivity set = Robolectric.buildActivity(CircleUseSetActivity.class,
                            shadowOf(use).peekNextStartedActivity()).setup().get();
                    // The switch text shows which action the page offers, on or off, and the test
                    // checks it before pressing.
                    assertEquals(set.getString(offer), CircleManageJobsTest.text(set, R.id.circleuse_set_switch));
                    set.findViewById(R.id.circleuse_set_switch).performClick();
                    Servers.await(set::isFinishing);
                    CircleManageJobsTest.back(use, set);
                    return;
                }
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void ownerTurnsTheCircleChatAppOffAndOnAgain() throws Exception {
        String id = ownCircle();
        final CircleUseActivity use = Robolectric.buildActivity(CircleUseActivity.class,
                new Intent().putExtra("circle_id", id)).setup().get();
        // Waits for the system grid to load before entering edit mode through the title button.
        Servers.await(() -> ((GridView) use.findViewById(R.id.circleuse_gv_system)).getAdapter().getCount() > 0);
        use.findViewById(R.id.titleright).performClick();
        switchApp(use, "Circle chat", R.string.circleuse_turn_off);
        final GridView off = (GridView) use.findViewById(R.id.circleuse_gv_off);
        // Once turned off, the chat app is expected to appear first in the turned-off grid.
        Servers.await(() -> off.getAdapter().getCount() > 0);
        View closed = off.getAdapter().getView(0, null, off);
        assertEquals("Circle chat", ((TextView) closed.findViewById(R.id.item_circleuse_tv_name)).getText().toString());
        switchApp(use, "Circle chat", R.string.circleuse_turn_on);
        // Turning it back on empties the turned-off grid.
        Servers.await(() -> off.getAdapter().getCount() == 0);
    }

    /** A circle's info page as a visitor or member opens it, once the circle's info has arrived. */
    private static CircleDataActivity page(String id) throws Exception {
        final CircleDataActivity d = Robolectric.buildActivity(CircleDataActivity.class,
                new Intent().putExtra("circleId", id)).setup().get();
        // The info page's menu and buttons need circleInfo, which arrives from the server.
        Servers.await(() -> d.circleInfo != null);
        return d;
    }

    /** Taps the info page's "more" title button, then the menu entry with the given text. */
    private static void more(CircleDataActivity page, int text) {
        page.findViewById(R.id.titleright).performClick();
        // Menu entries are matched by their text, and any child that is not a TextView is skipped.
        ViewGroup items = (ViewGroup) page.moreDialog.findViewById(R.id.dialog_move_ll_content);
        for (int i = 0; i < items.getChildCount(); i++)
            if (items.getChildAt(i) instanceof TextView
                    && page.getString(text).equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError(page.getString(text) + " not in the menu");
    }

    @Test
    public void circlePagesMoreMenuHandsOverLeavesAndDissolves() throws Exception {
        String id = ownCircle();
        CircleDataActivity own = page(id);
        // The owner sees no dissolve button on this page, so dissolving goes through the more
        // menu.
        assertEquals(View.GONE, own.dissolveButton.getVisibility());
        more(own, R.string.make_over_circle_text);
        assertEquals(MakeOverCircleActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());

        Servers.logIn(bob);
        CircleDataActivity quit = page(id);
        more(quit, R.string.quitcircle);
        confirm();
        // Quitting from the menu behaves like the manage page: the page closes and Bob's identity
        // becomes "0".
        Servers.await(quit::isFinishing);
        assertEquals("0", info(id).getString("identity"));

        Servers.logIn(ann);
        CircleDataActivity dissolve = page(id);
        more(dissolve, R.string.dissolution);
        confirm();
        Servers.await(dissolve::isFinishing);
        assertEquals(dissolve.getString(R.string.break_circle_suss), ShadowToast.getTextOfLatestToast());
        assertEquals("2560", call("/Api/Circles/GetCircleInfo", "circle_id=" + id).getString("code"));
    }

    @Test
    public void noticeSentFromTheCircleAppsIsListedAmongNotices() throws Exception {
        String id = ownCircle();
        // A news item of type 1 is added first. The notices list is later expected to hold only
        // the notice written below.
        call("/Api/News/AddCircleNews", "circle_id=" + id + "&content=Picnic&type=1");
        Intent in = new Intent().putExtra("circle_id", id).putExtra("circle_name", "Hikers").putExtra("circle_permission", 1)
                .putExtra("signnature_image_url", "").putExtra("circle_card_name", "Ann").putExtra("circle_card_avatar", "");
        final CircleAppActivity apps = Robolectric.buildActivity(CircleAppActivity.class, in).setup().get();
        // The apps page is ready once circleKey arrives.
        Servers.await(() -> apps.circleKey != null);
        final CirNoticesActivity notices = open(apps, R.id.circle_notice, CirNoticesActivity.class);
        final WriteNewsActivity w = open(notices, R.id.titleright, WriteNewsActivity.class);
        // The writer is opened from the notices page with model 3.
        assertEquals(3, w.getIntent().getIntExtra("model", 0));
        ((EditText) w.findViewById(R.id.edittext)).setText("Meet at nine");
        w.findViewById(R.id.titleright).performClick();
        Servers.await(w::isFinishing);
        CircleManageJobsTest.back(notices, w);
        // Idling lets the notices page's reload run after the writer's result arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Servers.await(() -> notices.newsItems.size() == 1);
        assertEquals("Meet at nine", notices.newsItems.get(0).content);
        View row = notices.newsAdapter.getView(0, null, null); // Bob is the one member who can confirm it
        // Bob, the only other member, has not confirmed the notice yet, so the count reads (0/1).
        assertEquals(notices.getString(R.string.has_receive) + "(0/1)",
                ((android.widget.TextView) row.findViewById(R.id.notice)).getText().toString());
        row.findViewById(R.id.input_ss).performClick(); // the comment box under the notice
        // Sending an empty comment is refused with a toast.
        notices.findViewById(R.id.send).performClick();
        assertEquals(notices.getString(R.string.input_newsreview_content), ShadowToast.getTextOfLatestToast());
        ((EditText) notices.findViewById(R.id.edittext)).setText("I'll bring tea");
        notices.findViewById(R.id.send).performClick();
        // The emoji panel hides once the comment is posted, and the list then reloads.
        Servers.await(() -> notices.findViewById(R.id.smilell).getVisibility() == View.GONE); // posted: the list reloads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Waits until the reloaded notice holds the comment, which the server's news detail also
        // returns.
        Servers.await(() -> notices.newsItems.get(0).rlist.size() == 1);
        assertEquals("I'll bring tea", call("/Api/News/GetNewsDetail", "news_id=" + notices.newsItems.get(0).nid)
                .getJSONObject("data").getJSONArray("comment_info").getJSONObject(0).getString("comment"));
        // The row is built again so it shows the reloaded comment.
        row = notices.newsAdapter.getView(0, null, null);
        assertEquals("I'll bring tea", ((TextView) row.findViewById(R.id.review_cotent_list_ll).findViewById(R.id.content)).getText().toString());
    }
}

