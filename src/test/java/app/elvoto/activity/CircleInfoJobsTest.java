/*
 * Robolectric tests that drive real screens against the test API server. Each test first builds
 * its users and circles through Servers, then builds an activity and waits with Servers.await for
 * data that arrives from the server. It then taps views and checks toasts, started intents,
 * activity results and the server's own counts. joinFromIntro needs a circle from
 * CircleJobsTest.circleOfAnother, which leaves Ann logged in and Bob owning the circle, so the
 * join is Ann's. members reads the server's count after a join, so a result is checked on the
 * server and not only on screen.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import lww.wecircle.R;
import lww.wecircle.datamodel.Circle;
import lww.wecircle.utils.CirCollectionTool;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A circle's introduction page, choosing one of my circles, searching users and the circle verification page. */
@RunWith(RobolectricTestRunner.class)
public class CircleInfoJobsTest {

    @Before
    public void server() throws Exception {
        // Runs before each test. Every later Servers call in the test relies on it.
        Servers.api();
    }

    /**
     * Asks the server for the circle's members with the logged-in user's token and returns
     * data.member_count. For example, owner Bob plus a joined Ann gives 2.
     */
    static int members(String circleId) throws Exception {
        return new JSONObject(Servers.post("/Api/Circles/GetCircleMemberList", "circle_id=" + circleId
                + "&token=" + Servers.token())).getJSONObject("data").getInt("member_count");
    }

    /** Opens the circle's introduction and presses join, leaving the circle in no folder. */
    static CircleIntroActivity joinFromIntro(String circleId) throws Exception {
        // setup() runs the activity's lifecycle up to resumed, so its loading starts here. The
        // extra key is "circleId".
        final CircleIntroActivity intro = Robolectric.buildActivity(CircleIntroActivity.class,
                new Intent().putExtra("circleId", circleId)).setup().get();
        // circleInfo is filled only once the server answers, and the join button is not usable
        // before that.
        Servers.await(() -> intro.circleInfo != null);
        assertTrue(Servers.reachable(intro.joinButton));
        intro.joinButton.performClick();
        // The join press opens a popup held by the CirCollectionTool singleton. Its confirm view
        // can only be found once it is showing.
        Servers.await(() -> CirCollectionTool.INSTANCE.getPop().isShowing());
        CirCollectionTool.INSTANCE.getPop().getContentView().findViewById(R.id.confirm).performClick();
        return intro;
    }

    @Test
    public void openCircleIsJoinedFromItsIntroduction() throws Exception {
        // Permission "1" is the case that joins straight away, with no passphrase dialog.
        String id = CircleJobsTest.circleOfAnother("Heron club", "1");
        final CircleIntroActivity intro = joinFromIntro(id);
        assertEquals("Heron club", ((TextView) intro.findViewById(R.id.cname)).getText().toString());
        // The toast comes only after the server's reply, so the test waits for it before
        // comparing.
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(intro.getString(R.string.join_circle_suss), ShadowToast.getTextOfLatestToast());
        // After a join the same button changes to "go into circle", and pressing it again opens
        // the circle's feed.
        assertEquals(intro.getString(R.string.go_into_circle), intro.joinButton.getText().toString());
        assertEquals(2, members(id));

        // The feed intent carries the id under "circle_id", not the "circleId" key used to open
        // the intro.
        intro.joinButton.performClick();
        Intent news = shadowOf(intro).getNextStartedActivity();
        assertEquals(CircleNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(id, news.getStringExtra("circle_id"));
    }

    @Test
    public void codeCircleIsJoinedWithItsPassphrase() throws Exception {
        // Permission "3" together with the anhao "owl" set by circleOfAnother makes the join ask
        // for a passphrase. The "owl" typed below matches it.
        String id = CircleJobsTest.circleOfAnother("Owl watch", "3");
        final CircleIntroActivity intro = joinFromIntro(id);
        // For this circle, joinFromIntro ends with the passphrase dialog open rather than a joined
        // circle.
        assertEquals(intro.getString(R.string.joincircle_inputanhao), intro.joinDialog.getTitleView().getText().toString());
        intro.joinDialog.getInputEdit().setText("owl");
        intro.joinDialog.getContentView().findViewById(R.id.yes).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(intro.getString(R.string.join_circle_suss), ShadowToast.getTextOfLatestToast());
        assertEquals(2, members(id));
    }

    @Test
    public void chosenCircleIsReturnedToTheConvener() throws Exception {
        // Ann signs up last, so both circles below are created with her token.
        Servers.signUp("Ann");
        for (String name : new String[] { "Owls", "Larks" })
            Servers.post("/Api/Circles/AddNewCircle", "circle_name=" + name + "&circle_description=Birds&permission=1&token="
                    + Servers.token());
        final ChooseCircleActivity choose = Robolectric.buildActivity(ChooseCircleActivity.class).setup().get();
        // Waits for both of Ann's circles to load before the search narrows them.
        Servers.await(() -> choose.circleAdapter.getCount() == 2);
        ((EditText) choose.findViewById(R.id.input_search_edittext)).setText("Lark");
        // Typing "Lark" narrows the list to "Larks" only, and the count is awaited rather than
        // checked at once.
        Servers.await(() -> choose.circleAdapter.getCount() == 1);
        // A null view is enough to select position 0. The title button then returns the choice.
        choose.listView.performItemClick(null, 0, 0);
        choose.findViewById(R.id.titleright).performClick();
        // The caller receives result code 100 with the chosen Circle serialized under "circle".
        assertEquals(100, shadowOf(choose).getResultCode());
        assertEquals("Larks", ((Circle) shadowOf(choose).getResultIntent().getSerializableExtra("circle")).getCircle_name());
    }

    @Test
    public void userFoundByMobileIsSentAFriendRequest() throws Exception {
        // Bob's sign-up reply supplies the mobile number searched for and the user_id checked
        // below. Ann signs up afterwards, so she is the one searching.
        JSONObject bob = Servers.signUp("Bob");
        Servers.signUp("Ann");
        final AccountSearchActivity search = Robolectric.buildActivity(AccountSearchActivity.class).setup().get();
        // An empty search is refused with a toast before any request is sent.
        search.findViewById(R.id.titleright).performClick();
        assertEquals(search.getString(R.string.input_mobile_or_name), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.input_search_edittext)).setText(bob.getString("mobile"));
        search.findViewById(R.id.titleright).performClick();
        Servers.await(() -> search.adapter.getCount() == 1);
        assertEquals(bob.getString("user_id"), search.results.get(0).user_id);
        ListView list = search.findViewById(R.id.search_result_list);
        // Tapping a result opens FriendInfoActivity for that user's id.
        list.performItemClick(search.adapter.getView(0, null, list), 0, 0);
        Intent info = shadowOf(search).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(bob.getString("user_id"), info.getStringExtra("user_id"));

        // The add button on a freshly built row opens the request popup. Its text field carries
        // the message sent along.
        search.adapter.getView(0, null, null).findViewById(R.id.add).performClick();
        ((EditText) search.popupWindow.getContentView().findViewById(R.id.text_et)).setText("Hi, Ann here");
        search.popupWindow.getContentView().findViewById(R.id.yes).performClick();
        // This waits for the exact text, because an earlier toast is still the latest one and a
        // non-null check would pass at once.
        Servers.await(() -> search.getString(R.string.apply_has_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The result's tag turns to 2 once the request has been sent.
        assertEquals(2, search.results.get(0).tag);
    }

    @Test
    public void tappingTheVerificationPageCopiesTheEmail() throws Exception {
        CircleAuthenticationActivity auth = Robolectric.buildActivity(CircleAuthenticationActivity.class).setup().get();
        // A finger lifted at the origin is enough to copy the shown email to the clipboard.
        auth.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        String email = ((TextView) auth.findViewById(R.id.circle_auth_email)).getText().toString();
        // The email is passed as the failure message, so a failing run shows what was displayed.
        assertTrue(email, email.contains("@"));
        ClipboardManager clip = (ClipboardManager) auth.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(email, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(auth.getString(R.string.email_hasbeencopied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adLinkShowsItsPriceAndRefusesAnIncompleteOrder() throws Exception {
        String id = CircleJobsTest.circleOfAnother("Kite fliers", "1");
        // The extras are ad_flag "2" and member_count "57". The price row is expected to show the
        // text asserted below.
        Intent in = new Intent().putExtra("circleid", id).putExtra("ad_flag", "2").putExtra("member_count", "57");
        AdvertisingLinkActivity ad = Robolectric.buildActivity(AdvertisingLinkActivity.class, in).setup().get();
        assertEquals("\uFFE55.00", ((TextView) ad.findViewById(R.id.select_time_tv1)).getText().toString());
        ((EditText) ad.findViewById(R.id.input_web)).setText("kites");
        // "kites" is not accepted as a web address, so a toast asks for an exact one.
        ad.findViewById(R.id.determine_open).performClick();
        assertEquals(ad.getString(R.string.input_exactness_web), ShadowToast.getTextOfLatestToast());
        ((EditText) ad.findViewById(R.id.input_web)).setText("http://kites.example");
        ad.findViewById(R.id.determine_open).performClick();
        // A valid address alone still lacks the other required data, so a second toast appears and
        // no next screen starts.
        assertEquals(ad.getString(R.string.accomplish_data), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void unpaidAdEditIsAnsweredWithTheServersMessage() throws Exception {
        Servers.signUp("Ann");
        String id = new JSONObject(Servers.post("/Api/Circles/AddNewCircle", "circle_name=Gulls&circle_description=Sea"
                + "&permission=1&token=" + Servers.token())).getJSONObject("data").getString("circle_id");
        // ad_flag "1" with a link opens the screen for editing an existing ad. Ann's new circle
        // has none.
        Intent in = new Intent().putExtra("circleid", id).putExtra("ad_flag", "1").putExtra("member_count", "1")
                .putExtra("link", "http://gulls.example");
        final AdvertisingLinkActivity ad = Robolectric.buildActivity(AdvertisingLinkActivity.class, in).setup().get();
        ad.findViewById(R.id.save_revise_link).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's msg text word for word, and the screen stays open.
        assertEquals("This circle has no paid ad", ShadowToast.getTextOfLatestToast());
        assertEquals(false, ad.isFinishing());
    }
}
