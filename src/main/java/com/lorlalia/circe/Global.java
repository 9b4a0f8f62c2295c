package com.lorlalia.circe;

import com.lorlalia.circe.data.P2PChatter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State shared by the chat engines.
 */
public class Global {
    /** The nick name that marks a circle notice in the chat dialog list. */
    public static final String CIRCLENOTICE = "circle_notice";
    /** The chat token sent with roster and room requests. */
    public static String token;
    /** Open one-to-one chats by friend uid. */
    public static Map<String, P2PChatter> chatters = new ConcurrentHashMap<String, P2PChatter>();
}
