package com.dallero.sdk.core;

/**
 * The app's token, sent with every ad request.
 */
public class Auth {
    private final String token;

    public Auth(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
