/*
 * Holds two strings, server and alt, with plain getters and setters and no logic relating them.
 */
package com.dorrolin.app.models.response;

public class BaseApi {
    private String alt;
    private String server;

    public String getAlt() {
        return alt;
    }

    public String getServer() {
        return server;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
