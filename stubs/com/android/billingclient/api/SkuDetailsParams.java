package com.android.billingclient.api;

import java.util.List;

/** Stand-in: Play Billing's product query, its own builder. */
public class SkuDetailsParams {
    List<String> skus;

    public static SkuDetailsParams newBuilder() { return new SkuDetailsParams(); }
    public SkuDetailsParams setSkusList(List<String> skus) { this.skus = skus; return this; }
    /**
     * Type is ignored, unlike in the library's query.
     */
    public SkuDetailsParams setType(String type) { return this; }
    public SkuDetailsParams build() { return this; }
}
