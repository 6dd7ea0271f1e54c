/*
 * Keeps one rewarded ad preloaded. Init must run first: it stores the activity and starts a load
 * whose callback fills m_rewardedAd. showRewardedVideo, on the UI thread, shows that ad or reports
 * false, and in both cases drops it and starts the next load. A granted reward reaches the script
 * as true with its type and amount.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.*;
import com.google.android.gms.ads.rewarded.*;

/** Rewarded video: one ad is kept loaded; showing it loads the next. */
public class AdManager {
    private static final String REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    private static final AdManager s_instance = new AdManager();
    private Activity m_activity;
    private RewardedAd m_rewardedAd;

    public static AdManager GetInstance() {
        return s_instance;
    }

    public void Init(Activity activity) {
        m_activity = activity;
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        RewardedAd.load(m_activity, REWARDED_AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) { m_rewardedAd = ad; }

            @Override
            public void onAdFailedToLoad(LoadAdError error) { Log.w("AdManager", "rewarded ad failed to load: " + error.getMessage()); }
        });
    }

    public void showRewardedVideo() {
        m_activity.runOnUiThread(() -> {
            if (m_rewardedAd == null) {
                AppActivity.sendEventToJsGame("showRewardedVideo", false);
            } else {
                m_rewardedAd.show(m_activity, reward ->
                        AppActivity.sendEventToJsGame("showRewardedVideo", true, "type", reward.getType(), "amount", reward.getAmount()));
            }
            // Cleared as soon as show is called, so a second call before the new load completes
            // reports false.
            m_rewardedAd = null;
            loadRewardedAd();
        });
    }
}
