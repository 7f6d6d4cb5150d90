/*
 * Pairs a username and password with an app title preset to a fixed default. The constructor takes
 * only the credentials and stores them as given; the title keeps its initializer value unless
 * setAppTitle replaces it.
 */
package com.dorrolin.app.models.requests;

public class LoginRequest {
    private String appTitle = "unite";
    private String username;
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
