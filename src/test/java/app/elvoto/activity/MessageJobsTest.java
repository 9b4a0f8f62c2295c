/*
 * Robolectric tests for one-to-one chat between two signed-up friends over a chat server started
 * on the local machine. setUp registers Ann and Bob through the API helper, makes them friends,
 * logs the app in as Ann, starts a ChatServer and points the static SessionEngine address at it by
 * reflection, then reopens Ann's shared session. Bob's side is a second SessionEngine built by
 * connect, whose callbacks feed the atBob queue. Each test drives ChatActivity,
 * ChatRecordsActivity or related screens, then polls atBob or uses Servers.await for asynchronous
 * results. tearDown closes both sessions before stopping the server.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorlalia.circe.client.JSPPSocket;
import com.lorlalia.circe.jspp.IQ;
import com.lorlalia.circe.jspp.IQFactory;
import com.lorlalia.circe.jspp.MESSAGE;
import com.lorlalia.circe.net.SessionEngine;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.service.ElvotoService;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import server.chat.ChatServer;

/** One-to-one chat with a friend through the chat screen, and the chat records. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Reassigned by the reconnect test when it restarts the server, so tearDown stops whichever
     * instance is current.
     */
    private ChatServer chat;
    private JSONObject ann, bob;
    private SessionEngine bobsPhone;
    /**
     * Shared by every engine built through connect, Carl's included, and fed by both callbacks. An
     * IQ reply arrives as a blank MESSAGE, so a poll can return a login reply or receipt rather
     * than chat text, and tests depend on the order things arrive.
     */
    private final BlockingQueue<MESSAGE> atBob = new LinkedBlockingQueue<MESSAGE>();

    @Before
    public void setUp() throws Exception {
        Servers.api();
        ann = Servers.signUp("Ann");
        bob = Servers.signUp("Bob");
        // Ann asks with her own token and Bob confirms with his, so the pair are friends before
        // any chat screen opens.
        Servers.post("/Api/Contacts/AddFriend", "add_user_id=" + bob.getString("user_id") + "&token=" + ann.getString("local_token"));
        Servers.post("/Api/Contacts/ConfirmAddFriend", "add_user_id=" + ann.getString("user_id") + "&token=" + bob.getString("local_token"));
        Servers.logIn(ann);
        // The first argument is the port, as the restart in the reconnect test shows; 0 lets the
        // system choose a free one, which getPort then reports.
        chat = ChatServer.start(0, 0);
        // host and port are static, which is why set is called with a null target; every
        // SessionEngine made afterwards, the shared instance included, uses the local server.
        Field host = SessionEngine.class.getDeclaredField("host"), port = SessionEngine.class.getDeclaredField("port");
        host.setAccessible(true);
        port.setAccessible(true);
        host.set(null, "127.0.0.1");
        port.set(null, chat.getPort());
        // The shared session must reconnect to pick up the new address; until then it keeps its
        // previous one.
        SessionEngine.getInstance().reopen();
        bobsPhone = connect(bob.getString("user_id"));
    }

    @After
    public void tearDown() {
        // Both client sessions close before the server stops.
        SessionEngine.getInstance().close();
        bobsPhone.close();
        chat.stop();
    }

    /** The friend's own client: it only collects what reaches it (its login reply as a blank message). */
    private SessionEngine connect(String uid) throws Exception {
        JSPPSocket socket = new JSPPSocket("127.0.0.1", chat.getPort());
        socket.connect();
        // An anonymous subclass that only records what reaches the friend and sends nothing on its
        // own.
        SessionEngine engine = new SessionEngine(socket) {
            @Override
            public void onMessage(MESSAGE msg) {
                atBob.add(msg);
            }

            @Override
            public void onIQ(IQ iq) {
                // IQ replies carry no chat text, so a blank MESSAGE stands for them in the queue.
                atBob.add(new MESSAGE());
            }
        };
        // Authenticates as uid, then takes the login reply off the queue (waiting up to 5 seconds)
        // so later polls see only what comes after login; if no reply arrives, poll returns null
        // and the engine is returned anyway.
        IQ auth = IQFactory.makeUserAuthIQ(uid);
        engine.send(auth.getId(), auth, null);
        atBob.poll(5, TimeUnit.SECONDS);
        return engine;
    }

    private ChatActivity chatWithBob() throws Exception {
        // The intent names Bob as the peer and Ann as this side, inside circle "1" called
        // "Friends".
        Intent intent = new Intent().putExtra("userid", bob.getString("user_id")).putExtra("avatar", "")
                .putExtra("nick_name", "Bob").putExtra("mnick_name", "Ann").putExtra("mavatar", "")
                .putExtra("circle_id", "1").putExtra("circle_name", "Friends");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Fills the input box and clicks send, the same steps a user takes.
     */
    private static void send(ChatActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edittext)).setText(text);
        screen.findViewById(R.id.message_send_btn).performClick();
    }

    /**
     * row is the child index in the chat body, starting at 0 for the oldest message shown.
     */
    private static String shownText(LinearLayout body, int row) {
        return ((TextView) body.getChildAt(row).findViewById(R.id.message_body_txt)).getText().toString();
    }

    private ChatRecordsActivity records() throws Exception {
        final ChatRecordsActivity records = Robolectric.buildActivity(ChatRecordsActivity.class,
                new Intent().putExtra("buttomtitleHeight", 0)).setup().get();
        // Waits for the first load to put at least one row in the adapter, so callers never read
        // an empty list that is still loading.
        Servers.await(() -> records.adapter.getCount() > 0);
        return records;
    }

    @Test
    public void friendsNotWrittenToYetAreListedInTheRecords() throws Exception {
        ChatRecordsActivity records = records();
        // Bob has had no message yet but is listed anyway, as Ann's only friend.
        assertEquals(1, records.adapter.getCount());
        assertEquals("Bob", records.chatDialogs.get(0).nick_name);
        assertTrue(Servers.reachable(records.friendList) && Servers.reachable(records.findViewById(R.id.other)));
        // After the other control is clicked, the test waits for the no-friend layout to become
        // visible.
        records.findViewById(R.id.other).performClick();
        Servers.await(() -> records.noFriendLayout.getVisibility() == View.VISIBLE);
    }

    private void bobWrites(String text) throws Exception {
        // The same call as in the text test: from Bob's id at session001 to Ann's, as chat type,
        // with both display names and circle "1"/"Friends".
        bobsPhone.sendMessage("", bob.getString("user_id") + "@session001", ann.getString("user_id") + "@session001",
                text, "chat", "", "Bob", "", "Ann", "", "1", "Friends");
    }

    /** The last line a row of the records shows ("" while the list reloads). */
    private static String lastLine(ChatRecordsActivity records, int row) {
        // The bounds check means a reload that briefly empties the adapter yields "" instead of an
        // index error, so Servers.await keeps polling.
        return row >= records.adapter.getCount() ? "" : ((TextView) records.adapter.getView(row, null, null).findViewById(R.id.signnature)).getText().toString();
    }

    @Test
    public void aMessageThatArrivesShowsInTheOpenRecordsAndMarksTheChats() throws Exception {
        UserInfo.getInstance().un_read_chatdialog_num = 0; // as at a fresh start (earlier tests count theirs)
        MainTabActivity3 main = Robolectric.buildActivity(MainTabActivity3.class).setup().get();
        // chatRecordsItem is private, so it is read by reflection; its last child is the unread
        // mark checked below.
        LinearLayout chats = ReflectionHelpers.getField(main, "chatRecordsItem");
        final View mark = chats.getChildAt(chats.getChildCount() - 1);
        assertEquals(View.GONE, mark.getVisibility());
        final ChatRecordsActivity records = records();
        bobWrites("hi Ann");
        // Only after Bob's message shows in the already open records is the mark checked, so it
        // must have turned visible without reopening the main screen.
        Servers.await(() -> "hi Ann".equals(lastLine(records, 0)));
        assertEquals(View.VISIBLE, mark.getVisibility());
    }

    @Test
    public void withStrangerMessagesOffOnlyFriendsAreHeard() throws Exception {
        JSONObject carl = Servers.signUp("Carl");
        // Ann's login is set again after Carl's sign-up so the settings and records screens act
        // for her.
        Servers.logIn(ann);
        View stranger = Robolectric.buildActivity(MySettingActivity.class).setup().get().findViewById(R.id.img_strangermsg_on);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (5, 5) reach the switch as a tap made of touch events.
        stranger.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        stranger.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        final ChatRecordsActivity records = records();
        // Carl's engine shares the atBob queue, and connect already takes his login reply off it.
        SessionEngine carlsPhone = connect(carl.getString("user_id"));
        carlsPhone.sendMessage("", carl.getString("user_id") + "@session001", ann.getString("user_id") + "@session001",
                "hi there", "chat", "", "Carl", "", "Ann", "", "1", "Friends");
        atBob.poll(5, TimeUnit.SECONDS); // the server's receipt to Carl: his message went on first
        bobWrites("hi Ann");
        // Carl's message went out first, so if it had been accepted his conversation would be in
        // the list by the time Bob's line shows; a count of 1 means only Bob's was kept.
        Servers.await(() -> "hi Ann".equals(lastLine(records, 0)));
        assertEquals(1, records.adapter.getCount());
        // tearDown does not know about Carl's engine, so it is closed here.
        carlsPhone.close();
    }

    @Test
    public void afterTheChatScreenReconnectsTheServiceStillReconnectsWhenTheServerDrops() throws Exception {
        SessionEngine.getInstance().close();
        // The service is created and sent one start command; the await checks that it connected
        // the shared session itself.
        ElvotoService service = Robolectric.buildService(ElvotoService.class).create().startCommand(0, 1).get();
        Servers.await(() -> SessionEngine.getInstance().isConnected());
        service.onTaskRemoved(new Intent()); // swiped from the recent apps: the session is closed
        final ChatActivity screen = chatWithBob();
        // The bottom bar becomes visible only once the screen treats Bob as a friend (the
        // non-friend test checks it stays hidden), so sending waits for it.
        Servers.await(() -> screen.findViewById(R.id.im_buttom_bar_ll).getVisibility() == View.VISIBLE);
        send(screen, "are you there");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS); // no receipt: marked failed, the screen reconnects
        assertEquals(View.VISIBLE, screen.chatBody.getChildAt(0).findViewById(R.id.sendfailiv).getVisibility());
        Servers.await(() -> SessionEngine.getInstance().isConnected());
        // Keeps the engine the screen's reconnect produced, so the restart below can prove that a
        // different one takes over.
        final SessionEngine resent = SessionEngine.getInstance();

        int port = chat.getPort();
        chat.stop();
        // The server restarts on the same port because the static port field still points there.
        chat = ChatServer.start(port, 0);
        // Succeeds only when getInstance returns a new, connected engine, so the service must have
        // reconnected after the drop.
        Servers.await(() -> SessionEngine.getInstance() != resent && SessionEngine.getInstance().isConnected());
    }

    @Test
    public void findCirclesInTheRecordsShowsThePlaza() throws Exception {
        // The main tab screen is built first so the records screen has a pager to switch.
        MainTabActivity3 main = Robolectric.buildActivity(MainTabActivity3.class).setup().get();
        ChatRecordsActivity records = records();
        assertTrue(Servers.reachable(records.findViewById(R.id.b2_circle_add_friend)));
        records.findViewById(R.id.b2_circle_add_friend).performClick();
        // Runs the work the click posted to the main looper before the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(records.isFinishing());
        // Page 1 of the main pager is expected to hold the plaza fragment, checked on the next
        // line.
        assertEquals(1, ((lww.wecircle.view.CusViewPager) main.findViewById(R.id.id_viewpager)).getCurrentItem());
        assertTrue(main.fragments.get(1) instanceof app.veltarix.PlazaFragment);
    }

    @Test
    public void textMessageReachesTheFriendAndTheConversationIsListedInTheRecords() throws Exception {
        final ChatActivity screen = chatWithBob();
        // Opening the face panel and tapping the view with id 1 inserts "[smiley_1] "; send then
        // replaces the text, so only "hello Bob" goes out.
        screen.findViewById(R.id.bq).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_facechoose).getVisibility());
        screen.findViewById(R.id.input_attach_smiley_plan).findViewById(1).performClick();
        assertEquals("[smiley_1] ", ((EditText) screen.findViewById(R.id.edittext)).getText().toString());
        Servers.await(() -> screen.findViewById(R.id.im_buttom_bar_ll).getVisibility() == View.VISIBLE);
        send(screen, "hello Bob");
        // The row appears right after the click, before any server reply.
        assertEquals("hello Bob", shownText(screen.chatBody, 0));
        MESSAGE got = atBob.poll(5, TimeUnit.SECONDS);
        assertEquals("hello Bob", got.getBody());
        // Ann's sender id takes the same "@session001" suffix used when sending.
        assertEquals(ann.getString("user_id") + "@session001", got.getFrom());
        final View sending = screen.chatBody.getChildAt(0).findViewById(R.id.pb);
        // The row's progress view hides once the send completes.
        Servers.await(() -> sending.getVisibility() == View.GONE);

        bobsPhone.sendMessage("", bob.getString("user_id") + "@session001", ann.getString("user_id") + "@session001",
                "hi Ann", "chat", "", "Bob", "", "Ann", "", "1", "Friends");
        // The friend's reply becomes the second row, index 1.
        Servers.await(() -> screen.chatBody.getChildCount() == 2);
        assertEquals("hi Ann", shownText(screen.chatBody, 1));

        ChatRecordsActivity records = records();
        assertEquals(1, records.adapter.getCount());
        View row = records.adapter.getView(0, null, null);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The records row shows the friend's name and the latest line, here his reply.
        assertEquals("hi Ann", ((TextView) row.findViewById(R.id.signnature)).getText().toString());
    }

    @Test
    public void voiceHeldDownIsRecordedFromTheMicrophoneAndReachesTheFriend() throws Exception {
        final ChatActivity screen = chatWithBob();
        Servers.await(() -> screen.findViewById(R.id.im_buttom_bar_ll).getVisibility() == View.VISIBLE);
        // A touch down on the voice button at (1, 1) switches the input to voice mode.
        screen.findViewById(R.id.chatting_voice_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Set before recording, so the player reports a 1200 ms length for the clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200, 0)); // the voice's length
        MediaJobsTest.hold(screen.findViewById(R.id.voice_recode_btn));
        MESSAGE got = atBob.poll(5, TimeUnit.SECONDS);
        assertEquals("audio", got.getAttach().getType());
        // The attachment body is a URL; the bytes are downloaded and must start with the "RIFF"
        // header.
        byte[] voice = new URL(got.getAttach().getBody()).openStream().readAllBytes();
        assertEquals("RIFF", new String(voice, 0, 4, "US-ASCII"));
    }

    @Test
    public void aSentMessageIsKeptForTheRecordsAndTheChatHistory() throws Exception {
        final ChatActivity screen = chatWithBob();
        send(screen, "hello Bob");
        // The screen finishes only after sending completes, so the records and history read the
        // stored message.
        Servers.await(() -> screen.chatBody.getChildAt(0).findViewById(R.id.pb).getVisibility() == View.GONE);
        screen.finish();

        ChatRecordsActivity records = records();
        View row = records.adapter.getView(0, null, null);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("hello Bob", ((TextView) row.findViewById(R.id.signnature)).getText().toString());
        // The unread count stays hidden because Ann wrote the message herself.
        assertEquals(View.GONE, row.findViewById(R.id.news_msg_num).getVisibility());

        final ChatActivity again = chatWithBob();
        // A fresh chat screen loads the stored message from history as its only row, without a
        // failure mark.
        Servers.await(() -> again.chatBody.getChildCount() == 1);
        assertEquals("hello Bob", shownText(again.chatBody, 0));
        assertEquals(View.GONE, again.chatBody.getChildAt(0).findViewById(R.id.sendfailiv).getVisibility());
    }

    @Test
    public void someoneWhoIsNoFriendCannotBeWrittenTo() throws Exception {
        // Servers.token() gives the signed-in user's token, here Ann's, so Ann removes Bob before
        // the screen opens.
        Servers.post("/Api/Contacts/DeleteFriend", "delete_user_id=" + bob.getString("user_id") + "&token=" + Servers.token());
        final ChatActivity screen = chatWithBob();
        // The screen checks the friendship on its own and reports through a toast naming the peer.
        Servers.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.im_buttom_bar_ll).getVisibility());
        assertEquals(String.format(screen.getString(R.string.not_friend), "Bob"), ShadowToast.getTextOfLatestToast());
    }
}
