package com.facebook;

import java.net.HttpURLConnection;

/** Stand-in: the Facebook graph response; opens no connection. */
public class q0 {
    private final int code;

    public q0(int code) { this.code = code; }

    /**
     * Gives an unconnected object that only reports the stored code.
     */
    public HttpURLConnection b() {
        return new HttpURLConnection(null) {
            @Override public int getResponseCode() { return code; }
            @Override public void connect() {}
            @Override public void disconnect() {}
            @Override public boolean usingProxy() { return false; }
        };
    }
}
