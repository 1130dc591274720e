// Stand-in for the Play billing client.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    final QueryProductDetailsParams.Product product;
    private final String purchaseToken;
    /**
     * Starts false; only BillingClient.a sets it, when the purchase's token matches.
     */
    boolean acknowledged;

    Purchase(QueryProductDetailsParams.Product product, String purchaseToken) {
        this.product = product;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Always a single product: the one bought in the flow that created this purchase.
     */
    public List<String> b() {
        return Collections.singletonList(product.productId);
    }

    /**
     * Always PURCHASED, unlike Play billing, where a purchase can also be pending.
     */
    public int c() {
        return PurchaseState.PURCHASED;
    }

    public String d() {
        return purchaseToken;
    }

    public boolean f() {
        return acknowledged;
    }
}
