package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.*;

import com.google.android.gms.ads.*;

/** Stand-in: a rewarded ad; loads on the main looper. */
public class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    /**
     * Shows no ad here, and the reward is granted at once.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) { listener.onUserEarnedReward(new RewardItem()); }
}
