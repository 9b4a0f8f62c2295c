/*
 * Stand-in for the chat server the app talks to (SessionEngine and RoomEngine): plain JVM code on
 * 127.0.0.1 speaking the frame protocol of com.lorlalia.circe.client.JSPPSocket. It answers IQs
 * (auth binds the connection to the user, enter puts it in a room), echoes heartbeats, routes "chat"
 * to the user in "to" (kept until the user connects when offline) and acknowledges the sender with
 * "sendsuss" and the server time, echoes "groupchat" to everyone in the sender's room, the sender
 * included, and tells the other users when a user comes and goes. A message may carry its
 * attachment; the file is kept here and the message goes on with a URL served over HTTP.
 */
package server.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlalia.circe.client.JSPPReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatServer {
    private static final String SERVER_JID = "server@session001";

    private final ServerSocket chat;
    private final ServerSocket rooms;
    private final HttpServer files;
    private final File dir;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Conn> conns = new ArrayList<Conn>();
    private final Map<String, List<String>> offline = new HashMap<String, List<String>>();
    private final AtomicInteger counter = new AtomicInteger();

    /** A client connection: after auth it belongs to uid, after enter it is in room. */
    private static class Conn {
        final Socket socket;
        final DataOutputStream out;
        volatile String uid;
        volatile String room;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void send(String json) {
            try {
                out.write(JSPPReader.frame(json));
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Starts the server; a port of 0 takes any free port. */
    public static ChatServer start(int port, int roomPort) throws IOException {
        return new ChatServer(port, roomPort);
    }

    private ChatServer(int port, int roomPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        chat = listen(loopback, port);
        rooms = listen(loopback, roomPort);
        dir = Files.createTempDirectory("chat-files").toFile();
        files = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        files.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
        files.setExecutor(pool);
        files.start();
        acceptOn(chat);
        acceptOn(rooms);
        System.out.println("chat server on " + getPort() + ", rooms on " + getRoomPort()
                + ", files on " + files.getAddress().getPort());
    }

    public int getPort() {
        return chat.getLocalPort();
    }

    public int getRoomPort() {
        return rooms.getLocalPort();
    }

    public void stop() {
        try {
            chat.close();
            rooms.close();
        } catch (IOException ignored) {
        }
        files.stop(0);
        synchronized (conns) {
            for (Conn c : conns) {
                c.close();
            }
        }
        pool.shutdownNow();
    }

    /** A port given up a moment ago (a restart on the same port) may still be held briefly: binding it is tried for up to 5 s. */
    private static ServerSocket listen(InetAddress address, int port) throws IOException {
        for (int tries = 1; ; tries++) {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            try {
                server.bind(new InetSocketAddress(address, port));
                return server;
            } catch (BindException e) {
                if (port == 0 || tries == 50)
                    throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
    }

    private void acceptOn(final ServerSocket server) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Conn c = new Conn(server.accept());
                        synchronized (conns) {
                            conns.add(c);
                        }
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(c);
                            }
                        });
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        });
    }

    private void serve(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (true) {
                byte[] frame = JSPPReader.readFrame(in);
                if (frame.length == 0) {
                    c.out.write(new byte[4]);
                    continue;
                }
                JsonObject envelope = JsonParser.parseString(new String(frame, JSPPReader.UTF8)).getAsJsonObject();
                if (envelope.has("iq")) {
                    onIQ(c, envelope.getAsJsonObject("iq"));
                } else if (envelope.has("message")) {
                    onMessage(c, envelope.getAsJsonObject("message"), envelope);
                }
            }
        } catch (Exception e) {
            // the client left, or sent a bad frame: drop it
        }
        c.close();
        synchronized (conns) {
            conns.remove(c);
        }
        if (c.uid != null && targets(c.uid, null).isEmpty()) {
            presence(c, "unavailable");
        }
    }

    private void onIQ(Conn c, JsonObject iq) {
        String type = str(iq, "type");
        JsonObject args = iq.has("args") ? iq.getAsJsonObject("args") : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("id", str(iq, "id"));
        reply.addProperty("type", "result");
        reply.addProperty("from", SERVER_JID);
        reply.addProperty("to", str(iq, "from"));
        if ("auth".equals(type)) {
            String uid = str(args, "uid");
            if (uid == null) {
                reply.addProperty("type", "error");
            } else {
                c.uid = uid;
            }
        } else if ("enter".equals(type)) {
            c.room = str(iq, "to");
        }
        c.send(wrap("iq", reply));
        if (c.uid != null && "auth".equals(type)) {
            presence(c, "available");
            List<String> queued;
            synchronized (offline) {
                queued = offline.remove(c.uid);
            }
            if (queued != null) {
                for (String json : queued) {
                    c.send(json);
                }
            }
        }
    }

    /** Tells the other users that c's user came or went, and tells a coming user who is online. */
    private void presence(Conn c, String type) {
        List<Conn> others = new ArrayList<Conn>();
        synchronized (conns) {
            for (Conn o : conns) {
                if (o.uid != null && !o.uid.equals(c.uid)) {
                    others.add(o);
                }
            }
        }
        String mine = presenceJson(c.uid, type);
        for (Conn o : others) {
            o.send(mine);
            if ("available".equals(type)) {
                c.send(presenceJson(o.uid, type));
            }
        }
    }

    private String presenceJson(String uid, String type) {
        JsonObject p = new JsonObject();
        p.addProperty("id", "P-" + counter.getAndIncrement());
        p.addProperty("type", type);
        p.addProperty("from", uid + "@session001");
        return wrap("presence", p);
    }

    private void onMessage(Conn c, JsonObject m, JsonObject envelope) throws IOException {
        String type = str(m, "type");
        long now = System.currentTimeMillis();
        m.addProperty("time", now);
        if (envelope.has("file") && m.has("attach")) {
            keepFile(c, m.getAsJsonObject("attach"), envelope);
        }
        if ("chat".equals(type)) {
            String to = str(m, "to");
            String uid = to == null ? null : to.split("@")[0];
            String json = wrap("message", m);
            List<Conn> targets = targets(uid, null);
            if (targets.isEmpty()) {
                synchronized (offline) {
                    List<String> queue = offline.get(uid);
                    if (queue == null) {
                        offline.put(uid, queue = new ArrayList<String>());
                    }
                    queue.add(json);
                }
            }
            for (Conn t : targets) {
                t.send(json);
            }
            JsonObject ack = new JsonObject();
            ack.addProperty("id", str(m, "id"));
            ack.addProperty("type", "sendsuss");
            ack.addProperty("from", SERVER_JID);
            ack.addProperty("to", str(m, "from"));
            ack.addProperty("time", now);
            c.send(wrap("message", ack));
        } else if ("groupchat".equals(type) && c.room != null) {
            m.addProperty("to", c.room);
            String json = wrap("message", m);
            for (Conn t : targets(null, c.room)) {
                t.send(json);
            }
        }
    }

    /** Stores the uploaded file and points the attachment at its URL. */
    private void keepFile(Conn c, JsonObject attach, JsonObject envelope) throws IOException {
        String path = str(attach, "body");
        String name = counter.getAndIncrement() + "_" + (path == null ? "file" : new File(path).getName());
        Files.write(new File(dir, name).toPath(), Base64.getDecoder().decode(envelope.get("file").getAsString()));
        String host = envelope.has("host") ? envelope.get("host").getAsString()
                : c.socket.getLocalAddress().getHostAddress();
        attach.addProperty("body", "http://" + host + ":" + files.getAddress().getPort() + "/files/" + name);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(dir, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] data = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, data.length);
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
        exchange.close();
    }

    /** The connections of a user (uid given) or of a room. */
    private List<Conn> targets(String uid, String room) {
        List<Conn> result = new ArrayList<Conn>();
        synchronized (conns) {
            for (Conn o : conns) {
                if (uid != null ? uid.equals(o.uid) : room.equals(o.room)) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    private static String wrap(String kind, JsonObject packet) {
        JsonObject envelope = new JsonObject();
        envelope.add(kind, packet);
        return envelope.toString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
