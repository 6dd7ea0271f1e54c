package com.android.billingclient.api;

import org.json.*;

/** Stand-in: Play Billing's product details, from JSON. */
public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException { json = new JSONObject(originalJson); }
    public String getSku() { return json.optString("productId"); }
    public String getTitle() { return json.optString("title"); }
    public String getPrice() { return json.optString("price"); }
}
