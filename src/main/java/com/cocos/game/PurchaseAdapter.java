/*
 * Bridges Google Play Billing to the script through one shared instance that owns the
 * BillingClient. Init must run first, because it connects. Results come back on library callbacks
 * as events whose result is the response code. A purchase queries product details and then opens
 * the billing flow. onPurchasesUpdated reports each purchase and checks its signature only when
 * StartPurchaseV2 supplied a key. CheckPurchase, HasConsumeItem and ConsumeItem each query owned
 * in-app purchases. A lost connection is reported and reopened.
 */
package com.cocos.game;

import static com.cocos.game.AppActivity.sendEventToJsGame;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.*;
import com.android.billingclient.api.BillingClient.BillingResponseCode;

import java.security.*;
import java.security.spec.X509EncodedKeySpec;
import java.util.*;
import java.util.stream.Collectors;

import org.json.JSONArray;

/** Google Play Billing: each result is an event for the script, "result" the response code. */
public class PurchaseAdapter implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final PurchaseAdapter s_instance = new PurchaseAdapter();
    private Activity m_activity;
    private BillingClient m_billingClient;
    /**
     * Set only when HasConsumeItem's asynchronous answer arrives; false until then.
     */
    private boolean m_hasConsumeItem;
    /**
     * Payload of the latest purchase start, echoed in its success event.
     */
    private String m_developerPayload = "";
    private String m_base64PublicKey; // StartPurchaseV2's; purchases must verify against it

    public static PurchaseAdapter GetInstance() {
        return s_instance;
    }

    public void Init(Activity activity) {
        m_activity = activity;
        m_billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        m_billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A setup that fails sends no event and is not retried here.
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            OnConnected();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        OnDisconnected();
    }

    public void OnConnected() {
        sendEventToJsGame("purchaseOnConnected", BillingResponseCode.OK);
    }

    public void OnDisconnected() {
        sendEventToJsGame("purchaseOnDisconnected", BillingResponseCode.OK);
        // Reconnects at once; each success sends purchaseOnConnected again.
        m_billingClient.startConnection(this);
    }

    public void GetItemDatas(List<String> itemIds) {
        querySkuDetails(itemIds, (billingResult, skuDetailsList) -> {
            // Only products the store knows appear: asking for gems and nope when only gems exists
            // yields one item.
            JSONArray items = new JSONArray(skuDetailsList.stream()
                    .map(d -> Map.of("productId", d.getSku(), "title", d.getTitle(), "price", d.getPrice())).collect(Collectors.toList()));
            sendEventToJsGame("GetItemDatas", billingResult.getResponseCode(), "items", items);
        });
    }

    public boolean PurchaseFromNative(String productId, String developerPayload) {
        return startPurchase(productId, developerPayload, null);
    }

    public void StartPurchaseV2(String productId, String developerPayload, String base64PublicKey) {
        startPurchase(productId, developerPayload, base64PublicKey);
    }

    /**
     * Returns false, with no event, when the client is not connected. True only means the query
     * was sent, not that a flow opened.
     */
    private boolean startPurchase(String productId, String developerPayload, String base64PublicKey) {
        if (!m_billingClient.isReady()) {
            return false;
        }
        // Stored before the query, so a second start before the first one finishes changes the
        // payload and key that both purchases report with.
        m_developerPayload = developerPayload;
        // null, as passed by PurchaseFromNative, turns the signature check off.
        m_base64PublicKey = base64PublicKey;
        querySkuDetails(List.of(productId), (billingResult, found) -> {
            // An unknown product gets ITEM_UNAVAILABLE (4) with its id, and no flow opens.
            if (found.isEmpty()) {
                sendEventToJsGame("Purchase", BillingResponseCode.ITEM_UNAVAILABLE, "productId", productId);
            } else {
                m_billingClient.launchBillingFlow(m_activity, BillingFlowParams.newBuilder().setSkuDetails(found.get(0)).build());
            }
        });
        return true;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancellations, errors and a null list send only the code, without a product id.
        if (billingResult.getResponseCode() != BillingResponseCode.OK || purchases == null) {
            sendEventToJsGame("Purchase", billingResult.getResponseCode());
            return;
        }
        for (Purchase purchase : purchases) {
            // Only the first product of each purchase is reported.
            String productId = purchase.getSkus().get(0);
            // One event per purchase: ERROR (6) for a bad signature when a key is set, otherwise
            // OK with the token and the stored payload.
            if (m_base64PublicKey != null && !isSignatureValid(purchase)) {
                sendEventToJsGame("Purchase", BillingResponseCode.ERROR, "productId", productId);
            } else {
                sendEventToJsGame("Purchase", BillingResponseCode.OK, "productId", productId,
                        "purchaseToken", purchase.getPurchaseToken(), "developerPayload", m_developerPayload);
            }
        }
    }

    // SHA1withRSA over the original JSON, against the base64 X.509 key.
    private boolean isSignatureValid(Purchase purchase) {
        // Any failure, such as a malformed key or signature, returns false instead of throwing.
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(m_base64PublicKey, Base64.DEFAULT))));
            signature.update(purchase.getOriginalJson().getBytes());
            return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    public void CheckPurchase() {
        queryPurchases((billingResult, purchases) -> {
            // Every purchase the query returns is listed, with no filter on state.
            JSONArray owned = new JSONArray(purchases.stream()
                    .map(p -> Map.of("productId", p.getSkus().get(0), "purchaseToken", p.getPurchaseToken())).collect(Collectors.toList()));
            sendEventToJsGame("checkPurchase", billingResult.getResponseCode(), "purchases", owned);
        });
    }

    public void HasConsumeItem() {
        // Only purchases in the PURCHASED state count; GetHasConsumeItem reads the result later.
        queryPurchases((billingResult, purchases) ->
                m_hasConsumeItem = purchases.stream().anyMatch(p -> p.getPurchaseState() == Purchase.PurchaseState.PURCHASED));
    }

    public boolean GetHasConsumeItem() {
        return m_hasConsumeItem;
    }

    public void ConsumeItem(String productId) {
        queryPurchases((billingResult, purchases) -> {
            for (Purchase purchase : purchases) {
                // Consumes only the first owned purchase that lists the product, then stops;
                // finding none sends ITEM_NOT_OWNED (8).
                if (purchase.getSkus().contains(productId)) {
                    m_billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                            (result, purchaseToken) -> sendEventToJsGame("ConsumeItem", result.getResponseCode(), "productId", productId));
                    return;
                }
            }
            sendEventToJsGame("ConsumeItem", BillingResponseCode.ITEM_NOT_OWNED, "productId", productId);
        });
    }

    private void querySkuDetails(List<String> productIds, SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(BillingClient.SkuType.INAPP).build();
        // A null list becomes empty, so callers can stream it without a check.
        m_billingClient.querySkuDetailsAsync(params, (billingResult, found) -> listener.onSkuDetailsResponse(billingResult, found == null ? List.of() : found));
    }

    private void queryPurchases(PurchasesResponseListener listener) {
        // Only in-app products are queried, never subscriptions.
        m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
    }
}
