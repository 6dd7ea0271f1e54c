package com.facebook.login;

/** Stand-in: the Facebook login behaviour. */
public enum z {
    NATIVE_WITH_FALLBACK
}
