/*
 * Holds a chat room's id and the host, port and domain of its server. No values are checked, so
 * port stays 0 and the strings stay null until they are set.
 */
package com.lorlalia.circe;

/**
 * A chat room and the server that holds it; its address is id@domain.
 */
public class Room {
    private String id;
    private String host;
    private int port;
    private String domain;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
