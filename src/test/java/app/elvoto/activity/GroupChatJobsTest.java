/*
 * Runs the circle group chat end to end. Each test starts the test API and a local ChatServer and
 * points the static RoomEngine host and port at its room port, then drives GroupChatActivity or
 * the member picker under Robolectric. Other members are raw RoomEngine clients from inRoom, which
 * enter a circle's room and queue every chat message they get, so tests can check who received
 * what. The tests cover text with a smiley, a reply from another member, a held voice recording
 * that is uploaded, downloaded and played, and an album picture; a last test fills a circle
 * through concurrent sign-ups so that the picker's search asks the server. tearDown closes the
 * screen, the clients and the server.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.lorlalia.circe.client.JSPPSocket;
import com.lorlalia.circe.jspp.IQ;
import com.lorlalia.circe.jspp.IQFactory;
import com.lorlalia.circe.jspp.MESSAGE;
import com.lorlalia.circe.net.AttachUtils;
import com.lorlalia.circe.net.RoomEngine;
import com.lorlalia.circe.net.SessionEngine;
import java.net.URL;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import lww.wecircle.R;
import lww.wecircle.activity.CircleChatAddMemberActivity;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.utils.PhotoUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import server.chat.ChatServer;

/** The group chat of a circle: what one member writes reaches every member of that circle, and no other circle. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobsTest {
    /**
     * Chat server started in setUp and stopped in tearDown.
     */
    private ChatServer chat;
    /**
     * Clients opened by inRoom, closed in tearDown; the first one is used to send as Bob.
     */
    private final List<SessionEngine> phones = new ArrayList<SessionEngine>();
    /**
     * The chat screen's controller, kept so tearDown can pause, stop and destroy it when a test
     * built one.
     */
    private ActivityController<GroupChatActivity> screen;

    @Before
    public void setUp() throws Exception {
        Servers.api();
        chat = ChatServer.start(0, 0);
        // RoomEngine.host and port are static, so setting them here also points the app's own chat
        // screen at this server.
        RoomEngine.host = "127.0.0.1";
        RoomEngine.port = chat.getRoomPort();
    }

    @After
    public void tearDown() {
        if (screen != null)
            screen.pause().stop().destroy();
        for (SessionEngine phone : phones)
            phone.close();
        chat.stop();
    }

    /** Another member's own client, in the chat room of the circle. */
    private BlockingQueue<MESSAGE> inRoom(String uid, String circleId) throws Exception {
        // Connects a RoomEngine on its own socket and sends a group enter request with the user as
        // uid@session001 and the room as circleId@ROOM001, so uid 99 in circle 8 enters 8@ROOM001.
        // It waits up to five seconds for the reply before setting the listener, and chat messages
        // then land in the returned queue.
        final BlockingQueue<MESSAGE> got = new LinkedBlockingQueue<MESSAGE>();
        JSPPSocket socket = new JSPPSocket("127.0.0.1", RoomEngine.port);
        socket.connect();
        RoomEngine phone = new RoomEngine(socket);
        phones.add(phone);
        IQ enter = IQFactory.makeGroupUserEnter(uid + "@session001", circleId + "@ROOM001", null, uid, "n" + uid, "");
        BlockingQueue<IQ> replies = new LinkedBlockingQueue<IQ>();
        phone.send(enter.getId(), enter, replies::add);
        replies.poll(5, TimeUnit.SECONDS);
        phone.setChattingMessageListener(got::add);
        return got;
    }

    /** The chat screen of circle 7, once it is in the room. */
    private GroupChatActivity hikers() throws Exception {
        // The controller is kept in the field so tearDown destroys the screen.
        screen = Robolectric.buildActivity(GroupChatActivity.class,
                new Intent().putExtra("circleId", "7").putExtra("circlename", "Hikers")).setup();
        final GroupChatActivity chatScreen = screen.get();
        Servers.await(() -> chatScreen.roomEngine != null);
        Thread.sleep(500); // the enter request goes out on its own thread
        return chatScreen;
    }

    @Test
    public void aMessageReachesEveryMemberOfTheCircleAndNoOtherCircle() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        JSONObject ann = Servers.signUp("Ann");
        // Bob listens in circle 7 and user 99 in circle 8, so the test can show the message stays
        // in its own circle.
        BlockingQueue<MESSAGE> atBob = inRoom(bob.getString("user_id"), "7");
        BlockingQueue<MESSAGE> elsewhere = inRoom("99", "8");
        CircleMembersActivity members = Robolectric.buildActivity(CircleMembersActivity.class,
                new Intent().putExtra("circleid", "7").putExtra("circlename", "Hikers")).setup().get();
        // The members screen's second title action starts the group chat, and the started intent
        // builds the chat screen.
        members.findViewById(R.id.titleright_action2).performClick();
        screen = Robolectric.buildActivity(GroupChatActivity.class, shadowOf(members).getNextStartedActivity()).setup();
        final GroupChatActivity chatScreen = screen.get();
        Servers.await(() -> chatScreen.roomEngine != null);
        Thread.sleep(500); // the enter request goes out on its own thread

        // Opening the smiley panel and clicking the view with id 1 inserts [smiley_1] and a space;
        // the text is then replaced before sending.
        chatScreen.findViewById(R.id.bq).performClick();
        assertEquals(View.VISIBLE, chatScreen.findViewById(R.id.ll_facechoose).getVisibility());
        chatScreen.findViewById(R.id.input_attach_smiley_plan).findViewById(1).performClick();
        assertEquals("[smiley_1] ", ((EditText) chatScreen.findViewById(R.id.edittext)).getText().toString());
        ((EditText) chatScreen.findViewById(R.id.edittext)).setText("hello all");
        chatScreen.findViewById(R.id.message_send_btn).performClick();
        MESSAGE got = atBob.poll(5, TimeUnit.SECONDS);
        assertEquals("hello all", got.getBody());
        // The sender is Ann, the last to sign up, in uid@session001 form.
        assertEquals(ann.getString("user_id") + "@session001", got.getFrom());
        // A short wait that returns nothing shows circle 8 got no message.
        assertNull(elsewhere.poll(300, TimeUnit.MILLISECONDS));
        final LinearLayout body = (LinearLayout) chatScreen.findViewById(R.id.chatting_body_llayout);
        Servers.await(() -> body.getChildCount() == 1);
        assertEquals("hello all", ((TextView) body.getChildAt(0).findViewById(R.id.message_body_txt)).getText().toString());
        // The input is emptied after sending.
        assertEquals("", ((EditText) chatScreen.findViewById(R.id.edittext)).getText().toString());

        // Bob's client sends a groupchat message to circle 7, Hikers; it shows as the second
        // bubble with his nickname.
        phones.get(0).sendMessage("", bob.getString("user_id") + "@session001", null, "hi Ann", "groupchat", "", "Bob", "",
                "", "", "7", "Hikers");
        Servers.await(() -> body.getChildCount() == 2);
        assertEquals("hi Ann", ((TextView) body.getChildAt(1).findViewById(R.id.message_body_txt)).getText().toString());
        assertEquals("Bob", ((TextView) body.getChildAt(1).findViewById(R.id.from_nickname_txt)).getText().toString());
        assertTrue(Servers.reachable(body.getChildAt(1)) && Servers.reachable(chatScreen.findViewById(R.id.edittext)));

        chatScreen.findViewById(R.id.chatting_voice_btn).performClick();
        assertTrue(Servers.reachable(chatScreen.findViewById(R.id.voice_recode_btn)));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200, 0)); // the voice's length
        MediaJobsTest.hold(chatScreen.findViewById(R.id.voice_recode_btn));
        do // after Bob's own "hi Ann"
            got = atBob.poll(5, TimeUnit.SECONDS);
        while (got.getAttach() == null);
        // The voice arrives as an audio attachment whose body is a URL; the downloaded bytes begin
        // with RIFF, the header of a WAV file.
        assertEquals("audio", got.getAttach().getType());
        byte[] voice = new URL(got.getAttach().getBody()).openStream().readAllBytes();
        assertEquals("RIFF", new String(voice, 0, 4, "US-ASCII"));

        Servers.await(() -> body.getChildCount() == 3);
        final View bubble = body.getChildAt(2).findViewById(R.id.message_body_voice);
        final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();
        // Each source the player is given is now recorded; add returns true, so the media info is
        // still supplied.
        ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source) ? new ShadowMediaPlayer.MediaInfo(1200, 0) : null);
        bubble.performClick();
        // Clicking the bubble starts its background animation, and the file played must be the
        // download file AttachUtils names for that URL.
        Servers.await(() -> ((AnimationDrawable) bubble.getBackground()).isRunning() && !played.isEmpty());
        File clip = AttachUtils.makeDownloadFile(chatScreen, got.getAttach().getBody());
        assertEquals(DataSource.toDataSource(clip.getAbsolutePath()), played.get(0)); // downloaded, then played
    }

    @Test
    public void aPictureFromTheAlbumReachesTheMembersOnAFreshInstall() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        Servers.signUp("Ann");
        BlockingQueue<MESSAGE> atBob = inRoom(bob.getString("user_id"), "7");
        File cache = new File(PhotoUtils.imageCacheDir);
        // The files inside are deleted first, because a directory can only be deleted when it is
        // empty.
        if (cache.listFiles() != null)
            for (File f : cache.listFiles())
                f.delete();
        cache.delete(); // a fresh install has no picture cache yet
        // An 8 by 6 JPEG is written into the camera folder of external storage for the album pick
        // to return.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/1.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final GroupChatActivity chatScreen = hikers();

        // Attach, then picture, then gallery in the popup starts ACTION_PICK for a result, which
        // the test answers with the file's uri.
        chatScreen.findViewById(R.id.chatting_attach_btn).performClick();
        assertTrue(Servers.reachable(chatScreen.findViewById(R.id.chatting_pic_ibtn)));
        chatScreen.findViewById(R.id.chatting_pic_ibtn).performClick();
        chatScreen.sendPopup.getContentView().findViewById(R.id.lay_by_gallery).performClick();
        IntentForResult pick = shadowOf(chatScreen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chatScreen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        MESSAGE got = atBob.poll(5, TimeUnit.SECONDS);
        assertEquals("image", got.getAttach().getType());
        // Bob receives an image attachment whose body is an http URL, which shows the picture was
        // uploaded; the body also serves as the failure message.
        assertTrue(got.getAttach().getBody(), got.getAttach().getBody().startsWith("http://"));
    }

    /** Walkers sign up on their own phones and join the circle, side by side (each request takes some 40 ms here). */
    private static void crowdJoins(String circleId, int walkers) throws Exception {
        // Sixteen threads register and join the walkers concurrently. Each walker gets a distinct
        // phone counting up from 13600000000, and its name takes the digits from index 9 on, so
        // walker 5 is 13600000005, named Walker05.
        ExecutorService phones = Executors.newFixedThreadPool(16);
        List<Future<String>> joined = new ArrayList<Future<String>>();
        for (int i = 0; i < walkers; i++) {
            final String mobile = String.valueOf(13600000000L + i);
            joined.add(phones.submit(() -> {
                String token = Servers.register(mobile, "Walker" + mobile.substring(9)).getJSONObject("data")
                        .getString("local_token");
                return Servers.post("/Api/Circles/JoinIntoCircle", "circle_id=" + circleId + "&group_id=-1&token=" + token);
            }));
        }
        // Every join reply must carry code 0; get rethrows any failure from a walker's task.
        for (Future<String> f : joined)
            assertEquals("0", new JSONObject(f.get()).getString("code"));
        phones.shutdown();
    }

    @Test
    public void aMemberPickedInTheGridFromAServerSearchJoinsTheNewChatGroup() throws Exception {
        JSONObject ann = Servers.signUp("Ann");
        // Ann creates the circle, and Bob signs up and joins it; with the 98 walkers the circle
        // then has 100 members.
        String circleId = new JSONObject(Servers.post("/Api/Circles/AddNewCircle", "circle_name=Hikers&circle_description=Walks"
                + "&permission=1&token=" + Servers.token())).getJSONObject("data").getString("circle_id");
        Servers.signUp("Bob");
        Servers.post("/Api/Circles/JoinIntoCircle", "circle_id=" + circleId + "&group_id=-1&token=" + Servers.token());
        crowdJoins(circleId, 98); // a full first page of 100 members, so a search also asks the server
        Servers.logIn(ann);
        final CircleChatAddMemberActivity picker = Robolectric.buildActivity(CircleChatAddMemberActivity.class, new Intent()
                .putExtra("circle_id", circleId).putExtra("circle_name", "Hikers").putExtra("type", 1)
                .putExtra("circle_card_name", "Ann")).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.circlechat_addmember_listview);
        // Waits for at least 99 listed rows before switching to the grid.
        Servers.await(() -> list.getAdapter().getCount() >= 99);
        assertTrue(Servers.reachable(picker.findViewById(R.id.sidemenu)));
        picker.findViewById(R.id.sidemenu).performClick(); // the grid
        EditText search = (EditText) picker.findViewById(R.id.input_search_edittext);
        search.setText("Bob");
        // The keyboard search action runs the server search behind a progress dialog, and the test
        // waits until the latest dialog is no longer showing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Servers.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ViewGroup grid = (ViewGroup) picker.findViewById(R.id.members_rv);
        View bobTile = null;
        // Scans the grid's children for the tile named Bob; some children may lack the name view,
        // hence the null check.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.item_circlechat_setup_tv_name);
            if (name != null && "Bob".equals(name.getText().toString()))
                bobTile = grid.getChildAt(i);
        }
        assertTrue(Servers.reachable(bobTile));
        bobTile.performClick();
        // Confirming creates the chat group and starts the next screen with its group_id, which
        // the test uses to ask the API for the group's members, expecting both Bob and Ann.
        picker.findViewById(R.id.titleright).performClick();
        Servers.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        String group = shadowOf(picker).getNextStartedActivity().getStringExtra("group_id");
        String members = Servers.post("/Api/Chat/GetCircleMembers", "circle_id=" + circleId + "&page=1&pagesize=100&group_id="
                + group + "&token=" + Servers.token());
        assertTrue(members, members.contains("\"Bob\"") && members.contains("\"Ann\""));
    }
}
