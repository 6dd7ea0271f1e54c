package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/** Stand-in: the Facebook login result. */
public class g0 {
    private final AccessToken token;
    private final Set<String> granted;

    g0(AccessToken token, Set<String> granted) {
        this.token = token;
        this.granted = granted;
    }

    public AccessToken a() { return token; }
    public Set<String> b() { return Set.of(); }
    public Set<String> c() { return granted; }
}
