/*
 * Tests for the owner's manage page and the editors it opens: name, description, passphrase, share
 * mark, level names, card name, posting limit and remark. Each edit is checked both on screen and
 * through the server's own data. The static helpers are shared with CircleManageJobsTest2.
 * ownCircle must run first, because it fills bob and ann and leaves Ann logged in. open only peeks
 * at the started intent, so back can later take that intent and deliver the closed editor's
 * result, the way the system would.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import lww.wecircle.R;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An owner editing the circle from its manage page and the editors it opens. */
@RunWith(RobolectricTestRunner.class)
public class CircleManageJobsTest {
    /**
     * Sign-up replies filled by ownCircle and read by CircleManageJobsTest2 to switch users. Until
     * ownCircle runs in a test, they hold an earlier test's users.
     */
    static JSONObject bob, ann;

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    static JSONObject call(String path, String form) throws Exception {
        // The token is added when the call is made, so each request acts as whoever is logged in
        // at that moment.
        return new JSONObject(Servers.post(path, form + "&token=" + Servers.token()));
    }

    /** Ann owns an open circle that Bob has joined; Ann is logged in. Returns the circle's id. */
    static String ownCircle() throws Exception {
        // Bob signs up first, and signing Ann up second leaves her logged in to create the circle.
        bob = Servers.signUp("Bob");
        ann = Servers.signUp("Ann");
        String id = call("/Api/Circles/AddNewCircle", "circle_name=Hikers&circle_description=Walks&permission=1")
                .getJSONObject("data").getString("circle_id");
        Servers.logIn(bob);
        // Bob joins with group_id -1 under his own login, then Ann is logged back in for the test.
        call("/Api/Circles/JoinIntoCircle", "circle_id=" + id + "&group_id=-1");
        Servers.logIn(ann);
        return id;
    }

    static JSONObject info(String id) throws Exception {
        // Returns the data object of the circle's info, as seen by the user logged in now.
        return call("/Api/Circles/GetCircleInfo", "circle_id=" + id).getJSONObject("data");
    }

    /** The manage page as the circle's feed opens it, once the circle's info has arrived. */
    static CircleDetailActivity manage(String id) throws Exception {
        Intent in = new Intent().putExtra("signnature_image", "").putExtra("circleId", id);
        final CircleDetailActivity d = Robolectric.buildActivity(CircleDetailActivity.class, in).setup().get();
        // The page's editors need circleInfo, which arrives from the server after setup.
        Servers.await(() -> d.circleInfo != null);
        return d;
    }

    /** Taps a view and opens the screen it started, with the extras it passed. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        // The intent is only peeked, so it stays queued for back to take later.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The target screen is built from the very intent the source passed, extras included.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the result of a closed screen back to the screen that opened it. */
    static void back(Activity to, Activity closed) {
        // This takes the queued intent that open left behind. Each back should therefore follow
        // one open from the same screen, or the wrong request gets the result.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivity(), shadowOf(closed).getResultCode(),
                shadowOf(closed).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void renamedCircleShowsOnTheManagePageAndIsHeld() throws Exception {
        String id = ownCircle();
        CircleDetailActivity detail = manage(id);
        final EditCircleNameActivity edit = open(detail, R.id.cname_rl, EditCircleNameActivity.class);
        assertEquals("Hikers", edit.nameInput.getText().toString());
        // An empty name is refused with a toast and the editor stays open.
        edit.nameInput.setText("");
        edit.findViewById(R.id.titleright).performClick();
        assertEquals(edit.getString(R.string.empty_input_circlename), ShadowToast.getTextOfLatestToast());

        edit.nameInput.setText("Walkers");
        edit.findViewById(R.id.titleright).performClick();
        // The editor finishes only after the server accepts the new name.
        Servers.await(edit::isFinishing);
        back(detail, edit);
        assertEquals("Walkers", text(detail, R.id.cname));
        assertEquals("Walkers", info(id).getString("circle_name"));
    }

    @Test
    public void descriptionIsSavedAndBackingOutKeepsTheOldOne() throws Exception {
        String id = ownCircle();
        CircleDetailActivity detail = manage(id);
        EditCircleDescActivity dropped = open(detail, R.id.cdescription_rl, EditCircleDescActivity.class);
        ((EditText) dropped.findViewById(R.id.circledesc)).setText("Never saved");
        // A back key pressed down and then up closes the editor without saving.
        dropped.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dropped.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Passing on the result of the abandoned editor leaves the old description showing.
        back(detail, dropped);
        assertEquals("Walks", text(detail, R.id.cdescription));

        final EditCircleDescActivity edit = open(detail, R.id.cdescription_rl, EditCircleDescActivity.class);
        ((EditText) edit.findViewById(R.id.circledesc)).setText("Walks and climbs");
        edit.findViewById(R.id.titleright).performClick();
        Servers.await(edit::isFinishing);
        back(detail, edit);
        assertEquals("Walks and climbs", text(detail, R.id.cdescription));
        assertEquals("Walks and climbs", info(id).getString("circle_description"));
    }

    @Test
    public void passphraseChosenForTheCircleIsShownAndHeld() throws Exception {
        String id = ownCircle();
        CircleDetailActivity detail = manage(id);
        final EditCircleLimitActivity limit = open(detail, R.id.authority_rl, EditCircleLimitActivity.class);
        // On this editor the limit options start out visible, and the toggle hides them.
        assertEquals(View.VISIBLE, limit.findViewById(R.id.limit_adv).getVisibility());
        limit.findViewById(R.id.ll_showorhideadv).performClick();
        assertEquals(View.GONE, limit.findViewById(R.id.limit_adv).getVisibility());
        // rl_limit2 and then rl_anhao pick the passphrase option, which shows anhaoInput for the
        // code.
        limit.findViewById(R.id.rl_limit2).performClick();
        limit.findViewById(R.id.rl_anhao).performClick();
        limit.anhaoInput.setText("owl");
        limit.findViewById(R.id.btn_go).performClick();
        Servers.await(limit::isFinishing);
        back(detail, limit);
        // The passphrase row appears on the manage page only once a passphrase is set.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.secretcode_rl).getVisibility());
        assertEquals("owl", text(detail, R.id.secretcode));
        // The server holds permission "3" along with the chosen anhao.
        assertEquals("3", info(id).getString("circle_permission"));
        assertEquals("owl", info(id).getString("circle_anhao"));
    }

    @Test
    public void shareMarkIsSavedFromTheManagePage() throws Exception {
        String id = ownCircle();
        CircleDetailActivity detail = manage(id);
        final EditCircleShareMarkActivity mark = open(detail, R.id.rl_sharemark, EditCircleShareMarkActivity.class);
        ((EditText) mark.findViewById(R.id.et_circlesharemark)).setText("From the Hikers");
        mark.findViewById(R.id.titleright).performClick();
        Servers.await(mark::isFinishing);
        back(detail, mark);
        assertEquals("From the Hikers", text(detail, R.id.tv_sharemark));
        assertEquals("From the Hikers", info(id).getString("water_mark"));
    }

    @Test
    public void levelNamesAreShownRenamedAndHeld() throws Exception {
        String id = ownCircle();
        final CircleMemberGradeActivity grade = open(manage(id), R.id.set_circle_member_grade_rl,
                CircleMemberGradeActivity.class);
        // Waits until showState equals 2 before touching the switch.
        Servers.await(() -> grade.showState == 2);
        // A press and release inside the switch toggles it, which reveals the row for editing
        // level names.
        grade.rankSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        grade.rankSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Servers.await(() -> grade.findViewById(R.id.is_edit_grade_name).getVisibility() == View.VISIBLE);
        assertEquals("v1", text(grade, R.id.lv1));

        final CircleMemberGradeUpdateActivity edit = open(grade, R.id.edit_circle_touxian,
                CircleMemberGradeUpdateActivity.class);
        ((EditText) edit.findViewById(R.id.et_lv1)).setText("Ace");
        edit.findViewById(R.id.titleright).performClick();
        // "Ace" is refused with the standard toast and the editor stays open, while the two-letter
        // "Ac" below is accepted.
        assertEquals(edit.getString(R.string.standard), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_lv1)).setText("Ac");
        edit.findViewById(R.id.titleright).performClick();
        Servers.await(edit::isFinishing);
        back(grade, edit);
        assertEquals("Ac", text(grade, R.id.lv1));
        JSONObject held = call("/Api/Circles/GetCircleMemberLevels", "circle_id=" + id).getJSONObject("data");
        // is_show "1" on the server reflects the switch turned on above.
        assertEquals("1", held.getString("is_show"));
        assertEquals("Ac", held.getJSONObject("levels").getString("lv1"));
    }

    @Test
    public void myCardNameInTheCircleIsSaved() throws Exception {
        String id = ownCircle();
        Intent in = new Intent().putExtra("circleid", id).putExtra("circlename", "Hikers").putExtra("nickname", "Ann")
                .putExtra("avatar", "");
        // The card editor is opened directly with the extras it reads, not from the manage page.
        final EditCircleCardActivity card = Robolectric.buildActivity(EditCircleCardActivity.class, in).setup().get();
        ((EditText) card.findViewById(R.id.nickname)).setText("Annie");
        card.findViewById(R.id.titleright).performClick();
        Servers.await(card::isFinishing);
        assertEquals("Annie", info(id).getString("my_card_name"));
    }

    @Test
    public void postingLimitTurnedOffIsHeld() throws Exception {
        String id = ownCircle();
        final EditCirclePermissionActivity perm = Robolectric.buildActivity(EditCirclePermissionActivity.class,
                new Intent().putExtra("circleId", id)).setup().get();
        final ViewGroup rows = (ViewGroup) perm.findViewById(R.id.permission_ll);
        // Waits for the four permission rows to load, then taps the first.
        Servers.await(() -> rows.getChildCount() == 4);
        rows.getChildAt(0).performClick();
        perm.findViewById(R.id.titleright).performClick();
        Servers.await(perm::isFinishing);
        // The choice comes back both in the result intent and on the server as send_news 2.
        assertEquals(2, shadowOf(perm).getResultIntent().getIntExtra("send_news", 0));
        assertEquals("2", info(id).getString("send_news"));
    }

    @Test
    public void circleRemarkIsSaved() throws Exception {
        String id = ownCircle();
        Intent in = new Intent().putExtra("name", "Hikers").putExtra("circle_id", id).putExtra("title", "Remark");
        // The remark editor is opened directly with a name, circle id and title.
        final CirGroupUpdateMarkActivity mark = Robolectric.buildActivity(CirGroupUpdateMarkActivity.class, in).setup().get();
        ((EditText) mark.findViewById(R.id.new_name)).setText("Weekend");
        mark.findViewById(R.id.titleright).performClick();
        Servers.await(mark::isFinishing);
        // The saved remark is returned as "content" and stored on the server as circle_mark.
        assertEquals("Weekend", shadowOf(mark).getResultIntent().getStringExtra("content"));
        assertEquals("Weekend", call("/Api/CirclesInCircles/CirclesOrgan", "circle_id=" + id).getJSONObject("data")
                .getString("circle_mark"));
    }
}
