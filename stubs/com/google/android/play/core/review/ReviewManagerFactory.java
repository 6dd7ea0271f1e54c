package com.google.android.play.core.review;

import android.content.Context;

/** Stand-in: Play in-app review's factory. */
public class ReviewManagerFactory {
    public static ReviewManager create(Context context) { return new ReviewManager(); }
}
