/*
 * Keeps the uid before "@" in a recipient address, using FROM's parsing; a null address gives a
 * null uid.
 */
package com.lorlalia.circe.jspp;

/**
 * A recipient address "uid@sid".
 */
public class TO {
    private final String uid;

    public TO(String jid) {
        uid = new FROM(jid).getUid();
    }

    public String getUid() {
        return uid;
    }
}
