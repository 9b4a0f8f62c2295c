package com.lorlalia.circe.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A chat connection. Frames are a 4-byte big-endian length then that many bytes of UTF-8 JSON; a
 * zero length is the heartbeat. The JSON is an envelope holding one packet under its kind,
 * {"message":{...}}, {"iq":{...}} or {"presence":{...}}; a message with an attachment also carries
 * the file as "file" (base64) and the host the client reached the server by as "host".
 */
public class JSPPSocket {
    static final Gson GSON = new Gson();

    private final String host;
    private final int port;
    private final JSPPReader reader = new JSPPReader(this);
    private Socket socket;
    private DataOutputStream out;
    private volatile boolean connected;
    private volatile boolean closed;
    private volatile boolean packetError;
    private PacketErrorListener packetErrorListener;
    volatile JSPPReceivedListener receivedListener;

    public JSPPSocket(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Connects and starts reading. */
    public void connect() throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 15000);
        out = new DataOutputStream(socket.getOutputStream());
        connected = true;
        reader.start(socket.getInputStream());
    }

    public void close() {
        closed = true;
        connected = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** Writes are whole frames in one synchronized write, so threads may share the stream. */
    public OutputStream getOutputStream() {
        return out;
    }

    public JSPPReader getJSPPReader() {
        return reader;
    }

    /** Sends one packet of the given kind; file is the attachment in base64, or null. */
    public void send(String kind, Object packet, String file) throws IOException {
        if (!connected) {
            throw new IOException("not connected");
        }
        JsonObject envelope = new JsonObject();
        envelope.add(kind, GSON.toJsonTree(packet));
        if (file != null) {
            envelope.addProperty("file", file);
            envelope.addProperty("host", host);
        }
        out.write(JSPPReader.frame(envelope.toString()));
    }

    public boolean isPacketError() {
        return packetError;
    }

    public void setPacketError(boolean packetError) {
        this.packetError = packetError;
    }

    public PacketErrorListener getPacketErrorListener() {
        return packetErrorListener;
    }

    public void setPacketErrorListener(PacketErrorListener listener) {
        this.packetErrorListener = listener;
    }

    void setReceivedListener(JSPPReceivedListener listener) {
        this.receivedListener = listener;
    }

    /** The reader stopped on a bad frame or a lost connection (not on our own close). */
    void onBroken(Exception cause) {
        if (closed) {
            return;
        }
        System.err.println("JSPPSocket " + host + ":" + port + " broken: " + cause);
        packetError = true;
        close();
        PacketErrorListener listener = packetErrorListener;
        if (listener != null) {
            listener.onPacketError();
        }
    }
}
