package com.lorlalia.circe.jspp;

/**
 * A sender address "uid@sid", e.g. "12@session001"; a null address has a null uid and sid.
 */
public class FROM {
    private final String uid;
    private final String sid;

    public FROM(String jid) {
        int at = jid == null ? -1 : jid.indexOf('@');
        uid = at < 0 ? jid : jid.substring(0, at);
        sid = at < 0 ? null : jid.substring(at + 1);
    }

    public String getUid() {
        return uid;
    }

    public String getSid() {
        return sid;
    }
}
