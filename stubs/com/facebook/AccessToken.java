package com.facebook;

import android.os.Bundle;

import java.util.Date;

/** Stand-in: the Facebook access token, from the login answer. */
public class AccessToken {
    final Bundle extras;
    private final String source;
    private final Date lastRefresh = new Date();

    public AccessToken(Bundle extras, String source) {
        this.extras = extras;
        this.source = source;
    }

    public Date g() { return new Date(lastRefresh.getTime() + 60L * 24 * 3600 * 1000); }
    public Date i() { return lastRefresh; }
    public String k() { return source; }
    public String l() { return extras.getString("token"); }
}
