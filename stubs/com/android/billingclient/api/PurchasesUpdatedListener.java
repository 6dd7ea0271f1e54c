package com.android.billingclient.api;

import java.util.List;

/** Stand-in: a Play Billing listener. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
