/*
 * Maps a response made of a boolean state, a message and a nested data object about an app
 * version. The nested class holds that version's text fields and a force-update flag, and callers
 * reach it through getApplicationVersionData.
 */
package com.dorrolin.app.models.response;

import com.google.gson.annotations.SerializedName;

public class ApplicationVersion {
    /**
     * Primitive, so a response without this key leaves it false.
     */
    private boolean state;
    private String message;
    /**
     * Gson fills this from the JSON key data, so the Java name can differ from the wire name.
     */
    @SerializedName("data")
    private ApplicationVersionData applicationVersionData;

    public ApplicationVersionData getApplicationVersionData() {
        return applicationVersionData;
    }

    public String getMessage() {
        return message;
    }

    public boolean isState() {
        return state;
    }

    public void setApplicationVersionData(ApplicationVersionData applicationVersionData) {
        this.applicationVersionData = applicationVersionData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public static class ApplicationVersionData {
        private String last_version;
        private String description;
        private String store_url;
        /**
         * Primitive boolean, so an absent key leaves it false. No SerializedName is used here, so
         * under Gson's default naming the snake_case field names are the JSON keys.
         */
        private boolean is_force_update;
        private String dl_url;

        public String getDescription() {
            return description;
        }

        public String getDl_url() {
            return dl_url;
        }

        public String getLast_version() {
            return last_version;
        }

        public String getStore_url() {
            return store_url;
        }

        public boolean isIs_force_update() {
            return is_force_update;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDl_url(String dl_url) {
            this.dl_url = dl_url;
        }

        public void setIs_force_update(boolean is_force_update) {
            this.is_force_update = is_force_update;
        }

        public void setLast_version(String last_version) {
            this.last_version = last_version;
        }

        public void setStore_url(String store_url) {
            this.store_url = store_url;
        }
    }
}
