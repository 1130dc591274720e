// Stand-in for the Play billing client: its store completes each purchase at once, so nothing is pending.
package com.android.billingclient.api;

public class PendingPurchasesParams {

    public static PendingPurchasesParams c() {
        return new PendingPurchasesParams();
    }

    /**
     * Both calls record nothing and return the same object, and the stub client ignores these
     * params.
     */
    public PendingPurchasesParams b() {
        return this;
    }

    public PendingPurchasesParams a() {
        return this;
    }
}
