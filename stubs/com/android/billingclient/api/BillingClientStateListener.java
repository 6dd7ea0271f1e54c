package com.android.billingclient.api;

/** Stand-in: a Play Billing listener. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
