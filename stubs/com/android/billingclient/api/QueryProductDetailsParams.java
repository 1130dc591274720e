// Stand-in for the Play billing client.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {

    /**
     * Stored by reference, so later changes to the caller's list also change these params.
     */
    List<Product> productList;

    public static Builder a() {
        return new QueryProductDetailsParams().new Builder();
    }

    public class Builder {
        public Builder setProductList(List<Product> products) {
            productList = products;
            return this;
        }

        /**
         * Returns the enclosing params without a check, unlike Play billing, which throws when the
         * product list is empty.
         */
        public QueryProductDetailsParams a() {
            return QueryProductDetailsParams.this;
        }
    }

    public static class Product {
        String productId;

        public static Builder a() {
            return new Product().new Builder();
        }

        public class Builder {
            public Builder b(String id) {
                productId = id;
                return this;
            }

            /** Sets the product type: this store sells in-app products alone. */
            public Builder c(String type) {
                // The type is dropped, so neither the details nor the purchases made from this
                // product carry one, unlike Play billing, whose Product build throws without a
                // type.
                return this;
            }

            /**
             * No check that an id was set, unlike Play billing, whose build throws without a
             * product id.
             */
            public Product a() {
                return Product.this;
            }
        }
    }
}
