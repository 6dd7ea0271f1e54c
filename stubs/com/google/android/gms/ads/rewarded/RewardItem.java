package com.google.android.gms.ads.rewarded;

/** Stand-in: the ad SDK's reward. */
public class RewardItem {
    public String getType() { return "reward"; }
    public int getAmount() { return 1; }
}
