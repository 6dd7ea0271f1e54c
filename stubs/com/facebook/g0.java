package com.facebook;

/** Stand-in: the Facebook exception. */
public class g0 extends RuntimeException {
    public g0(String message) { super(message); }
}
