/*
 * Tests for JSPPSocket against a loopback server that sends fixed bytes to its single client and
 * then holds the connection for five seconds. The first test sends four zero bytes followed by a
 * framed non-JSON body. It expects one counted heartbeat, a packet error reported to the listener
 * and a dropped connection. The second test shows a bad frame length is a packet error, while a
 * client's own close reports none.
 */
package com.lorlalia.circe.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class JSPPSocketTest {

    /** Serves the given bytes to the first client, then keeps the connection open. */
    private static int serve(final byte[] bytes) throws Exception {
        // Port 0 picks any free port, and the backlog of 1 is enough for a single client.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                Socket s = server.accept();
                OutputStream out = s.getOutputStream();
                out.write(bytes);
                out.flush();
                // Holds the connection open so the client fails on the bytes it read, not on end
                // of stream.
                Thread.sleep(5000);
                s.close();
            } catch (Exception ignored) {
            }
        }).start();
        return server.getLocalPort();
    }

    @Test
    public void heartbeatIsCountedAndABadPacketBreaksTheConnection() throws Exception {
        byte[] bad = JSPPReader.frame("not json {");
        // Leaves the first four bytes zero, then copies the framed body after them. The test
        // expects those four bytes to count as one heartbeat before the body is read.
        byte[] bytes = new byte[4 + bad.length];
        System.arraycopy(bad, 0, bytes, 4, bad.length);
        JSPPSocket socket = new JSPPSocket("127.0.0.1", serve(bytes));
        CountDownLatch error = new CountDownLatch(1);
        socket.setPacketErrorListener(error::countDown);
        socket.connect();

        assertTrue(error.await(5, TimeUnit.SECONDS));
        assertEquals(1, socket.getJSPPReader().getHeartbeatReceiveTimes());
        assertTrue(socket.isPacketError());
        assertFalse(socket.isConnected());
    }

    @Test
    public void aBadFrameLengthIsAPacketErrorButOwnCloseIsNot() throws Exception {
        // A frame whose first byte is -1 is expected to give a packet error.
        JSPPSocket socket = new JSPPSocket("127.0.0.1", serve(new byte[]{-1, 0, 0, 0}));
        CountDownLatch error = new CountDownLatch(1);
        socket.setPacketErrorListener(error::countDown);
        socket.connect();
        assertTrue(error.await(5, TimeUnit.SECONDS));

        JSPPSocket other = new JSPPSocket("127.0.0.1", serve(new byte[0]));
        CountDownLatch otherError = new CountDownLatch(1);
        other.setPacketErrorListener(otherError::countDown);
        other.connect();
        other.close();
        // Closing the socket itself must not call the listener within 500 ms, nor set the
        // packet-error flag.
        assertFalse(otherError.await(500, TimeUnit.MILLISECONDS));
        assertFalse(other.isPacketError());
    }
}
