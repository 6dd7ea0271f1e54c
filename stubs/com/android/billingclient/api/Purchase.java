package com.android.billingclient.api;

import java.util.*;

import org.json.*;

/** Stand-in: Play Billing's purchase, from JSON (purchaseState 4: pending). */
public class Purchase {
    private final String originalJson, signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        json = new JSONObject(originalJson);
    }

    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
    public String getPurchaseToken() { return json.optString("purchaseToken"); }
    /**
     * Reads only productId, so there is always exactly one entry; the library's can hold several
     * products.
     */
    public ArrayList<String> getSkus() { return new ArrayList<>(List.of(json.optString("productId"))); }
    public int getPurchaseState() { return json.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED; }

    public interface PurchaseState { int PURCHASED = 1, PENDING = 2; }
}
