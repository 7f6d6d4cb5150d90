package com.dorrolin.app.models.response;

/**
 * The answer to a login: data carries the token the server list asks for.
 */
public class LoginResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
