package com.android.billingclient.api;

/** Stand-in: Play Billing's result. */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) { this.responseCode = responseCode; }

    /**
     * Code only; the library's result also has a debug message.
     */
    public int getResponseCode() { return responseCode; }
}
