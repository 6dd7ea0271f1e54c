package com.google.android.play.core.review;

/** Stand-in: Play in-app review's token. */
public class ReviewInfo {
}
