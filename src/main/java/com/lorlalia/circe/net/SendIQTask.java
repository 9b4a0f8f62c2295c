/*
 * Runnable that sends one IQ as an "iq" packet with no file data; setSocket and setMsg must both
 * be called before run. A send failure is logged with the IQ's id and not rethrown.
 */
package com.lorlalia.circe.net;

import com.lorlalia.circe.client.JSPPSocket;
import com.lorlalia.circe.jspp.IQ;

import lww.wecircle.utils.DebugLog;

/**
 * Sends one IQ on a socket.
 */
public class SendIQTask implements Runnable {
    private JSPPSocket socket;
    private IQ msg;

    public void setSocket(JSPPSocket socket) {
        this.socket = socket;
    }

    public void setMsg(IQ msg) {
        this.msg = msg;
    }

    @Override
    public void run() {
        try {
            socket.send("iq", msg, null);
        } catch (Exception e) {
            DebugLog.logDebug("SendIQTask", msg.getId() + ": " + e);
        }
    }
}
