/*
 * Joins GroupChatActivity to the chat room for its circle. It fills roomServer with the circle id
 * and the RoomEngine host and port, then opens a JSPPSocket and builds the room JID. It attaches a
 * new RoomEngine with the activity as listener and sends a group enter IQ carrying the global
 * token and the user's profile. It ends by sleeping one second, which blocks whichever thread runs
 * it.
 */
package app.elvoto.activity;

import com.lorlalia.circe.Global;
import com.lorlalia.circe.client.JSPPSocket;
import com.lorlalia.circe.jspp.IQ;
import com.lorlalia.circe.jspp.IQFactory;
import com.lorlalia.circe.net.RoomEngine;
import com.lorlalia.utils.Threads;

import java.io.IOException;

import lww.wecircle.datamodel.UserInfo;

class GroupRoomConnectRunnable implements Runnable{
    GroupChatActivity activity;

    GroupRoomConnectRunnable(GroupChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.roomServer.setId(activity.circleId);
        activity.roomServer.setHost(RoomEngine.host);
        activity.roomServer.setPort(RoomEngine.port);
        activity.roomServer.setDomain("ROOM001");
        final JSPPSocket socket = new JSPPSocket(activity.roomServer.getHost(), activity.roomServer.getPort());
        try
        {
            // A failed connect is only printed; the engine is still built on this socket and the
            // enter IQ is still sent.
            socket.connect();
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
        }
        // The room id (the circle id) joined to the domain with "@", e.g. "12@ROOM001".
        activity.roomJid = activity.roomServer.getId() + "@" + activity.roomServer.getDomain();
        activity.roomEngine = new RoomEngine(socket);
        // Messages for this room id go to the activity, which also receives the chatting messages.
        activity.roomEngine.setOnMessageListener(activity.roomServer.getId(), activity);
        activity.roomEngine.setChattingMessageListener(activity);
        // The user id, nick name and avatar come from the UserInfo singleton, and the token from
        // Global.
        IQ iq = IQFactory.makeGroupUserEnter(activity.userJid, activity.roomJid, Global.token, UserInfo.getInstance().user_id, UserInfo.getInstance().nick_name, UserInfo.getInstance().avatar);
        // The reply to this IQ, matched by its id, goes to GroupIqListener.
        activity.roomEngine.send(iq.getId(), iq, new GroupIqListener(this));
        Threads.sleep(1000L);
    }
}
