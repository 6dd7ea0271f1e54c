/*
 * Wraps Google Sign-In for AppActivity. GoogleInit must run first, because it builds the client
 * that asks for the email. GoogleLogin opens the sign-in screen. Its answer arrives only if the
 * activity passes its results to OnGoogleActivityResult, which turns the account or the
 * ApiException into a GoogleLogin event. GoogleLogout reports whether the sign-out task succeeded.
 */
package com.cocos.game;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.*;
import com.google.android.gms.common.api.ApiException;

/** Google Sign-In: login and logout reach the script as events. */
public class GoogleLoginMgr {
    private static final int RC_SIGN_IN = 9001;
    private String m_tag;
    private AppActivity m_activity;
    private GoogleSignInClient m_client;

    public void GoogleInit(AppActivity activity, String tag) {
        m_activity = activity;
        m_tag = tag;
        m_client = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
    }

    public void GoogleLogin() {
        m_activity.startActivityForResult(m_client.getSignInIntent(), RC_SIGN_IN);
    }

    public void GoogleLogout() {
        m_client.signOut().addOnCompleteListener(task -> AppActivity.sendEventToJsGame("GoogleLogout", task.isSuccessful()));
    }

    public void OnGoogleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are left untouched here.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, so that path
            // sends false with the status code.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            AppActivity.sendEventToJsGame("GoogleLogin", true, "id", account.getId(), "name", account.getDisplayName(), "email", account.getEmail());
        } catch (ApiException e) {
            Log.w(m_tag, "Google sign-in failed: " + e.getStatusCode());
            AppActivity.sendEventToJsGame("GoogleLogin", false, "statusCode", e.getStatusCode());
        }
    }
}
