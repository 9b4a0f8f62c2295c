package com.lorlalia.circe.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlalia.circe.jspp.IQ;
import com.lorlalia.circe.jspp.MESSAGE;
import com.lorlalia.circe.jspp.PRESENCE;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads a socket's frames on its own thread, counts heartbeats and hands packets to the socket's
 * receiver. A bad frame or a lost connection marks the socket broken. The static frame helpers are
 * shared with the chat server.
 */
public class JSPPReader implements Runnable {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /** Largest frame accepted (a packet with an attached video). */
    public static final int MAX_FRAME = 64 * 1024 * 1024;

    private final JSPPSocket socket;
    private DataInputStream in;
    private volatile int heartbeatReceiveTimes;

    JSPPReader(JSPPSocket socket) {
        this.socket = socket;
    }

    void start(InputStream input) {
        in = new DataInputStream(input);
        Thread thread = new Thread(this, "JSPPReader");
        thread.setDaemon(true);
        thread.start();
    }

    public int getHeartbeatReceiveTimes() {
        return heartbeatReceiveTimes;
    }

    public void setHeartbeatReceiveTimes(int times) {
        heartbeatReceiveTimes = times;
    }

    @Override
    public void run() {
        try {
            while (true) {
                byte[] frame = readFrame(in);
                if (frame.length == 0) {
                    heartbeatReceiveTimes++;
                } else {
                    dispatch(JsonParser.parseString(new String(frame, UTF8)).getAsJsonObject());
                }
            }
        } catch (Exception e) {
            socket.onBroken(e);
        }
    }

    private void dispatch(JsonObject envelope) {
        JSPPReceivedListener listener = socket.receivedListener;
        Object packet = null;
        if (envelope.has("message")) {
            packet = JSPPSocket.GSON.fromJson(envelope.get("message"), MESSAGE.class);
        } else if (envelope.has("iq")) {
            packet = JSPPSocket.GSON.fromJson(envelope.get("iq"), IQ.class);
        } else if (envelope.has("presence")) {
            packet = JSPPSocket.GSON.fromJson(envelope.get("presence"), PRESENCE.class);
        }
        if (listener == null || packet == null) {
            return;
        }
        try {
            if (packet instanceof MESSAGE) {
                listener.onMessage((MESSAGE) packet);
            } else if (packet instanceof IQ) {
                listener.onIQ((IQ) packet);
            } else {
                listener.onPresence((PRESENCE) packet);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Reads one frame; an empty array is a heartbeat. Throws on a bad length or at the end. */
    public static byte[] readFrame(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0 || length > MAX_FRAME) {
            throw new IOException("bad frame length " + length);
        }
        byte[] data = new byte[length];
        in.readFully(data);
        return data;
    }

    /** The frame of a packet's JSON text. */
    public static byte[] frame(String json) {
        byte[] data = json.getBytes(UTF8);
        ByteArrayOutputStream buf = new ByteArrayOutputStream(data.length + 4);
        try {
            new DataOutputStream(buf).writeInt(data.length);
            buf.write(data);
        } catch (IOException impossible) {
            throw new IllegalStateException(impossible);
        }
        return buf.toByteArray();
    }
}
