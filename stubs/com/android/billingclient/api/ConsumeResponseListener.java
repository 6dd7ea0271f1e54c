package com.android.billingclient.api;

/** Stand-in: a Play Billing listener. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
