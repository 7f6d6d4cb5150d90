/*
 * Bundles an authorization value and an integer server type with an app title preset to a fixed
 * default. All three are public fields that also have accessors.
 */
package com.dorrolin.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class ServerRequest {
    public String appTitle = "unite";
    public String Authorization;
    /**
     * Gson writes and reads this field under the JSON name product_category_id instead of its Java
     * name, so renaming the field does not change the wire format.
     */
    @SerializedName("product_category_id")
    public int serverType;

    public ServerRequest(String Authorization, int serverType) {
        this.appTitle = "unite";
        this.Authorization = Authorization;
        this.serverType = serverType;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAuthorization() {
        return Authorization;
    }

    public int getServerType() {
        return serverType;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

}
