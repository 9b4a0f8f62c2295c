package com.lorlalia.circe.jspp;

/**
 * A user's presence: type "unavailable" when the user went offline, "available" otherwise.
 */
public class PRESENCE {
    private String id;
    private String type;
    private String from;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }
}
