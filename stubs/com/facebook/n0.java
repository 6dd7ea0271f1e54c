package com.facebook;

import android.os.*;

import java.util.*;

import org.json.JSONObject;

/** Stand-in: the Facebook graph request; /me answers from the token. */
public class n0 {
    private final AccessToken token;
    private final d_2 callback;
    private Bundle parameters = new Bundle();

    private n0(AccessToken token, d_2 callback) {
        this.token = token;
        this.callback = callback;
    }

    public static n0 B(AccessToken token, d_2 callback) { return new n0(token, callback); }
    public void H(Bundle parameters) { this.parameters = parameters; }

    /**
     * This stub makes no network call: the fields come from the token extras, with a fixed 200
     * response.
     */
    public void k() {
        Map<String, String> me = new HashMap<>();
        for (String field : parameters.getString("fields", "id").split(",")) {
            if (token.extras.containsKey(field)) {
                me.put(field, token.extras.getString(field));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new JSONObject(me), new q0(200)));
    }

    public interface d_2 {
        void a(JSONObject graphObject, q0 response);
    }
}
