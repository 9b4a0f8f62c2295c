/*
 * Robolectric tests for the "me" hub and the screens it opens, each run against a fresh API
 * server. The tests check that the hub shows the user's name and opens settings, partners and the
 * two web pages, whose content is fetched from the server by path. The signature must survive a
 * round trip to the profile screen. The version check must change its outcome once the installed
 * versionCode is lowered. Sex, customer service chat and partner circles are checked through their
 * screens and the server. The phone-book tests put rows into a fake ContactsContract provider,
 * then check user matching, friend requests, SMS invites and search.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import lww.wecircle.R;
import lww.wecircle.datamodel.ContactData;
import lww.wecircle.testsupport.RowsProvider;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.view.YesOrNoDialog;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The "me" hub and what it opens: sex, customer service, partners, web pages, version check, phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest2 {

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    /**
     * Waits until the screen has queued an activity start, then takes it; used where the start
     * follows a server reply.
     */
    private static Intent next(final Activity a) throws Exception {
        Servers.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Clicks the row and checks that it synchronously queued a start of the given screen. Returns
     * the intent so the caller can build that screen from it.
     */
    private static Intent opens(Activity a, int row, Class<?> screen) {
        a.findViewById(row).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void hubShowsMeAndOpensTheServersPages() throws Exception {
        Servers.signUp("Ann");
        UserInfoCenterActivity hub = Robolectric.buildActivity(UserInfoCenterActivity.class).setup().get();
        assertEquals("Ann", ((TextView) hub.findViewById(R.id.name)).getText().toString());
        opens(hub, R.id.detail_setting_rl, MySettingActivity.class);
        opens(hub, R.id.cooperate_partner_rl, CooperatePartnerActivity.class);
        for (int row : new int[] { R.id.about_we_rl, R.id.version_info_rl }) {
            mWebview web = Robolectric.buildActivity(mWebview.class, opens(hub, row, mWebview.class)).setup().get();
            // The web screen's url begins with App.baseUrl. Removing that prefix leaves the API
            // path, which is posted with the session token to fetch the page body.
            String page = Servers.post(web.url.substring(App.baseUrl.length()), "token=" + Servers.token());
            // The page itself is passed as the failure message, so a mismatch prints what the
            // server sent.
            assertTrue(page, page.contains(row == R.id.about_we_rl ? "<h3>About</h3>" : "<h3>Version history</h3>"));
        }
    }

    @Test
    public void signatureStaysAfterVisitingMyProfile() throws Exception {
        JSONObject ann = Servers.signUp("Ann");
        // Sets the signature straight through the API, so the hub must load it from the server
        // rather than from anything typed in the app.
        Servers.post("/Api/UserCenter/UpdateUserInfo", "signa_ture=Out walking&token=" + Servers.token());
        Servers.logIn(ann);
        org.robolectric.android.controller.ActivityController<UserInfoCenterActivity> c =
                Robolectric.buildActivity(UserInfoCenterActivity.class).setup();
        UserInfoCenterActivity hub = c.get();
        hub.findViewById(R.id.usercenter_top).performClick();
        // The hub opens the profile for a result; this intent is used below to route that result
        // back.
        Intent toProfile = shadowOf(hub).getNextStartedActivityForResult().intent;
        // Pausing and stopping the hub mirrors it going into the background while the profile
        // screen is in front.
        c.pause().stop();
        PersionInfoActivity profile = Robolectric.buildActivity(PersionInfoActivity.class, toProfile).setup().get();
        // Leaves the profile with back and without edits; the signature must still be there
        // afterwards.
        profile.onBackPressed();
        Servers.await(profile::isFinishing);
        shadowOf(hub).receiveResult(toProfile, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        // Restarting and resuming runs the hub's return path after the result has arrived, which
        // is where the signature could be lost.
        c.restart().resume();
        assertEquals("Out walking", ((TextView) hub.findViewById(R.id.signnature_content)).getText().toString());
    }

    @Test
    public void versionCheckSaysCurrentOrOffersTheUpdate() throws Exception {
        Servers.signUp("Ann");
        final UserInfoCenterActivity hub = Robolectric.buildActivity(UserInfoCenterActivity.class).setup().get();
        hub.findViewById(R.id.check_version_rl).performClick();
        // With the real installed version the check ends in the already-latest toast.
        Servers.await(() -> hub.getString(R.string.lh_is_highest_version).equals(ShadowToast.getTextOfLatestToast()));
        // Lowering the installed versionCode to 0 makes the same check end in the update offer
        // instead of the toast.
        shadowOf(hub.getPackageManager()).getInternalMutablePackageInfo(hub.getPackageName()).versionCode = 0;
        hub.findViewById(R.id.check_version_rl).performClick();
        Servers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        // The negative button must read as the later-update option.
        assertEquals(hub.getString(R.string.update_later), offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void chosenSexIsSavedOnTheServer() throws Exception {
        String me = Servers.signUp("Ann").getString("user_id");
        final PersionInfoActivity profile = Robolectric.buildActivity(PersionInfoActivity.class).setup().get();
        profile.findViewById(R.id.persioninfo_sex).performClick();
        Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
        UserInfoUpdateSexActivity pick = Robolectric.buildActivity(UserInfoUpdateSexActivity.class, started).setup().get();
        // Before any choice, the male mark is the one shown.
        assertEquals(android.view.View.VISIBLE, pick.findViewById(R.id.select_iv_m).getVisibility());
        pick.findViewById(R.id.updatesex_femal).performClick();
        pick.findViewById(R.id.titleright).performClick();
        shadowOf(profile).receiveResult(started, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(profile.getString(R.string.femail), ((TextView) profile.findViewById(R.id.sex_tv)).getText().toString());
        profile.findViewById(R.id.titleright).performClick();
        Servers.await(profile::isFinishing);
        // Choosing the female row is stored on the server as sex "2".
        assertEquals("2", new JSONObject(Servers.post("/Api/Contacts/GetFriendSimpleInfo",
                "user_id=" + me + "&token=" + Servers.token())).getJSONObject("data").getString("sex"));
    }

    @Test
    public void messageToCustomerServiceIsShownAndKept() throws Exception {
        Servers.signUp("Ann");
        final KefuActivity chat = Robolectric.buildActivity(KefuActivity.class).setup().get();
        ((EditText) chat.findViewById(R.id.message_input_txt)).setText("Where is my circle?");
        chat.findViewById(R.id.message_send_btn).performClick();
        // The sent message appears in the list asynchronously, and the input is cleared once it is
        // sent.
        Servers.await(() -> chat.adapter.getCount() == 1);
        assertEquals("", ((EditText) chat.findViewById(R.id.message_input_txt)).getText().toString());

        final KefuActivity again = Robolectric.buildActivity(KefuActivity.class).setup().get();
        // A new chat screen reloads the history from the server.
        Servers.await(() -> again.adapter.getCount() > 0);
        assertEquals(1, again.adapter.getCount()); // what was sent, and no made-up answer
        assertEquals("Where is my circle?", again.messageList.get(0).msg);
        // The single item is the user's own message. flag 1 marks it as sent, and no reply is
        // added.
        assertEquals(1, again.messageList.get(0).flag);
    }

    @Test
    public void partnerCircleOpensItsNewsForAMember() throws Exception {
        Servers.signUp("Ann");
        final CooperatePartnerActivity partners = Robolectric.buildActivity(CooperatePartnerActivity.class).setup().get();
        Servers.await(() -> partners.partnerAdapter.getCount() > 0);
        ListView list = partners.listView;
        int feedback = 0; // the official circle every user is in (other tests add partners of their own)
        // Finds the position of circle "1574" in the loaded partners. If that id is missing, the
        // index runs past the list and get throws.
        while (!"1574".equals(partners.partners.get(feedback).getCircle_id())) {
            feedback++;
        }
        // List positions count the header views, so the data index must be shifted by them.
        int row = list.getHeaderViewsCount() + feedback;
        // Builds the row view from the adapter and clicks it as the list would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent news = shadowOf(partners).getNextStartedActivity();
        assertEquals(CircleNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("1574", news.getStringExtra("circle_id"));
    }

    /** The phone book as ContactsContract serves it. */
    public static class PhoneBook extends RowsProvider {
        public PhoneBook() {
            // Column order for every row passed to phoneContacts: contact id, display name,
            // number, number type, row id.
            super(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone._ID);
        }
    }

    /** Fills the phone book with the rows, lets the app read it and opens the screen of its contacts. */
    private static PhoneContactsActivity phoneContacts(Object[]... rows) throws Exception {
        PhoneBook book = new PhoneBook();
        for (Object[] row : rows) {
            book.rows.addRow(row);
        }
        // Registers the fake provider under the contacts authority, so the app's contact queries
        // are answered from these rows.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, book);

        OpenContactsActivity open = Robolectric.buildActivity(OpenContactsActivity.class).setup().get();
        open.findViewById(R.id.open_contact).performClick();
        // Opening the contacts through this screen must also turn on the contact setting.
        assertTrue(AppConfig.isContactOn);
        return Robolectric.buildActivity(PhoneContactsActivity.class, next(open)).setup().get();
    }

    @Test
    public void phoneBookIsMatchedAgainstUsersForAFriendRequestOrAnInvite() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        JSONObject ann = Servers.signUp("Ann");
        // Bobby's number is Bob's mobile with a "+86 " prefix, so matching must ignore the country
        // code. Carl's number belongs to no user.
        PhoneContactsActivity contacts = phoneContacts(
                new Object[] { 1, "Bobby", "+86 " + bob.getString("mobile"), Phone.TYPE_MOBILE, 11 },
                new Object[] { 2, "Carl", "138-1111-2222", Phone.TYPE_MOBILE, 12 });
        assertEquals(2, contacts.contactAdapter.getCount());
        // Rows are handled by the name they show, so the test does not depend on display order.
        // The matched contact shows the user's name "Bob" rather than "Bobby".
        for (int i = 0; i < 2; i++) {
            ContactData c = contacts.displayContacts.get(i);
            TextView action = (TextView) contacts.contactAdapter.getView(i, null, contacts.contactList).findViewById(R.id.con_tv);
            action.performClick();
            if ("Bob".equals(c.name)) {
                // For a matched user, the action button asks for a message and sends a friend
                // request.
                YesOrNoDialog ask = (YesOrNoDialog) ShadowDialog.getLatestDialog();
                ((EditText) ask.getContentView().findViewById(R.id.text_et)).setText("Hi Bob");
                ask.getContentView().findViewById(R.id.yes).performClick();
                Servers.await(() -> contacts.getString(R.string.apply_has_sent).equals(ShadowToast.getTextOfLatestToast()));
            } else {
                assertEquals("Carl", c.name);
                Intent sms = shadowOf(contacts).getNextStartedActivity();
                assertEquals(Intent.ACTION_SENDTO, sms.getAction());
                // The dashes are stripped from Carl's number, leaving "smsto:13811112222".
                assertEquals("smsto:13811112222", sms.getDataString());
                String invitation = sms.getStringExtra("sms_body");
                // The invitation text ends with the inviter's own mobile.
                assertTrue(invitation, invitation.endsWith(ann.getString("mobile")));
                // Clicking the whole row must send the same invitation as the action button.
                contacts.contactList.performItemClick(contacts.contactAdapter.getView(i, null, contacts.contactList), i, 0);
                assertEquals(invitation, shadowOf(contacts).getNextStartedActivity().getStringExtra("sms_body"));
            }
        }
        Servers.logIn(bob);
        // Bob accepts Ann's request, which only succeeds with "0" if her request reached the
        // server.
        assertEquals("0", new JSONObject(Servers.post("/Api/Contacts/ConfirmAddFriend",
                "add_user_id=" + ann.getString("user_id") + "&token=" + Servers.token())).getString("code"));
    }

    @Test
    public void phoneBookSearchFindsTheNameAsTyped() throws Exception {
        Servers.signUp("Ann");
        PhoneContactsActivity contacts = phoneContacts(
                new Object[] { 1, "Dan (HK)", "138-3333-4444", Phone.TYPE_MOBILE, 13 },
                new Object[] { 2, "Eve", "138-5555-6666", Phone.TYPE_MOBILE, 14 });
        ((EditText) contacts.findViewById(R.id.input_search_edittext)).setText("(hk");
        // Runs the queued main-thread work, so filtering after the text change is finished before
        // the list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, contacts.contactList.getVisibility());
        assertEquals(1, contacts.contactAdapter.getCount());
        assertEquals("Dan (HK)", ((ContactData) contacts.contactAdapter.getItem(0)).name);
    }
}
