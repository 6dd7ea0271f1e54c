package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.c0;

import java.util.*;

/** Stand-in: the Facebook login manager; answer extras token, id, name, email. */
public class e0 {
    private static final int REQUEST_CODE = 64206;
    private static final e0 instance = new e0();
    private z behavior = z.NATIVE_WITH_FALLBACK;
    private Set<String> permissions = new HashSet<>();

    public static e0 g() { return instance; }
    public void m() {} // no session is kept here
    public void u(z behavior) { this.behavior = behavior; }

    public void l(Activity activity, Collection<String> permissions) {
        this.permissions = new HashSet<>(permissions);
        // The SDK launches its own login activity, but this stub only starts an intent with a
        // plain action string.
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }

    public void q(c0 callbackManager, com.facebook.e0<g0> callback) {
        callbackManager.handlers.put(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data == null || !data.hasExtra("token")) {
                callback.a(new com.facebook.g0("login answered without an access token"));
            } else {
                callback.onSuccess(new g0(new AccessToken(data.getExtras(), behavior.name()), permissions));
            }
        });
    }
}
