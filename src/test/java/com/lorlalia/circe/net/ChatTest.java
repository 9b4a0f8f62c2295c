/*
 * Starts a chat server for each test and points SessionEngine and RoomEngine at the ports it
 * reports, then makes user 2 the local user. SessionEngine's host and port are set through
 * reflection, RoomEngine's directly. Tests open extra engines with connect, which authenticates or
 * enters a room and waits for a result reply. MESSAGE callbacks are collected in blocking queues,
 * so every check waits up to five seconds on the test thread. tearDown closes the shared engine
 * before the server stops.
 */
package com.lorlalia.circe.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.lorlalia.circe.client.JSPPSocket;
import com.lorlalia.circe.jspp.IQ;
import com.lorlalia.circe.jspp.IQFactory;
import com.lorlalia.circe.jspp.MESSAGE;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lww.wecircle.App.App;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.SingleChat;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.service.ElvotoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.chat.ChatServer;

/** Chat through SessionEngine / RoomEngine and the chat server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        // The ports in use are read back below with getPort and getRoomPort, so both engines must
        // be pointed at them before any engine connects.
        server = ChatServer.start(0, 0);
        // SessionEngine keeps host and port in non-public static fields, so they are written by
        // reflection; if a field is renamed, getDeclaredField throws and every test fails in
        // set-up.
        setStatic("host", "127.0.0.1");
        setStatic("port", server.getPort());
        RoomEngine.host = "127.0.0.1";
        RoomEngine.port = server.getRoomPort();
        // User 2 is the receiver that send addresses, and the one whose stored chats the first
        // test reads back.
        UserInfo.getInstance().user_id = "2";
    }

    @After
    public void tearDown() {
        // Tests that open their own engines close them themselves; only the shared instance is
        // closed here, before the server goes away.
        SessionEngine.getInstance().close();
        server.stop();
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field f = SessionEngine.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Adapts a queue to the listener, so callbacks on the engine's threads hand messages to the
     * test thread, which waits on them with poll.
     */
    private static OnMessageListener into(final BlockingQueue<MESSAGE> queue) {
        return queue::add;
    }

    /** A connected engine of user uid, authenticated (or in the room when room is true). */
    private static SessionEngine connect(String uid, boolean room) throws Exception {
        // Room engines use RoomEngine's port and session engines use the port read back from
        // SessionEngine's static field, so both depend on setUp having run.
        JSPPSocket socket = new JSPPSocket("127.0.0.1", room ? RoomEngine.port : (Integer) getStatic("port"));
        socket.connect();
        SessionEngine engine = room ? new RoomEngine(socket) : new SessionEngine(socket);
        // For uid 1 in room mode this enters room 1@ROOM001 as 1@session001 with the nick n1;
        // otherwise it sends an auth IQ for the uid.
        IQ iq = room ? IQFactory.makeGroupUserEnter(uid + "@session001", "1@ROOM001", null, uid, "n" + uid, "")
                : IQFactory.makeUserAuthIQ(uid);
        BlockingQueue<IQ> replies = new LinkedBlockingQueue<IQ>();
        // The reply is matched by the IQ's id. poll returns null after five seconds, so a server
        // that never answers fails the next line with a NullPointerException.
        engine.send(iq.getId(), iq, replies::add);
        assertEquals("result", replies.poll(5, TimeUnit.SECONDS).getType());
        return engine;
    }

    private static Object getStatic(String name) throws Exception {
        Field f = SessionEngine.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Every message goes from user 1 to user 2 in the friends category; the returned MESSAGE
     * carries the id that the acknowledgment must repeat.
     */
    private static MESSAGE send(SessionEngine from, String text) {
        return from.sendMessage("", "1@session001", "2@session001", text, "chat", "", "n1", "", "n2", "", "1", "friends");
    }

    @Test
    public void textMessageIsAcknowledgedReceivedAndStored() throws Exception {
        SessionEngine.getInstance().reopen();
        SessionEngine receiver = SessionEngine.getInstance();
        BlockingQueue<MESSAGE> received = new LinkedBlockingQueue<MESSAGE>();
        receiver.setChattingMessageListener(into(received));
        SessionEngine sender = connect("1", false);
        BlockingQueue<MESSAGE> acks = new LinkedBlockingQueue<MESSAGE>();
        sender.setChattingMessageListener(into(acks));

        MESSAGE sent = send(sender, "hello");

        // The acknowledgment arrives on the sender's own listener with type sendsuss, the sent
        // message's id and a positive time.
        MESSAGE ack = acks.poll(5, TimeUnit.SECONDS);
        assertEquals("sendsuss", ack.getType());
        assertEquals(sent.getId(), ack.getId());
        assertTrue(ack.getTime() > 0);
        MESSAGE in = received.poll(5, TimeUnit.SECONDS);
        assertEquals("hello", in.getBody());
        assertEquals("1@session001", in.getFrom());
        List<SingleChat> stored = null;
        // Storing may lag behind delivery, so the DAO is asked every 100 ms, for up to 50 rounds
        // (about five seconds), until it returns a non-empty list.
        for (int i = 0; i < 50 && (stored == null || stored.isEmpty()); i++) {
            Thread.sleep(100);
            stored = CircleDao.getInstance().getSingleChats("2", "1", 10, "1");
        }
        assertEquals("hello", stored.get(0).message);
        sender.close();
    }

    @Test
    public void groupChatReachesEveryMemberSenderIncluded() throws Exception {
        // Both users enter the same room. The group message has a null recipient, and the sender's
        // own queue must receive it as well.
        SessionEngine one = connect("1", true);
        SessionEngine two = connect("2", true);
        BlockingQueue<MESSAGE> atOne = new LinkedBlockingQueue<MESSAGE>();
        BlockingQueue<MESSAGE> atTwo = new LinkedBlockingQueue<MESSAGE>();
        one.setChattingMessageListener(into(atOne));
        two.setChattingMessageListener(into(atTwo));

        one.sendMessage("", "1@session001", null, "hi all", "groupchat", "", "n1", "", "", "", "1", "all");

        assertEquals("hi all", atOne.poll(5, TimeUnit.SECONDS).getBody());
        assertEquals("hi all", atTwo.poll(5, TimeUnit.SECONDS).getBody());
        one.close();
        two.close();
    }

    @Test
    public void serviceReconnectsAfterTheConnectionIsLost() throws Exception {
        App.instance.getSharedPreferences("lww.wecircle.default", 0).edit().putString("local_token", "t").commit();
        ElvotoService service = Robolectric.setupService(ElvotoService.class);
        SessionEngine.getInstance().reopen();
        SessionEngine first = SessionEngine.getInstance();
        // The service is registered as the engine's packet-error listener, so it is notified when
        // the connection drops.
        first.setPacketErrorListener(service);
        int port = server.getPort();

        // Restarting on the same port drops the old connection while keeping the address a new
        // connection goes to.
        server.stop();
        server = ChatServer.start(port, 0);

        SessionEngine now = first;
        // Polls every 100 ms for up to 100 rounds (about ten seconds) until getInstance returns a
        // different engine that reports itself connected.
        for (int i = 0; i < 100 && (now == first || !now.isConnected()); i++) {
            Thread.sleep(100);
            now = SessionEngine.getInstance();
        }
        assertNotSame(first, now);
        BlockingQueue<MESSAGE> received = new LinkedBlockingQueue<MESSAGE>();
        now.setChattingMessageListener(into(received));
        SessionEngine sender = connect("1", false);
        send(sender, "again");
        // A message from a newly connected sender shows that the replacing engine receives.
        assertNotNull(received.poll(5, TimeUnit.SECONDS));
        sender.close();
    }
}
