package com.dorrolin.app.models.response;

import java.util.ArrayList;

/**
 * The notification list; data may be null, and items may be null as well as empty.
 */
public class NotificationResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Item> items;

        public ArrayList<Item> getItems() {
            return items;
        }

        /**
         * One notification; id is what marking it read sends back.
         */
        public static class Item {
            private long id;
            private String title;
            private String message;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
