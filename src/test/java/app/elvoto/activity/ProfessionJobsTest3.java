/*
 * Covers colleague circles and circle groups across signed-up users. In the first test Bob creates
 * a company circle from a popup and the test reads its circle_key from the server's search. Ann
 * then signs up, finds the circle by keyword and must join with that key after a wrong key is
 * refused. The second test creates a circle through the step 1 and step 3 screens, turns on
 * m_turn_see, and checks that both the circle and the setting come back. The third creates a
 * circle group from the type screen and checks the server's listing of it. inACompanyCircle is the
 * polling condition used after joining.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.view.SlideButton;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Colleague (company) circles: creating one, finding it by the company's name and joining it with its number; circle groups. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionJobsTest3 {

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    /**
     * Asks the server for this token's company circles and treats code "0" as membership. Checked
     * exceptions from the request or the JSON parsing are rethrown as AssertionError, so the
     * method fits a boolean condition lambda and still fails the test.
     */
    static boolean inACompanyCircle() {
        try {
            return "0".equals(new JSONObject(Servers.post("/Api/Company/GetUserCompanyCircls", "token=" + Servers.token())).getString("code"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void colleagueCircleIsCreatedFoundByCompanyAndJoinedWithItsNumber() throws Exception {
        Servers.signUp("Bob");
        final ColleaguesCirGroupActivity bobs = Robolectric.buildActivity(ColleaguesCirGroupActivity.class).setup().get();
        bobs.findViewById(R.id.new_colleagues_cir).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.input_cirname_et)).setText("Acme Works");
        pop.findViewById(R.id.confirm).performClick();
        // Creation finishes through the server, so the test waits until group 1 of the children
        // holds a circle.
        Servers.await(() -> bobs.colleaguesChild.size() == 2 && !bobs.colleaguesChild.get(1).isEmpty());
        assertEquals("Acme Works", bobs.colleaguesChild.get(1).get(0).getCircle_name());
        // The key is taken from the first result of the server's search reply and is what Ann must
        // type to join; the lowercase keyword still finds Acme Works.
        String key = new JSONObject(Servers.post("/Api/Company/SearchCompanyCircles", "keyword=acme&token=" + Servers.token()))
                .getJSONArray("data").getJSONObject(0).getString("circle_key");

        // The second sign-up makes Ann the user for the rest of the test, so the search, join and
        // membership check run as her.
        Servers.signUp("Ann");
        final SearchColleaguesActivity search = Robolectric.buildActivity(SearchColleaguesActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.input_search_edittext)).setText("acme");
        search.findViewById(R.id.search_tv).performClick();
        Servers.await(() -> search.adapter.getCount() == 1);
        search.adapter.getView(0, null, null).findViewById(R.id.write_tag).performClick();
        assertTrue(search.joinPopup.isShowing());
        EditText keyEdit = (EditText) search.joinPopup.getContentView().findViewById(R.id.input_cirkey_et);

        // Appending a digit gives a key that differs from the real one, so the join must be
        // refused with the Wrong circle number toast.
        keyEdit.setText(key + "9");
        search.joinPopup.getContentView().findViewById(R.id.confirm_rq).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong circle number", ShadowToast.getTextOfLatestToast());

        // The row is tapped again to reopen the join popup, and the same key field then receives
        // the correct key.
        search.adapter.getView(0, null, null).findViewById(R.id.write_tag).performClick();
        keyEdit.setText(key);
        search.joinPopup.getContentView().findViewById(R.id.confirm_rq).performClick();
        // Membership is confirmed on the server first; only then must a fresh colleagues screen
        // list the circle in group 1.
        Servers.await(() -> inACompanyCircle());
        final ColleaguesCirGroupActivity anns = Robolectric.buildActivity(ColleaguesCirGroupActivity.class).setup().get();
        Servers.await(() -> anns.colleaguesChild.size() == 2 && !anns.colleaguesChild.get(1).isEmpty());
        assertEquals("Acme Works", anns.colleaguesChild.get(1).get(0).getCircle_name());
    }

    @Test
    public void colleagueCircleFromTheCreatorIsAmongMyColleagueCirclesWithMyCardShown() throws Exception {
        Servers.signUp("Bob");
        ColleaguesCirGroupActivity bobs = Robolectric.buildActivity(ColleaguesCirGroupActivity.class).setup().get();
        // Title menu entry action3 leads to CreateCircleStep1Activity, whose started intent is
        // used to build that screen.
        bobs.findViewById(R.id.titleright).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action3).performClick();
        final CreateCircleStep1Activity step1 = Robolectric.buildActivity(CreateCircleStep1Activity.class,
                shadowOf(bobs).getNextStartedActivity()).setup().get();
        ((EditText) step1.findViewById(R.id.circlename)).setText("Globex Labs");
        ((EditText) step1.findViewById(R.id.circledesc)).setText("The lab floor");
        step1.findViewById(R.id.btn_go).performClick();
        // Step 1 moves on only after the server answers, so the test waits for a started intent.
        // Its circle_id extra is reused below to open the circle's info screen.
        Servers.await(() -> shadowOf(step1).peekNextStartedActivity() != null);
        Intent toStep3 = shadowOf(step1).getNextStartedActivity();
        final CreateCircleStep3Activity step3 = Robolectric.buildActivity(CreateCircleStep3Activity.class, toStep3).setup().get();
        View see = step3.findViewById(R.id.m_turn_see); // on: members see my card
        // m_turn_see is a SlideButton toggled by touch, so a down and an up at the same point
        // switch it. The save is confirmed by the hassave toast.
        see.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        see.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Servers.await(() -> step3.getString(R.string.hassave).equals(ShadowToast.getTextOfLatestToast()));

        final ColleaguesCirGroupActivity again = Robolectric.buildActivity(ColleaguesCirGroupActivity.class).setup().get();
        Servers.await(() -> again.colleaguesChild.size() == 2 && !again.colleaguesChild.get(1).isEmpty());
        assertEquals("Globex Labs", again.colleaguesChild.get(1).get(0).getCircle_name());
        // Opened for the current user's id in the new circle. Once the name text has loaded, the
        // m_turn_see toggle must show the saved on state.
        Mine_Cir_InfoActivity mine = Robolectric.buildActivity(Mine_Cir_InfoActivity.class, new Intent()
                .putExtra("circle_id", toStep3.getStringExtra("circle_id")).putExtra("circle_name", "Globex Labs")
                .putExtra("user_id", UserInfo.getInstance().user_id)).setup().get();
        final TextView name = (TextView) mine.findViewById(R.id.mc_name_tv);
        Servers.await(() -> name.getText().length() > 0);
        assertTrue(((SlideButton) mine.findViewById(R.id.m_turn_see)).getToggleState());
    }

    @Test
    public void circleGroupIsCreatedAsARootAndItsManagerOpens() throws Exception {
        Servers.signUp("Ann");
        final CreateCirSelTypeActivity sel = Robolectric.buildActivity(CreateCirSelTypeActivity.class).setup().get();
        sel.findViewById(R.id.cir_grounp).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.input_cirname_et)).setText("Valley schools");
        // in_use is clicked before confirming, and the server row checked below must carry
        // is_circleincircle 1.
        pop.findViewById(R.id.in_use).performClick();
        pop.findViewById(R.id.confirm).performClick();
        // The type screen finishes and starts CirGroupManagerActivity with the new group's id in
        // its circleid extra.
        Servers.await(sel::isFinishing);
        Intent next = shadowOf(sel).getNextStartedActivity();
        assertEquals(CirGroupManagerActivity.class.getName(), next.getComponent().getClassName());
        // The first circle in the type=2 MyCircles reply must be the new group, with the same id
        // the manager received.
        JSONObject row = new JSONObject(Servers.post("/Api/Circles/MyCircles", "type=2&token=" + Servers.token()))
                .getJSONObject("data").getJSONArray("circles").getJSONObject(0);
        assertEquals(next.getStringExtra("circleid"), row.getString("circle_id"));
        assertEquals("Valley schools", row.getString("circle_name"));
        assertEquals(1, row.getInt("is_circleincircle"));
    }
}
