package com.lorlalia.circe.jspp;

import java.io.Serializable;

/**
 * A message attachment: type audio, image, video or location; body is a local path on the sender,
 * the download URL once the server has carried it.
 */
public class ATTACH implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String body;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
