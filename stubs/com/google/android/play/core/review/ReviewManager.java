package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.*;

/** Stand-in: Play in-app review; succeeds at once. */
public class ReviewManager {
    /**
     * Both flows succeed at once and show no dialog.
     */
    public Task<ReviewInfo> requestReviewFlow() { return Tasks.forResult(new ReviewInfo()); }
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) { return Tasks.forResult(null); }
}
