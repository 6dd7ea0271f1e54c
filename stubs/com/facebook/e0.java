package com.facebook;

/** Stand-in: the Facebook callback. */
public interface e0<T> {
    void onSuccess(T result);
    void onCancel();
    void a(g0 error);
}
