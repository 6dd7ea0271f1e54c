/*
 * Unlike Play Billing, this answers every call on the main looper from static lists: setup always
 * succeeds, and launchBillingFlow shows no screen, instead buying nextPaid once or reporting
 * USER_CANCELED.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.*;

import java.util.*;

/** Stand-in: Play Billing, answering on the main looper; unpaid unless a test fills products, owned, nextPaid. */
public class BillingClient {
    public static final List<SkuDetails> products = new ArrayList<>();
    public static final List<Purchase> owned = new ArrayList<>();
    public static Purchase nextPaid;
    private PurchasesUpdatedListener listener;
    private boolean ready;
    private static final BillingResult OK_RESULT = new BillingResult(BillingResponseCode.OK);

    /**
     * The client is its own builder here, whereas the library returns a separate
     * BillingClient.Builder.
     */
    public static BillingClient newBuilder(Context context) { return new BillingClient(); }
    public BillingClient setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
    public BillingClient enablePendingPurchases() { return this; }
    public BillingClient build() { return this; }
    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(OK_RESULT);
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>(products);
        found.removeIf(details -> !params.skus.contains(details.getSku()));
        post(() -> responseListener.onSkuDetailsResponse(OK_RESULT, found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase paid = nextPaid;
        nextPaid = null;
        if (paid != null) {
            owned.add(paid);
        }
        BillingResult result = paid == null ? new BillingResult(BillingResponseCode.USER_CANCELED) : OK_RESULT;
        post(() -> listener.onPurchasesUpdated(result, paid == null ? null : List.of(paid)));
        return OK_RESULT;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>(owned);
        post(() -> responseListener.onQueryPurchasesResponse(OK_RESULT, purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        BillingResult result = consumed ? OK_RESULT : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED);
        post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static void post(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }

    public interface BillingResponseCode { int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ERROR = 6, ITEM_NOT_OWNED = 8; }

    public interface SkuType { String INAPP = "inapp"; }
}
