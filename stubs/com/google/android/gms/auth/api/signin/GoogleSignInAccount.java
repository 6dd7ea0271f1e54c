package com.google.android.gms.auth.api.signin;

import android.os.Bundle;

/** Stand-in: Google Sign-In's account. */
public class GoogleSignInAccount {
    private final Bundle extras;

    GoogleSignInAccount(Bundle extras) { this.extras = extras; }
    public String getId() { return extras.getString("id"); }
    public String getDisplayName() { return extras.getString("name"); }
    public String getEmail() { return extras.getString("email"); }
}
