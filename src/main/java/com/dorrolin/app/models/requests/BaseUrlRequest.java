/*
 * Holds only an app title, preset to a fixed default and replaceable through setAppTitle.
 */
package com.dorrolin.app.models.requests;

public class BaseUrlRequest {
    private String appTitle = "unite";

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }
}
