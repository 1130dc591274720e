// Stand-in for the Play billing client.
package com.android.billingclient.api;

import java.util.List;

public class h_2 {

    private final List<ProductDetails> productDetailsList;

    /**
     * Keeps the caller's list without copying it, and a() hands back that same list.
     */
    h_2(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> a() {
        return productDetailsList;
    }
}
