package com.lorlalia.circe.jspp;

/**
 * A request/answer packet. Requests carry their kind as type (auth, roster, grouplist, enter); the
 * server answers with the same id and type "result" or "error".
 */
public class IQ {
    private String id;
    private String type;
    private String from;
    private String to;
    private Args args = new Args();

    public IQ() {}

    IQ(String id, String type, String from, String to) {
        this.id = id;
        this.type = type;
        this.from = from;
        this.to = to;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public Args getArgs() {
        return args;
    }
}
