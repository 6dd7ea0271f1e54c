package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.*;

/** Stand-in: Google Sign-In's client. */
public class GoogleSignInClient {
    public Intent getSignInIntent() { return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"); }
    /**
     * signOut completes at once and clears nothing.
     */
    public Task<Void> signOut() { return Tasks.forResult(null); }
}
