/*
 * Exercises the name card, the chat-group picker, group identity, circle apps, related circles,
 * location posts, the personal QR code and two payment screens against the API server. setUp signs
 * up two users; the later one owns a new circle and the earlier one joins it. The screens act as
 * the owner, as the QR code test confirms by reading the owner's name and id. call posts a form
 * with a given user's token, so either side can be driven through the API. Each test waits for
 * screen or server state with Servers.await, then checks the server's answer too.
 */
package lww.wecircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import app.elvoto.activity.GroupChatActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import lww.wecircle.R;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other-version screens the host starts: name card, chat-group picker, group identity, apps, relations, posts, QR code, payments. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest {
    /**
     * The two users' sign-up replies: call reads each user's local_token from here, and tests read
     * user_id.
     */
    private JSONObject ann, bob;
    private String circleId;

    @Before
    public void setUp() throws Exception {
        Servers.api();
        bob = Servers.signUp("Bob");
        ann = Servers.signUp("Ann");
        // The later sign-up owns the circle; the other user joins it with group_id -1.
        circleId = newCircle(ann, "Hikers");
        call(bob, "/Api/Circles/JoinIntoCircle", "circle_id=" + circleId + "&group_id=-1");
    }

    /**
     * Appends "&token=" and the user's token to the form, so every call acts as that user and the
     * form must not be empty.
     */
    private static String call(JSONObject user, String path, String form) throws Exception {
        return Servers.post(path, form + "&token=" + user.getString("local_token"));
    }

    private static String newCircle(JSONObject owner, String name) throws Exception {
        return new JSONObject(call(owner, "/Api/Circles/AddNewCircle", "circle_name=" + name
                + "&circle_description=Walks&permission=1")).getJSONObject("data").getString("circle_id");
    }

    /**
     * Unwraps a header-wrapped adapter so that positions count data rows only; a plain adapter is
     * returned as it is.
     */
    private static ListAdapter shown(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Casts without checking the type, and returns null when the id is not in that view tree.
     */
    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void shieldingAMemberOnTheNameCardHidesTheirNews() throws Exception {
        // The member posts first, so there is news for the shield to hide.
        call(bob, "/Api/News/AddCircleNews", "circle_id=" + circleId + "&content=Bobs walk&type=1");
        final CircleMemberInfoActivity card = Robolectric.buildActivity(CircleMemberInfoActivity.class, new Intent()
                .putExtra("circle_id", circleId).putExtra("user_id", bob.getString("user_id"))
                .putExtra("circle_name", "Hikers")).setup().get();
        // Waits until the name card shows the member's nickname; the null check covers the label
        // not being found yet.
        Servers.await(() -> text(card.getWindow().getDecorView(), R.id.tv_circle_member_nickname) != null
                && "Bob".equals(text(card.getWindow().getDecorView(), R.id.tv_circle_member_nickname).getText().toString()));
        // Confirming the no-see dialog shows the saved toast, and afterwards the owner's news list
        // no longer contains the member's post.
        card.findViewById(R.id.tv_circle_member_no_see).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Servers.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(card.getString(R.string.hassave), ShadowToast.getTextOfLatestToast());
        assertFalse(call(ann, "/Api/News/CircleNewsListNew", "circle_id=" + circleId + "&page=1&pagesize=10")
                .contains("Bobs walk"));
    }

    @Test
    public void pickedMembersMakeAChatGroupThatOpensTheGroupChat() throws Exception {
        final CircleChatAddMemberActivity picker = Robolectric.buildActivity(CircleChatAddMemberActivity.class, new Intent()
                .putExtra("circle_id", circleId).putExtra("circle_name", "Hikers").putExtra("type", 1)
                .putExtra("circle_card_name", "Ann")).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.circlechat_addmember_listview);
        // Waits for exactly one row, which must be the circle's other member.
        Servers.await(() -> shown(list).getCount() == 1);
        View row = shown(list).getView(0, null, list);
        assertEquals("Bob", text(row, R.id.item_circlechat_setup_tv_name).getText().toString());
        // Clicking the row's layout selects the member; the right title button then starts
        // GroupChatActivity.
        row.findViewById(R.id.item_circlechat_setup_ll).performClick();
        picker.findViewById(R.id.titleright).performClick();
        Servers.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The members of the new group, fetched with the group_id extra of the started chat, must
        // include both users.
        String members = call(ann, "/Api/Chat/GetCircleMembers", "circle_id=" + circleId + "&page=1&pagesize=100&group_id="
                + chat.getStringExtra("group_id"));
        assertTrue(members.contains("\"Bob\"") && members.contains("\"Ann\""));
    }

    @Test
    public void ownerRemovesAMemberFromTheCircleGroup() throws Exception {
        call(bob, "/Api/News/AddCircleNews", "circle_id=" + circleId + "&content=Bobs walk&type=1");
        final CircleGroupIdentityActivity identity = Robolectric.buildActivity(CircleGroupIdentityActivity.class, new Intent()
                .putExtra("root_circle_id", circleId).putExtra("user_id", bob.getString("user_id"))
                .putExtra("circle_id", circleId).putExtra("circle_name", "Hikers")).setup().get();
        final View root = identity.getWindow().getDecorView();
        // The identity screen loads the member over the network, so the removal waits until the
        // nickname is shown.
        Servers.await(() -> text(root, R.id.tv_circle_member_nickname) != null
                && "Bob".equals(text(root, R.id.tv_circle_member_nickname).getText().toString()));
        identity.findViewById(R.id.rl_circle_member_kickout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Servers.await(() -> identity.isFinishing());
        // After removing the member, the screen finishes with result code 110, and the circle's
        // member list no longer names the member.
        assertEquals(110, shadowOf(identity).getResultCode());
        assertFalse(call(ann, "/Api/Circles/GetCircleMemberList", "circle_id=" + circleId).contains("\"Bob\""));
    }

    @Test
    public void relatedCirclesAppOpensTheRelationsWhereARequestIsAccepted() throws Exception {
        // The member creates a second circle and asks to relate it to the owner's circle, which
        // leaves a request pending for the owner.
        String bobs = newCircle(bob, "Owls");
        call(bob, "/Api/CirclesInCircles/ApplyRelateCircle", "circle_id=" + bobs + "&relate_circle_id=" + circleId);
        final CircleUseActivity apps = Robolectric.buildActivity(CircleUseActivity.class, new Intent()
                .putExtra("circle_id", circleId).putExtra("circle_name", "Hikers").putExtra("circle_permission", "1"))
                .setup().get();
        final GridView grid = (GridView) apps.findViewById(R.id.circleuse_gv_system);
        Servers.await(() -> grid.getAdapter().getCount() >= 4);
        // Clicking cell 1 of the system grid must start RelevanceCircleActivity2.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = shadowOf(apps).getNextStartedActivity();
        assertEquals(RelevanceCircleActivity2.class.getName(), next.getComponent().getClassName());

        RelevanceCircleActivity2 relations = Robolectric.buildActivity(RelevanceCircleActivity2.class, next).setup().get();
        // The expandable list sits inside a pull-to-refresh view, so its adapter is read from the
        // refreshable view.
        final ExpandableListAdapter groups = ((PullToRefreshExpandableListView) relations
                .findViewById(R.id.expand_lv_relevance_circle)).getRefreshableView().getExpandableListAdapter();
        // Requests received by the owner's circle are in group 2; received returns null until its
        // first child can be built.
        Servers.await(() -> "Owls".equals(received(groups)));
        // Exactly one request is pending. Accepting it empties group 2, and the server then lists
        // the member's circle among the relations.
        assertEquals(1, groups.getChildrenCount(2));
        View asked = groups.getChildView(2, 0, true, null, null);
        assertEquals(View.VISIBLE, asked.findViewById(R.id.item_relative_accept).getVisibility());
        asked.findViewById(R.id.item_relative_accept).performClick();
        Servers.await(() -> groups.getChildrenCount(2) == 0);
        assertTrue(call(ann, "/Api/CirclesInCircles/GetRelateCircleList", "circle_id=" + circleId).contains("\"Owls\""));
    }

    @Test
    public void circleChatAppOpensTheCirclesGroupChat() throws Exception {
        final CircleUseActivity apps = Robolectric.buildActivity(CircleUseActivity.class, new Intent()
                .putExtra("circle_id", circleId).putExtra("circle_name", "Hikers").putExtra("circle_permission", "1"))
                .setup().get();
        final GridView third = (GridView) apps.findViewById(R.id.circleuse_gv_third);
        // The third grid's adapter may still be unset at first, so the wait checks for null before
        // counting.
        Servers.await(() -> third.getAdapter() != null && third.getAdapter().getCount() > 0);
        assertEquals("Circle chat", text(third.getAdapter().getView(0, null, third), R.id.item_circleuse_tv_name).getText().toString());
        // The first cell, labelled Circle chat, starts GroupChatActivity with the circle's id
        // under circleId.
        third.performItemClick(third.getAdapter().getView(0, null, third), 0, 0);
        Intent chat = shadowOf(apps).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(circleId, chat.getStringExtra("circleId"));
    }

    /** The first received request's circle, once the list has arrived. */
    private static String received(ExpandableListAdapter groups) {
        // A NullPointerException while building or reading the row is treated as data not loaded
        // yet; any other exception still propagates.
        try {
            return text(groups.getChildView(2, 0, true, null, null), R.id.item_relative_tv_name).getText().toString();
        } catch (NullPointerException notYetLoaded) {
            return null;
        }
    }

    @Test
    public void myPostsAreListedAndOneIsDeleted() throws Exception {
        // Each user adds one located post; the list opened with model 1 must hold only the owner's
        // post.
        call(ann, "/Api/Lei/AddLeiNews", "content=Nice view here&latitude=39.9&longitude=116.4&localtion=Park");
        call(bob, "/Api/Lei/AddLeiNews", "content=Not mine&latitude=39.9&longitude=116.4&localtion=Park");
        final ZNSNlistActivity posts = Robolectric.buildActivity(ZNSNlistActivity.class,
                new Intent().putExtra("model", 1)).setup().get();
        Servers.await(() -> posts.items.size() == 1);
        View shownName = null; // the post's row as the list shows it
        // Scans the list's laid-out children for the first one with a name label; that label's
        // parent is the view that takes the long press.
        for (int i = 0; shownName == null && i < posts.listView.getChildCount(); i++)
            shownName = posts.listView.getChildAt(i).findViewById(R.id.nname);
        ((View) shownName.getParent()).performLongClick();
        // The long press opens a menu popup; its delete item opens a confirm popup, whose
        // oper_name item performs the delete.
        posts.menuPopup.getContentView().findViewById(R.id.news_del).performClick();
        assertTrue(posts.deletePopup.isShowing());
        posts.deletePopup.getContentView().findViewById(R.id.oper_name).performClick();
        Servers.await(() -> posts.items.isEmpty());
        assertEquals(posts.getString(R.string.delete_news_suss), ShadowToast.getTextOfLatestToast());
        assertFalse(call(ann, "/Api/Lei/MyLeiNewsList", "page=1&pagesize=10").contains("Nice view here"));
    }

    @Test
    public void myCodeHoldsMyIdAndIsSavedOnlyOnce() throws Exception {
        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        assertEquals("Ann", text(code.findViewById(android.R.id.content), R.id.mycode_tv_onlyname).getText().toString());
        // The drawable's pixels are copied into an int array for zxing to decode, and the decoded
        // text must end with #1# followed by the owner's user id.
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.mycode_iv_code)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertTrue(read, read.endsWith("#1#" + ann.getString("user_id")));
        // The second tap shows the already-saved toast, so the image is only saved once.
        code.findViewById(R.id.re_code_buttom).performClick();
        code.findViewById(R.id.re_code_buttom).performClick();
        assertEquals(code.getString(R.string.save_rq_image_already), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relationPaymentIsRefusedAndTheOrderCanBeCancelled() throws Exception {
        // This time the owner asks to relate to the member's circle, and the order number is read
        // from send_circles[0] in the owner's relations reply.
        String bobs = newCircle(bob, "Owls");
        call(ann, "/Api/CirclesInCircles/ApplyRelateCircle", "circle_id=" + circleId + "&relate_circle_id=" + bobs);
        JSONObject sent = new JSONObject(call(ann, "/Api/RelateCircle/GetRelateCircleList", "circle_id=" + circleId))
                .getJSONObject("data").getJSONArray("send_circles").getJSONObject(0);
        // The screen is opened with isNotice set to true. After its server request it shows a
        // refusal toast and leaves the pay button disabled.
        final RelativePayActivity pay = Robolectric.buildActivity(RelativePayActivity.class, new Intent()
                .putExtra("order_number", sent.getString("orderno")).putExtra("isNotice", true)).setup().get();
        Servers.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Payment is not available: nothing was paid", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.findViewById(R.id.pay).isEnabled());

        // Cancelling with the right title button and confirming finishes the screen with result
        // code 120 and leaves send_circles empty on the server.
        pay.findViewById(R.id.titleright).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        Servers.await(() -> pay.isFinishing());
        assertEquals(120, shadowOf(pay).getResultCode());
        assertTrue(call(ann, "/Api/RelateCircle/GetRelateCircleList", "circle_id=" + circleId).contains("\"send_circles\":[]"));
    }

    @Test
    public void redPacketPaymentStaysUnpaid() throws Exception {
        // sum and order_number are passed as strings; the wait below treats the closing of the
        // latest dialog as the server's answer.
        final PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class, new Intent()
                .putExtra("sum", "5").putExtra("order_number", "77")).setup().get();
        Servers.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the server has answered
        // After the answer, the pay button stays disabled, the sum label stays empty and the
        // screen stays open.
        assertFalse(pay.findViewById(R.id.pay).isEnabled());
        assertEquals("", text(pay.findViewById(android.R.id.content), R.id.hongbao_sum).getText().toString());
        assertFalse(pay.isFinishing());
    }
}
