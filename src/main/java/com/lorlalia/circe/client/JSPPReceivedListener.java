package com.lorlalia.circe.client;

import com.lorlalia.circe.jspp.IQ;
import com.lorlalia.circe.jspp.MESSAGE;
import com.lorlalia.circe.jspp.PRESENCE;

/**
 * Receives the packets read from a socket; built on a socket, it becomes that socket's receiver.
 */
public abstract class JSPPReceivedListener {

    public JSPPReceivedListener(JSPPSocket socket) {
        socket.setReceivedListener(this);
    }

    public JSPPReceivedListener() {}

    public abstract void onIQ(IQ iq);

    public abstract void onMessage(MESSAGE message);

    public abstract void onPresence(PRESENCE presence);
}
