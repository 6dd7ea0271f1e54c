package com.android.billingclient.api;

import java.util.List;

/** Stand-in: a Play Billing listener. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
