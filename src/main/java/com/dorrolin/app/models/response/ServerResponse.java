/*
 * Models a server-list response: state, message, a data object whose items list holds Items
 * entries, and a separate string field named dataEncrypted. data is transient, so Java
 * serialization and Gson under default settings skip it; after such parsing it is null until
 * setData is called, while dataEncrypted is filled like any other field. Nothing in this class
 * converts between the two. Items compare and hash by id alone, so entries sharing an id count as
 * one in sets, maps and List.contains or indexOf, whatever their other fields hold.
 */
package com.dorrolin.app.models.response;

import java.util.ArrayList;
import java.util.Objects;

public class ServerResponse {
    /**
     * Boxed, so it can be null and must be checked before unboxing.
     */
    private Boolean state;
    private String message;
    /**
     * Skipped by default Gson parsing and by Java serialization, so a freshly parsed response has
     * data null even if the JSON holds a data key.
     */
    private transient Data data;
    /**
     * An ordinary serialized string; it is read and written independently of data.
     */
    private String dataEncrypted;

    public Data getData() {
        // Returns null unless setData was called or the parser was configured to include transient
        // fields.
        return data;
    }

    public String getDataEncrypted() {
        return dataEncrypted;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getState() {
        return state;
    }

    public void setData(Data data) {
        // Because data is transient, this setter is how it gets a value when parsing leaves it
        // null.
        this.data = data;
    }

    public void setDataEncrypted(String dataEncrypted) {
        this.dataEncrypted = dataEncrypted;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public static class Data {
        /**
         * Null when not set, not an empty list. getItems returns this same list, so changes made
         * through it show up here.
         */
        private ArrayList<Items> items;

        public ArrayList<Items> getItems() {
            return items;
        }

        public void setItems(ArrayList<Items> items) {
            this.items = items;
        }

        public static class Items {
            /**
             * The only field equals and hashCode use; changing it while the item is in a HashSet
             * or is a HashMap key makes it unreachable.
             */
            private int id;
            /**
             * Ports, like most fields here, are Strings, so numeric use needs parsing, which
             * throws on null, empty or non-digit text.
             */
            private String port;
            private String title;
            /**
             * Kept separately from the nested Country's id; nothing here keeps the two in step.
             */
            private int country_id;
            /**
             * ServerRequest sends its serverType under this same JSON name, product_category_id,
             * so the requested type and each item's value can be compared directly.
             */
            private int product_category_id;
            /**
             * Primitive int, so an absent value reads as 0.
             */
            private int ping;
            private String ip;
            private Country country;
            private String flag;
            private String city;
            private String remote_id;
            private String ssd_address;
            private String ssd_port;
            private String server;
            private String ssd_remote;
            private String ssd_remote_port;
            private String sni;
            private String connect_address;
            private String connect_port;
            private String file;
            private String file_stunnel;
            private String accept_port;
            private String product_category_label;
            private String service_type_label;
            private String ssd_file;
            /**
             * Boxed, so it can be null and needs a null check before unboxing, unlike fast below,
             * which is a primitive that defaults to false.
             */
            private Boolean state;
            private boolean fast;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                // getClass equality means an instance of a subclass never equals an Items, even
                // with the same id.
                if (o == null || getClass() != o.getClass()) return false;
                Items items = (Items) o;
                // Example: two items with id 7 but different ip and title are equal, so adding
                // both to a HashSet keeps only the first.
                return id == items.id;
            }

            public String getAccept_port() {
                return accept_port;
            }

            public String getCity() {
                return city;
            }

            public String getConnect_address() {
                return connect_address;
            }

            public String getConnect_port() {
                return connect_port;
            }

            public Country getCountry() {
                return country;
            }

            public int getCountry_id() {
                return country_id;
            }

            public String getFile() {
                return file;
            }

            public String getFile_stunnel() {
                return file_stunnel;
            }

            public String getFlag() {
                return flag;
            }

            public int getId() {
                return id;
            }

            public String getIp() {
                return ip;
            }

            public int getPing() {
                return ping;
            }

            public String getPort() {
                return port;
            }

            public int getProduct_category_id() {
                return product_category_id;
            }

            public String getProduct_category_label() {
                return product_category_label;
            }

            public String getRemote_id() {
                return remote_id;
            }

            public String getServer() {
                return server;
            }

            public String getService_type_label() {
                return service_type_label;
            }

            public String getSni() {
                return sni;
            }

            public String getSsd_address() {
                return ssd_address;
            }

            public String getSsd_file() {
                return ssd_file;
            }

            public String getSsd_port() {
                return ssd_port;
            }

            public String getSsd_remote() {
                return ssd_remote;
            }

            public String getSsd_remote_port() {
                return ssd_remote_port;
            }

            public Boolean getState() {
                return state;
            }

            public String getTitle() {
                return title;
            }

            @Override
            public int hashCode() {
                // Objects.hash(id) hashes a one-element array, giving 31 + id, for example 38 for
                // id 7; it must keep hashing only what equals compares.
                return Objects.hash(id);
            }

            public boolean isFast() {
                return fast;
            }

            public void setAccept_port(String accept_port) {
                this.accept_port = accept_port;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setConnect_address(String connect_address) {
                this.connect_address = connect_address;
            }

            public void setConnect_port(String connect_port) {
                this.connect_port = connect_port;
            }

            public void setCountry(Country country) {
                this.country = country;
            }

            public void setCountry_id(int country_id) {
                this.country_id = country_id;
            }

            public void setFast(boolean fast) {
                this.fast = fast;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public void setFile_stunnel(String file_stunnel) {
                this.file_stunnel = file_stunnel;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public void setId(int id) {
                // Reassigning id changes equality and hash, so do it before the item goes into a
                // hashed collection.
                this.id = id;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setPing(int ping) {
                this.ping = ping;
            }

            public void setPort(String port) {
                this.port = port;
            }

            public void setProduct_category_id(int product_category_id) {
                this.product_category_id = product_category_id;
            }

            public void setProduct_category_label(String product_category_label) {
                this.product_category_label = product_category_label;
            }

            public void setRemote_id(String remote_id) {
                this.remote_id = remote_id;
            }

            public void setServer(String server) {
                this.server = server;
            }

            public void setService_type_label(String service_type_label) {
                this.service_type_label = service_type_label;
            }

            public void setSni(String sni) {
                this.sni = sni;
            }

            public void setSsd_address(String ssd_address) {
                this.ssd_address = ssd_address;
            }

            public void setSsd_file(String ssd_file) {
                this.ssd_file = ssd_file;
            }

            public void setSsd_port(String ssd_port) {
                this.ssd_port = ssd_port;
            }

            public void setSsd_remote(String ssd_remote) {
                this.ssd_remote = ssd_remote;
            }

            public void setSsd_remote_port(String ssd_remote_port) {
                this.ssd_remote_port = ssd_remote_port;
            }

            public void setState(Boolean state) {
                this.state = state;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Plain holder of an int id, a name and two coordinates kept as strings. It does not
             * override equals or hashCode, so two Country objects are equal only when they are the
             * same instance.
             */
            public static class Country {
                private int id;
                private String name;
                /**
                 * Coordinates are Strings, so numeric use needs Double.parseDouble, which throws
                 * NullPointerException on null and NumberFormatException on non-numeric text.
                 */
                private String lng;
                private String lat;

                public int getId() {
                    return id;
                }

                public String getLat() {
                    return lat;
                }

                public String getLng() {
                    return lng;
                }

                public String getName() {
                    return name;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
