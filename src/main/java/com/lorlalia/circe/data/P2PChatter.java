package com.lorlalia.circe.data;

import com.lorlalia.circe.jspp.MESSAGE;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one chat partner: the messages received from them and whether they are online.
 */
public class P2PChatter {
    private final List<MESSAGE> messages = new ArrayList<MESSAGE>();
    private boolean online;
    private String sid;

    public synchronized void addMessages(MESSAGE message) {
        messages.add(message);
    }

    public List<MESSAGE> getMessages() {
        return messages;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
