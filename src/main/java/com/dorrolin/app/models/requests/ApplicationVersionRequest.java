/*
 * Carries a platform string and an app title preset to a fixed default; the constructor sets only
 * the platform, and the title changes only through setAppTitle.
 */
package com.dorrolin.app.models.requests;

public class ApplicationVersionRequest {
    private String appTitle = "unite";
    private String platform;
    public ApplicationVersionRequest(String platform) {
        this.platform = platform;
    }
    public String getAppTitle() {
        return appTitle;
    }
    public String getPlatform() {
        return platform;
    }
    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }
    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
