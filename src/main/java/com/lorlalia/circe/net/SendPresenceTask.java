/*
 * Runnable that sends one PRESENCE as a "presence" packet with no file data, on the socket given
 * to setSocket; setMsg must be called before run. A failure is only logged, without any packet id.
 */
package com.lorlalia.circe.net;

import com.lorlalia.circe.client.JSPPSocket;
import com.lorlalia.circe.jspp.PRESENCE;

import lww.wecircle.utils.DebugLog;

/**
 * Sends one presence on a socket.
 */
public class SendPresenceTask implements Runnable {
    private JSPPSocket socket;
    private PRESENCE msg;

    public void setSocket(JSPPSocket socket) {
        this.socket = socket;
    }

    public void setMsg(PRESENCE msg) {
        this.msg = msg;
    }

    @Override
    public void run() {
        try {
            socket.send("presence", msg, null);
        } catch (Exception e) {
            DebugLog.logDebug("SendPresenceTask", e.toString());
        }
    }
}
