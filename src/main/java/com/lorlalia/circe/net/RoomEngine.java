package com.lorlalia.circe.net;

import com.lorlalia.circe.client.JSPPSocket;
import com.lorlalia.circe.jspp.PRESENCE;

import lww.wecircle.App.App;
import lww.wecircle.R;

/**
 * The engine of a group chat room connection: room messages go to the chatting listener only, they
 * are not stored as one-to-one chats.
 */
public class RoomEngine extends SessionEngine {
    /** Where the rooms are served (settings). */
    public static String host = App.instance.getString(R.string.chat_host);
    public static int port = App.instance.getResources().getInteger(R.integer.room_port);

    private OnPresenceListener chatterEnterListener;

    public RoomEngine(JSPPSocket socket) {
        super(socket);
        cacheReceivedChatterMessage = false;
    }

    /** Told of each member's presence in the room. */
    public void setOnChatterEnterListener(OnPresenceListener listener) {
        chatterEnterListener = listener;
    }

    @Override
    public void onPresence(PRESENCE presence) {
        OnPresenceListener listener = chatterEnterListener;
        if (listener != null) {
            listener.onPresence(presence);
        }
        super.onPresence(presence);
    }
}
