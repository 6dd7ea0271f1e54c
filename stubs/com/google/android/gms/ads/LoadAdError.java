package com.google.android.gms.ads;

/** Stand-in: the ad SDK's load error. */
public abstract class LoadAdError {
    public abstract String getMessage();
}
