/*
 * Bundles an authorization value and a device string with an app title preset to a fixed default,
 * plus an optional notification id. The two-argument constructor leaves notification_id at 0, so 0
 * is what getNotification_id returns when no id was given.
 */
package com.dorrolin.app.models.requests;

public class NotificationRequest {
    private String appTitle = "unite";
    /**
     * Public, so it can be written directly as well as through setAuthorization.
     */
    public String Authorization;
    public String device;
    public long notification_id;

    public NotificationRequest(String Authorization, String device) {
        // Assigns the same value the field initializer already set, so both constructors end with
        // the default title.
        this.appTitle = "unite";
        this.Authorization = Authorization;
        this.device = device;
    }

    public NotificationRequest(String authorization, String device, long notification_id) {
        this.appTitle = "unite";
        Authorization = authorization;
        this.device = device;
        this.notification_id = notification_id;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAuthorization() {
        return Authorization;
    }

    public String getDevice() {
        return device;
    }

    public long getNotification_id() {
        return notification_id;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setNotification_id(long notification_id) {
        this.notification_id = notification_id;
    }
}
