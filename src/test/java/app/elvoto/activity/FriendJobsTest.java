/*
 * Covers the friendship flows under Robolectric against the test API. It searches users by phone
 * and sends a request through the confirm dialog. The request is accepted in the message centre
 * after a JPush broadcast, and then each user sees the other in the friend list and finds them by
 * phone. Other tests check suggestions taken from the phone book, searching for oneself, and
 * repeated requests. setUp signs up Ann and then Bob, so Bob acts unless a test logs someone in;
 * search and ask drive the add-friend screen and wait for its reply by toast or label, while the
 * remaining helpers read the friend list both from the local database and from the adapter.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Friends: find a user, ask, the other accepts from the message centre, both see each other. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
    /**
     * Users signed up in setUp, kept for their ids and phone numbers.
     */
    private JSONObject ann, bob;

    @Before
    public void setUp() throws Exception {
        Servers.api();
        ann = Servers.signUp("Ann");
        // Bob signs up last, so tests that log nobody in act as Bob.
        bob = Servers.signUp("Bob");
    }

    /** Logs the user in again, as the login screen leaves it. */
    private AddFriendActivity search(String keyword) throws Exception {
        // Toasts are cleared first so the await can tell this search's reply from older ones; a
        // search ends either by filling the may-know label or by a toast.
        ShadowToast.reset();
        final AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_search_edittext)).setText(keyword);
        screen.findViewById(R.id.search_tv).performClick();
        Servers.await(() -> screen.mayKnowLabel.getText().length() > 0 || ShadowToast.shownToastCount() > 0);
        return screen;
    }

    private void ask(AddFriendActivity screen, String message) throws Exception {
        ShadowToast.reset();
        // Builds the first suggestion row straight from the adapter; its add button opens the
        // confirm dialog, the message goes into its text field, and yes sends the request, which
        // ends in a toast.
        View row = screen.suggestAdapter.getView(0, null, null);
        row.findViewById(R.id.add).performClick();
        assertTrue(screen.confirmDialog.isShowing());
        ((EditText) screen.confirmDialog.getContentView().findViewById(R.id.text_et)).setText(message);
        screen.confirmDialog.getContentView().findViewById(R.id.yes).performClick();
        Servers.await(() -> ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void requestIsAcceptedInTheMessageCentreAndBothAreFriends() throws Exception {
        Servers.logIn(ann);
        AddFriendActivity search = search(bob.getString("mobile"));
        // Searching Bob's phone as Ann lists exactly one user.
        assertEquals(1, search.suggestAdapter.getCount());
        ask(search, "Hi, Ann here");
        assertEquals(search.getString(R.string.apply_has_sent), ShadowToast.getTextOfLatestToast());
        // After the request, the row's button reads wait for confirm.
        assertEquals(search.getString(R.string.wait_for_confirm),
                ((TextView) search.suggestAdapter.getView(0, null, null).findViewById(R.id.add)).getText().toString());

        Servers.logIn(bob);
        // Bob opens the message centre in model 1, and a type 1 push then makes it list the
        // pending request.
        final PMessageCenterActivity centre = Robolectric.buildActivity(PMessageCenterActivity.class,
                new Intent().putExtra("model", 1)).setup().get();
        App.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"message_type\":\"1\"}"));
        Servers.await(() -> centre.sysMsgAdapter.getCount() == 1);
        View request = centre.sysMsgAdapter.getView(0, null, null);
        assertEquals("Ann", ((TextView) request.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) request.findViewById(R.id.notice)).getText().toString().contains("Hi, Ann here"));
        ShadowToast.reset();
        // Agreeing toasts the is-friend text filled with Ann's name and turns the button text to
        // has agree.
        request.findViewById(R.id.agree).performClick();
        Servers.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(String.format(centre.getString(R.string.isfriend), "Ann"), ShadowToast.getTextOfLatestToast());
        assertEquals(centre.getString(R.string.hasagree),
                ((TextView) centre.sysMsgAdapter.getView(0, null, null).findViewById(R.id.agree)).getText().toString());

        // Waits until Ann is stored in Bob's local friends with her phone as user_name before the
        // list screen opens.
        storedWithPhone(ann);
        ElvotoFriendsActivity bobs = Robolectric.buildActivity(ElvotoFriendsActivity.class).setup().get();
        assertEquals(1, bobs.friendAdapter.getCount());
        assertTrue(Servers.reachable(bobs.findViewById(R.id.friendlist)));
        assertEquals("Ann", shownName(bobs));
        assertEquals("Ann", shownName(byPhone(bobs, ann.getString("mobile"))));

        Servers.logIn(ann);
        // Back as Ann, an empty push message is broadcast, and the test waits for Bob to be stored
        // with his phone among her local friends.
        App.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{}"));
        storedWithPhone(bob);
        final ElvotoFriendsActivity anns = Robolectric.buildActivity(ElvotoFriendsActivity.class).setup().get();
        Servers.await(() -> anns.friendAdapter.getCount() == 1);
        assertEquals("Bob", shownName(anns));
        assertEquals("Bob", shownName(byPhone(anns, bob.getString("mobile"))));
    }

    /** Waits until the added friend is stored with the phone. */
    private static void storedWithPhone(JSONObject friend) throws Exception {
        // The friend counts as stored only once user_name holds the phone, since byPhone searches
        // on that.
        final String id = friend.getString("user_id"), phone = friend.getString("mobile");
        Servers.await(() -> CircleDao.getInstance().getFriend(id) != null
                && phone.equals(CircleDao.getInstance().getFriend(id).user_name));
    }

    /** Searches the friend list by phone; the list then shows what matches. */
    private static ElvotoFriendsActivity byPhone(ElvotoFriendsActivity friends, String phone) {
        ((EditText) friends.findViewById(R.id.input_search_edittext)).setText(phone);
        // Runs the pending main-looper work so the filtering started by the text change is done
        // before the count is read; exactly one match is required.
        ShadowLooper.idleMainLooper();
        assertEquals(1, friends.friendAdapter.getCount());
        return friends;
    }

    private static String shownName(ElvotoFriendsActivity friends) {
        // Builds row 0 from the adapter without a parent and reads its name.
        View row = friends.friendAdapter.getView(0, null, null);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void peopleYouMayKnowComeFromThePhoneBook() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        Servers.signUp("Ann");
        SettingsJobsTest2.PhoneBook book = new SettingsJobsTest2.PhoneBook();
        // A phone book with one mobile contact holding Bob's number under the name Bobby is
        // registered, and the contact flag is turned on both in stored config and in AppConfig.
        book.rows.addRow(new Object[] { 1, "Bobby", bob.getString("mobile"), Phone.TYPE_MOBILE, 11 });
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, book);
        App.getInstance().putConfigBoolean("flag_contact_turn", true);
        AppConfig.isContactOn = true;

        final AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        Servers.await(() -> screen.suggestAdapter.getCount() == 1);
        assertEquals(View.VISIBLE, screen.mayKnowLabel.getVisibility());
        // The suggestion shows Bob's own nickname, not the phone book name Bobby.
        assertEquals("Bob", screen.suggestionItems.get(0).nick_name);
    }

    @Test
    public void searchingYourselfListsNobody() throws Exception {
        // Bob is logged in from setUp, so searching his own phone lists no one, and the label
        // shows the count 0.
        AddFriendActivity search = search(bob.getString("mobile"));
        assertEquals(0, search.suggestAdapter.getCount());
        assertEquals(String.format(search.getString(R.string.search_result_num), 0), search.mayKnowLabel.getText().toString());
    }

    @Test
    public void aSecondRequestIsListedOnceAndAFriendIsNotAskedAgain() throws Exception {
        Servers.logIn(ann);
        AddFriendActivity search = search(bob.getString("mobile"));
        // Two requests go to Bob, yet his message centre is expected to list just one entry.
        ask(search, "one");
        ask(search, "two");

        Servers.logIn(bob);
        final PMessageCenterActivity centre = Robolectric.buildActivity(PMessageCenterActivity.class,
                new Intent().putExtra("model", 1)).setup().get();
        App.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"message_type\":\"1\"}"));
        Servers.await(() -> centre.sysMsgAdapter.getCount() > 0);
        assertEquals(1, centre.sysMsgAdapter.getCount());
        // Bob accepts straight through the API with his token, without the screen.
        Servers.post("/Api/Contacts/ConfirmAddFriend", "add_user_id=" + ann.getString("user_id") + "&token=" + Servers.token());

        Servers.logIn(ann);
        // A new search by Ann shows Bob's add button reading befriend and disabled.
        TextView add = (TextView) search(bob.getString("mobile")).suggestAdapter.getView(0, null, null).findViewById(R.id.add);
        assertEquals(search.getString(R.string.befriend), add.getText().toString());
        assertFalse(add.isEnabled());
    }
}
