package com.lorlalia.circe.client;

/**
 * Told when the connection broke: a malformed frame or packet, or the server went away.
 */
public interface PacketErrorListener {
    void onPacketError();
}
