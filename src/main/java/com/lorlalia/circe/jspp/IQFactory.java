/*
 * Builds the IQ requests the client sends. Each gets a fresh id, so the server's answer, which
 * repeats that id, can be matched to its request. Per-user requests use the sender address
 * uid@session001 and carry their fields in the IQ's args.
 */
package com.lorlalia.circe.jspp;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the IQ requests the client sends.
 */
public class IQFactory {
    private static final AtomicInteger counter = new AtomicInteger();

    private static IQ make(String type, String from, String to) {
        // Ids join the current millisecond time with a process-wide counter, e.g. "IQ-1234-0" then
        // "IQ-1234-1" within the same millisecond. The AtomicInteger keeps them distinct across
        // threads.
        return new IQ("IQ-" + System.currentTimeMillis() + "-" + counter.getAndIncrement(), type, from, to);
    }

    /** Binds this connection to the user. */
    public static IQ makeUserAuthIQ(String uid) {
        IQ iq = make("auth", uid + "@session001", null);
        iq.getArgs().put("uid", uid);
        return iq;
    }

    public static IQ makeUserRosterIQ(String token, String uid) {
        IQ iq = make("roster", uid + "@session001", null);
        iq.getArgs().put("token", token);
        iq.getArgs().put("uid", uid);
        return iq;
    }

    public static IQ makeGroupList(String token) {
        IQ iq = make("grouplist", null, null);
        iq.getArgs().put("token", token);
        return iq;
    }

    /** Enters the room roomJid ("id@domain"); the room's messages then come on this connection. */
    public static IQ makeGroupUserEnter(String userJid, String roomJid, String token, String uid, String nickname, String avatar) {
        // The room address goes in "to", so the request is addressed to the room rather than to a
        // user.
        IQ iq = make("enter", userJid, roomJid);
        iq.getArgs().put("token", token);
        iq.getArgs().put("uid", uid);
        iq.getArgs().put("nickname", nickname);
        iq.getArgs().put("avatar", avatar);
        return iq;
    }
}
