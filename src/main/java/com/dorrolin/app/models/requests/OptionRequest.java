/*
 * Holds only an app title, preset to a fixed default, with a getter and setter.
 */
package com.dorrolin.app.models.requests;

public class OptionRequest {
    private String appTitle = "unite";


    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }
}
