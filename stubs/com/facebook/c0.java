package com.facebook;

import android.content.Intent;

import java.util.*;
import java.util.function.BiConsumer;

/** Stand-in: the Facebook callback manager. */
public class c0 {
    public final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    /**
     * Returns void here, while the SDK's returns whether the call was handled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handlers.getOrDefault(requestCode, (code, intent) -> {}).accept(resultCode, data);
    }

    public static class a {
        public static c0 a() { return new c0(); }
    }
}
