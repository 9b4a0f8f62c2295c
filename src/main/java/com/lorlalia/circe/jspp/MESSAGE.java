/*
 * Holds one chat message as Gson maps it to and from the JSON packet, with field names used as
 * JSON keys. Besides addresses and body, it carries the sender's and recipient's nickname and
 * avatar, the circle id and name, and an optional attachment. time has no setter, so it is only
 * filled when a server packet is parsed.
 */
package com.lorlalia.circe.jspp;

import java.io.Serializable;

/**
 * A chat message packet. Type "chat" goes to one user, "groupchat" to a room; "sendsuss" is the
 * server's receipt (same id, server time) and "recieve_suss" the receiver's.
 */
public class MESSAGE implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Receipts repeat this id, which is how a receipt is tied to the message it confirms.
     */
    private String id;
    private String type;
    /**
     * from and to are address strings "uid@sid", which FROM and TO split.
     */
    private String from;
    private String to;
    private String body;
    private String nickname;
    private String avatar;
    /**
     * The underscored names must stay as they are, because Gson uses field names as the JSON keys.
     */
    private String to_nickname;
    private String to_avatar;
    private String circle_id;
    private String circle_name;
    /**
     * null when there is no attachment; by default Gson leaves null fields out of the JSON it
     * writes.
     */
    private ATTACH attach;
    /** Server time in ms, set when the server routes the message. */
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public ATTACH getAttach() {
        return attach;
    }

    public void setAttach(ATTACH attach) {
        this.attach = attach;
    }

    /**
     * With no setter, a message built by the client keeps 0 here.
     */
    public long getTime() {
        return time;
    }
}
