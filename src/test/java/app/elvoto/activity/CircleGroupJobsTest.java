/*
 * Tests circle-in-circle work: child circles in a root's tree, invited circles agreeing or
 * refusing, asking for and quitting a higher circle, permission templates and custom group
 * permissions, and making a circle the root of a group. Data each test needs is set up by posting
 * straight to the server API through ask, the step under test is done by clicking the screens
 * under Robolectric, and the result is checked both in the screen's lists and by asking the server
 * again. ask always acts as whichever user Servers last signed up or logged in, so tests switch
 * users with Servers.logIn before acting for the other one. The static helpers are also used by
 * CircleGroupJobsTest2.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import cn.jpush.android.api.JPushInterface;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.testsupport.Servers;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Circle groups: a circle's tree of child circles, its higher circle, and the group's permissions. */
@RunWith(RobolectricTestRunner.class)
public class CircleGroupJobsTest {

    @Before
    public void server() throws Exception {
        // Called for its side effect only; the returned server is not kept.
        Servers.api();
    }

    static JSONObject ask(String path, String form) throws Exception {
        // Appends the current user's token, so every helper call acts as that user, and returns
        // the reply parsed as JSON.
        return new JSONObject(Servers.post(path, form + "&token=" + Servers.token()));
    }

    static String circle(String name) throws Exception {
        // The new circle's id is nested under data.circle_id in the reply.
        return ask("/Api/Circles/AddNewCircle", "circle_name=" + name + "&circle_description=d&permission=1")
                .getJSONObject("data").getString("circle_id");
    }

    static String child(String parent, String name) throws Exception {
        // This endpoint returns the new child's id directly as data, not inside an object.
        return ask("/Api/CirclesInCircles/AddCircleInCircleChild", "parent_circle_id=" + parent + "&circle_name=" + name)
                .getString("data");
    }

    static JSONArray children(String root) throws Exception {
        // Only the root's direct children are returned, from data.circle_tree.child_circles.
        return ask("/Api/CirclesInCircles/GetCircleSystemTree", "circle_id=" + root).getJSONObject("data")
                .getJSONObject("circle_tree").getJSONArray("child_circles");
    }

    static JSONObject organ(String id) throws Exception {
        // The tests read higher_circle_info (an object once set, an empty string when not) and
        // lower_circle_info from this data.
        return ask("/Api/CirclesInCircles/CirclesOrgan", "circle_id=" + id).getJSONObject("data");
    }

    static CirGroupManagerActivity manager(String root, int rows) throws Exception {
        Intent in = new Intent().putExtra("circleid", root).putExtra("model", 1).putExtra("type", 1);
        final CirGroupManagerActivity m = Robolectric.buildActivity(CirGroupManagerActivity.class, in).setup().get();
        // The row count includes the root itself, so a fresh circle shows 1 row and a circle with
        // one child shows 2.
        Servers.await(() -> m.visibleItems.size() == rows);
        return m;
    }

    /** A server condition for Servers.await. */
    static BooleanSupplier held(Callable<Boolean> c) {
        // Turns a throwing server check into a BooleanSupplier; a failed call is rethrown
        // unchecked, so it ends the wait with an error instead of reading as false.
        return () -> {
            try {
                return c.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }

    /** Confirms the screen's yes/no dialog that is showing. */
    static void yes() {
        // Uses the most recently shown dialog, so it must be called right after the click that
        // opened the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    @Test
    public void childCircleMadeThroughTheTwoStepsJoinsTheTree() throws Exception {
        Servers.signUp("Ann");
        String root = circle("Valley");
        final CirGroupManagerActivity m = manager(root, 1);
        // Row 0 is always the root, and its add button starts the first creation step.
        m.adapter.getView(0, null, null).findViewById(R.id.add_cir).performClick();
        Intent toStep1 = shadowOf(m).getNextStartedActivity();
        CreateCirgroupStep1Activity step1 = Robolectric.buildActivity(CreateCirgroupStep1Activity.class, toStep1).setup().get();
        step1.findViewById(R.id.newcir).performClick();
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        CreateCirgroupStep2Activity step2 = Robolectric.buildActivity(CreateCirgroupStep2Activity.class, toStep2).setup().get();
        ((EditText) step2.findViewById(R.id.circlename)).setText("Creek");
        ((EditText) step2.findViewById(R.id.circledesc)).setText("By the water");
        step2.findViewById(R.id.btn_go).performClick();

        // Results are handed back by hand, step 2's to step 1 and then step 1's to the manager,
        // because the built activities do not deliver them to each other.
        shadowOf(step1).receiveResult(toStep2, shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        assertTrue(step1.isFinishing());
        shadowOf(m).receiveResult(toStep1, shadowOf(step1).getResultCode(), shadowOf(step1).getResultIntent());
        // The manager reloads on the result, and the new child appears as row 1 below the root.
        Servers.await(() -> m.visibleItems.size() == 2);
        assertEquals("Creek", m.visibleItems.get(1).getCircle_name());
        assertEquals("Creek", children(root).getJSONObject(0).getString("circle_name"));
    }

    @Test
    public void blankChildCircleNameIsRefused() throws Exception {
        Servers.signUp("Ann");
        CreateCirgroupStep2Activity step2 = Robolectric.buildActivity(CreateCirgroupStep2Activity.class).setup().get();
        ((EditText) step2.findViewById(R.id.circlename)).setText("  ");
        step2.findViewById(R.id.btn_go).performClick();
        assertEquals(step2.getString(R.string.create_circle_input_norm), ShadowToast.getTextOfLatestToast());
        assertTrue(!step2.isFinishing());
    }

    @Test
    public void removedChildCircleLeavesTheTree() throws Exception {
        Servers.signUp("Ann");
        String root = circle("Valley");
        child(root, "Creek");
        final CirGroupManagerActivity m = manager(root, 2);
        // Row 1 is the child Creek; its remove button opens the confirmation popup.
        m.adapter.getView(1, null, null).findViewById(R.id.remove_cir).performClick();
        m.addChildPopup.getContentView().findViewById(R.id.confirm).performClick();
        Servers.await(() -> m.visibleItems.size() == 1);
        assertEquals(0, children(root).length());
    }

    @Test
    public void invitedCircleAgreesFromTheTreeAndRefusesAnother() throws Exception {
        // Bob owns Valley and Ann owns Hikers and Rowers; Bob invites both into Valley, then Ann
        // answers from Valley's tree, which shows the root plus the two invited rows.
        JSONObject bob = Servers.signUp("Bob");
        String valley = circle("Valley");
        JSONObject ann = Servers.signUp("Ann");
        String hikers = circle("Hikers"), rowers = circle("Rowers");
        Servers.logIn(bob);
        ask("/Api/CirclesInCircles/AddChildCircleFromMyCircle", "parent_circle_id=" + valley + "&circle_id=" + hikers);
        ask("/Api/CirclesInCircles/AddChildCircleFromMyCircle", "parent_circle_id=" + valley + "&circle_id=" + rowers);
        Servers.logIn(ann);
        final CirGroupManagerActivity m = manager(valley, 3);
        m.adapter.getView(1, null, null).findViewById(R.id.agree).performClick();
        // Agreeing is only done once the server names a higher circle for Hikers; held is needed
        // because organ throws.
        Servers.await(held(() -> organ(hikers).optJSONObject("higher_circle_info") != null));
        assertEquals(valley, organ(hikers).getJSONObject("higher_circle_info").getString("circle_id"));
        // Agreeing leaves the row count at 3, so Rowers is still row 2 for the refuse button.
        m.adapter.getView(2, null, null).findViewById(R.id.refuse).performClick();
        Servers.await(() -> m.visibleItems.size() == 2);
        assertEquals(hikers, m.visibleItems.get(1).getCircle_id());
        // A refused circle has no higher circle, which the server reports as an empty string.
        assertEquals("", organ(rowers).getString("higher_circle_info"));
    }

    @Test
    public void circleAsksForAHigherCircleWhoseManagerAcceptsIt() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        // Bob makes an open root circle named Ridge, held in valley, that Ann's Hikers will ask to
        // join.
        String valley = ask("/Api/CirclesInCircles/AddCircleInCircleRoot", "circle_name=Ridge&is_open=1").getString("data");
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        final CircleGroupActivity mine = Robolectric.buildActivity(CircleGroupActivity.class,
                new Intent().putExtra("circleid", hikers)).setup().get();
        // signTitle is set once the circle's data has loaded, so the add button is not clicked on
        // an empty screen.
        Servers.await(() -> mine.signTitle != null);
        mine.findViewById(R.id.add_to_cir).performClick();
        final SelUpCirActivity sel = Robolectric.buildActivity(SelUpCirActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        Servers.await(() -> !sel.searchResults.isEmpty());
        // The first result count is kept so the pull-down refresh can be checked to reload the
        // same number of circles.
        final int candidates = sel.searchResults.size();
        sel.onRefresh(); // pull down
        // The 200 ms idle lets the refresh work posted to the main looper run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Servers.await(() -> sel.allCircles.size() == candidates);
        assertEquals(candidates, sel.circleAdapter.getCount());
        int at = 0;
        // Finds Valley's index in the results; if it were missing the loop would end in
        // IndexOutOfBoundsException.
        while (!sel.searchResults.get(at).circle_id.equals(valley))
            at++;
        // List positions run one ahead of searchResults, so result index at is list position at +
        // 1; for example result 0 is position 1.
        View row = sel.listView.getAdapter().getView(at + 1, null, sel.listView);
        assertEquals("Ridge", ((TextView) row.findViewById(R.id.circle_title)).getText().toString());
        // A fresh root has 0 circles joined, formatted with the hasaddcir_num string.
        assertEquals(String.format(sel.getString(R.string.hasaddcir_num), 0), ((TextView) row.findViewById(R.id.content)).getText().toString());
        sel.listView.performItemClick(row, at + 1, 0);
        // The row is drawn again over the old view so its selection mark reflects the click.
        row = sel.listView.getAdapter().getView(at + 1, row, sel.listView);
        assertEquals(R.drawable.upcir_sel, shadowOf(((ImageView) row.findViewById(R.id.sel_iv)).getDrawable()).getCreatedFromResId());
        // Tapping the avatar opens a page for that circle, carried as the circleId extra.
        row.findViewById(R.id.circle_image).performClick();
        assertEquals(valley, shadowOf(sel).getNextStartedActivity().getStringExtra("circleId"));
        assertEquals(sel.getString(R.string.confirm_to_apply), ((TextView) sel.findViewById(R.id.rq_add)).getText().toString());
        sel.findViewById(R.id.rq_add).performClick();
        // Any toast counts as the reply to the apply request.
        Servers.await(() -> ShadowToast.shownToastCount() > 0);

        Servers.logIn(bob);
        // A pushed JPush message with an empty JSON body is broadcast before Bob's screen is
        // built.
        App.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{}"));
        final CircleGroupActivity up = Robolectric.buildActivity(CircleGroupActivity.class,
                new Intent().putExtra("circleid", valley)).setup().get();
        final ListView requests = (ListView) up.findViewById(R.id.receive_cir_list);
        // The request list is reloaded on each poll until Hikers' request is listed.
        Servers.await(() -> {
            up.refreshReceiveList();
            return requests.getAdapter().getCount() == 1;
        });
        assertTrue(Servers.reachable(requests));
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.agree).performClick();
        // Agreeing asks for confirmation in quitDialog before the request is sent.
        up.quitDialog.getContentView().findViewById(R.id.yes).performClick();
        Servers.await(() -> up.downCircles.size() == 1);
        assertEquals("Hikers", up.downCircles.get(0).name);
        assertEquals(0, requests.getAdapter().getCount());
        // The server's lower_circle_info for Valley must list Hikers first.
        assertEquals(hikers, organ(valley).getJSONArray("lower_circle_info").getJSONObject(0).getString("circle_id"));
    }

    @Test
    public void circleQuitsItsHigherCircle() throws Exception {
        Servers.signUp("Ann");
        String valley = circle("Valley"), hikers = circle("Hikers");
        // Ann owns both circles and links Hikers to Valley straight through the API; the screen is
        // then expected to list Valley as Hikers' one higher circle.
        ask("/Api/CirclesInCircles/ApplyHigherCircles", "higher_circle_id=" + valley + "&my_circle_id=" + hikers);
        final CircleGroupActivity mine = Robolectric.buildActivity(CircleGroupActivity.class,
                new Intent().putExtra("circleid", hikers)).setup().get();
        final LinearLayout upper = (LinearLayout) mine.findViewById(R.id.upcirll);
        // upcirll gets one child view per higher circle once loading ends.
        Servers.await(() -> upper.getChildCount() == 1);
        // Tapping the row opens Valley, carried in the circle_id extra; the row's do_circle button
        // starts quitting, which quitDialog confirms.
        upper.getChildAt(0).performClick();
        assertEquals(valley, shadowOf(mine).getNextStartedActivity().getStringExtra("circle_id"));
        upper.getChildAt(0).findViewById(R.id.do_circle).performClick();
        mine.quitDialog.getContentView().findViewById(R.id.yes).performClick();
        // Quitting is done when the server's higher_circle_info turns into an empty string.
        Servers.await(held(() -> organ(hikers).getString("higher_circle_info").isEmpty()));
    }

    @Test
    public void permissionTemplateIsChosenAndHeld() throws Exception {
        Servers.signUp("Ann");
        String root = circle("Valley");
        final CirgroupPermissionModelActivity screen = Robolectric.buildActivity(CirgroupPermissionModelActivity.class,
                new Intent().putExtra("circleId", root)).setup().get();
        // Saving before a template is chosen must not close the screen.
        screen.findViewById(R.id.titleright).performClick();
        assertTrue(!screen.isFinishing());
        ((LinearLayout) screen.findViewById(R.id.perm_ll)).getChildAt(1).performClick();
        screen.findViewById(R.id.titleright).performClick();
        Servers.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONArray templates = ask("/Api/Circles/GetCircleSystemTemplate", "circle_id=" + root).getJSONArray("data");
        assertEquals(1, templates.getJSONObject(2).getInt("selected"));
    }

    @Test
    public void childCirclePermissionChangedFromTheTreeIsHeld() throws Exception {
        Servers.signUp("Ann");
        String root = circle("Valley"), creek = child(root, "Creek");
        CirGroupManagerActivity m = manager(root, 2);
        ListView list = (ListView) m.findViewById(R.id.cirgrouplist);
        // Adapter row 1, Creek, sits at list position 2, so the position passed is one ahead of
        // the row index.
        list.performItemClick(m.adapter.getView(1, null, null), 2, 0);
        m.itemMenuPopup.getContentView().findViewById(R.id.check_cirpermission).performClick();
        Intent in = shadowOf(m).getNextStartedActivity();
        // can_modify 1 opens the permission screen in edit mode for the root's manager.
        assertEquals(1, in.getIntExtra("can_modify", 0));
        // An executor that drops every task keeps the rows from loading, so backing out before
        // they arrive must still finish with RESULT_CANCELED; passing null then restores normal
        // loading for the next screen.
        ShadowPausedAsyncTask.overrideExecutor(request -> { }); // a slow network: the rows have not come yet
        DefinedChildCirPermissionActivity left = Robolectric.buildActivity(DefinedChildCirPermissionActivity.class, in)
                .setup().get();
        left.onBackPressed();
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        final DefinedChildCirPermissionActivity perm = Robolectric.buildActivity(DefinedChildCirPermissionActivity.class,
                in).setup().get();
        final LinearLayout rows = (LinearLayout) perm.findViewById(R.id.define_ll);
        // The screen holds 11 permission rows once loaded, and row 8 is the post-news switch.
        Servers.await(() -> rows.getChildCount() == 11);
        rows.getChildAt(8).performClick(); // members post news: on -> off
        perm.findViewById(R.id.titleright).performClick();
        yes();
        Servers.await(perm::isFinishing);
        // Off is sent as 2, both in the result intent and in the limits the server keeps for
        // Creek.
        assertEquals(2, shadowOf(perm).getResultIntent().getIntExtra("send_news", 0));
        assertEquals("2", ask("/Api/Circles/GetCircleLimits", "circle_id=" + creek).getJSONObject("data")
                .getString("send_news"));
    }

    @Test
    public void customGroupPermissionIsSavedByTheRootManager() throws Exception {
        Servers.signUp("Ann");
        String root = circle("Valley");
        CirGroupManagerActivity m = manager(root, 1);
        // The title button opens the custom permission screen for the whole group.
        m.findViewById(R.id.titleright).performClick();
        Intent in = shadowOf(m).getNextStartedActivity();
        final DefinedCirGroupPermissionActivity perm = Robolectric.buildActivity(DefinedCirGroupPermissionActivity.class,
                in).setup().get();
        final LinearLayout rows = (LinearLayout) perm.findViewById(R.id.define_ll);
        Servers.await(() -> rows.getChildCount() == 11);
        rows.getChildAt(2).performClick(); // create child circles: on -> off
        perm.findViewById(R.id.titleright).performClick();
        yes();
        Servers.await(perm::isFinishing);
        // The create-child switch, row 2, turned off, is held on the server as "2".
        assertEquals("2", ask("/Api/Circles/GetCircleLimits", "circle_id=" + root).getJSONObject("data")
                .getString("create_child"));
    }

    @Test
    public void myCircleBecomesTheRootOfACircleGroup() throws Exception {
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        // model 1 with the circle's id and name opens the group-type choice for an existing
        // circle.
        SelCirGroupTypeActivity type = Robolectric.buildActivity(SelCirGroupTypeActivity.class, new Intent()
                .putExtra("model", 1).putExtra("circle_id", hikers).putExtra("circle_name", "Hikers")).setup().get();
        // The in-group option is chosen before the title button confirms it; the confirmation then
        // opens the manager for the same circle.
        type.findViewById(R.id.in_cirgroup).performClick();
        type.findViewById(R.id.titleright).performClick();
        Servers.await(() -> shadowOf(type).peekNextStartedActivity() != null);
        Intent next = shadowOf(type).getNextStartedActivity();
        assertEquals(CirGroupManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(hikers, next.getStringExtra("circleid"));
        JSONObject row = ask("/Api/Circles/MyCreatedCircleList", "").getJSONArray("data").getJSONObject(0);
        // The user's first created circle is now marked as a circle-in-circle root.
        assertEquals(1, row.getInt("is_circleincircle"));
    }
}
