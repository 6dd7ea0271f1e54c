package com.google.android.gms.ads;

/** Stand-in: the ad SDK's request. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
