/*
 * Runnable that sends one MESSAGE as a "message" packet, with socket and message set through
 * setSocket and setMsg before run. When the attachment body names an existing local file, its
 * bytes go along as one Base64 line with no wrapping; otherwise null is passed as the file data.
 * Any failure, including a failed file read, is logged with the message id and the packet is not
 * sent.
 */
package com.lorlalia.circe.net;

import android.util.Base64;

import com.lorlalia.circe.client.JSPPSocket;
import com.lorlalia.circe.jspp.MESSAGE;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import lww.wecircle.utils.DebugLog;

/**
 * Sends one message on a socket. An attachment whose body is a local file goes up with the packet;
 * the server stores it and hands the receivers its URL.
 */
public class SendMessageTask implements Runnable {
    private JSPPSocket socket;
    private MESSAGE msg;

    public void setSocket(JSPPSocket socket) {
        this.socket = socket;
    }

    public void setMsg(MESSAGE msg) {
        this.msg = msg;
    }

    @Override
    public void run() {
        try {
            String file = null;
            // A body that is not a path to a regular file, such as a URL, sends the packet without
            // file data.
            if (msg.getAttach() != null && msg.getAttach().getBody() != null) {
                File f = new File(msg.getAttach().getBody());
                if (f.isFile()) {
                    file = Base64.encodeToString(readAll(f), Base64.NO_WRAP);
                }
            }
            socket.send("message", msg, file);
        } catch (Exception e) {
            DebugLog.logDebug("SendMessageTask", msg.getId() + ": " + e);
        }
    }

    private static byte[] readAll(File f) throws IOException {
        // Allocates the whole file at once, then reads until every byte is in; a file that ends
        // before its reported length throws.
        byte[] data = new byte[(int) f.length()];
        FileInputStream in = new FileInputStream(f);
        try {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    throw new IOException("short read " + f);
                }
                n += r;
            }
        } finally {
            in.close();
        }
        return data;
    }
}
