// Stand-in for the Play billing client.
package com.android.billingclient.api;

public class ProductDetails {

    /**
     * Holds only the queried product, without the title, price or offers that Play billing's
     * details carry.
     */
    final QueryProductDetailsParams.Product product;

    ProductDetails(QueryProductDetailsParams.Product product) {
        this.product = product;
    }
}
