/*
 * Models a response envelope of state, message and data, where data wraps a single settings object
 * made entirely of string fields. Each setting is kept as raw text with no parsing, defaults or
 * validation, so callers convert values themselves. state is a boxed Boolean and may be null.
 */
package com.dorrolin.app.models.response;

public class OptionResponse {
    /**
     * Boxed, so it can be null; unboxing a null, as in if (r.getState()), throws
     * NullPointerException.
     */
    private Boolean state;
    private String message;
    /**
     * Null when never set, so a chain like getData().getSystem_settings().getBanner() needs a null
     * check at each step.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getState() {
        return state;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    /**
     * Its only field is system_settings, which places the settings object one level below data in
     * the response.
     */
    public static class Data {
        private SystemSettings system_settings;

        public SystemSettings getSystem_settings() {
            return system_settings;
        }

        public void setSystem_settings(SystemSettings system_settings) {
            this.system_settings = system_settings;
        }

        /**
         * Flat holder of seventeen String settings, each with one getter and one setter. A setting
         * that was never set reads as null, not an empty string.
         */
        public static class SystemSettings {
            private String site_url;
            private String admin_message;
            private String telegram_url;
            private String instagram_url;
            private String support_email;
            private String full_splash;
            private String app_open;
            private String native_advanced;
            private String native_id;
            private String full_before_connect;
            private String full_after_connect;
            private String ad_mob_id;
            private String full_after_disconnect;
            private String banner;
            /**
             * Raw text; nothing here limits it to a set of known values.
             */
            private String protocol;
            /**
             * Like the other settings, compare this with equals, not ==, because strings built at
             * run time are separate instances from literals.
             */
            private String ads_status;
            private String ads_force;

            public String getSite_url() {
                // Each getter returns the stored reference unchanged, with no fallback for null.
                return site_url;
            }

            public String getAdmin_message() {
                return admin_message;
            }

            public String getTelegram_url() {
                return telegram_url;
            }

            public String getInstagram_url() {
                return instagram_url;
            }

            public String getSupport_email() {
                return support_email;
            }

            public String getFull_splash() {
                return full_splash;
            }

            public String getApp_open() {
                return app_open;
            }

            public String getNative_advanced() {
                return native_advanced;
            }

            public String getNative_id() {
                return native_id;
            }

            public String getFull_after_connect() {
                return full_after_connect;
            }

            public String getFull_before_connect() {
                return full_before_connect;
            }

            public String getAd_mob_id() {
                return ad_mob_id;
            }

            public String getFull_after_disconnect() {
                return full_after_disconnect;
            }

            public String getBanner() {
                return banner;
            }

            public String getProtocol() {
                return protocol;
            }

            public String getAds_status() {
                return ads_status;
            }

            public String getAds_force() {
                return ads_force;
            }

            public void setSite_url(String site_url) {
                this.site_url = site_url;
            }

            public void setAdmin_message(String admin_message) {
                this.admin_message = admin_message;
            }

            public void setTelegram_url(String telegram_url) {
                this.telegram_url = telegram_url;
            }

            public void setInstagram_url(String instagram_url) {
                this.instagram_url = instagram_url;
            }

            public void setSupport_email(String support_email) {
                this.support_email = support_email;
            }

            public void setFull_splash(String full_splash) {
                this.full_splash = full_splash;
            }

            public void setApp_open(String app_open) {
                this.app_open = app_open;
            }

            public void setNative_advanced(String native_advanced) {
                this.native_advanced = native_advanced;
            }

            public void setNative_id(String native_id) {
                this.native_id = native_id;
            }

            public void setFull_after_connect(String full_after_connect) {
                this.full_after_connect = full_after_connect;
            }

            public void setFull_before_connect(String full_before_connect) {
                this.full_before_connect = full_before_connect;
            }

            public void setAd_mob_id(String ad_mob_id) {
                this.ad_mob_id = ad_mob_id;
            }

            public void setFull_after_disconnect(String full_after_disconnect) {
                this.full_after_disconnect = full_after_disconnect;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public void setProtocol(String protocol) {
                this.protocol = protocol;
            }

            public void setAds_status(String ads_status) {
                this.ads_status = ads_status;
            }

            public void setAds_force(String ads_force) {
                // Like every setter in this class, stores the value without checks, so null or
                // empty text is accepted.
                this.ads_force = ads_force;
            }


        }
    }
}
