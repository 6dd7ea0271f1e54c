package com.facebook;

/** Stand-in: the Facebook SDK init. */
public class k0 {
    public static void M(android.content.Context context) {}
}
