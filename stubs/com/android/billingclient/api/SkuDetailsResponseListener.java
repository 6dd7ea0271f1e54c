package com.android.billingclient.api;

import java.util.List;

/** Stand-in: a Play Billing listener. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
