// Stand-in for the Play billing client.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {

    List<ProductDetailsParams> productDetailsParamsList;

    /**
     * Each call makes new params whose builder writes straight into them, so a setter called after
     * a() still changes the built object.
     */
    public static Builder a() {
        return new BillingFlowParams().new Builder();
    }

    public class Builder {
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> paramsList) {
            productDetailsParamsList = paramsList;
            return this;
        }

        /**
         * Returns the enclosing params without a check, unlike Play billing, whose build throws
         * when no product details were given.
         */
        public BillingFlowParams a() {
            return BillingFlowParams.this;
        }
    }

    public static class ProductDetailsParams {
        ProductDetails productDetails;

        public static Builder a() {
            return new ProductDetailsParams().new Builder();
        }

        public class Builder {
            public Builder setProductDetails(ProductDetails details) {
                productDetails = details;
                return this;
            }

            /**
             * No check that details were set, unlike Play billing, whose build throws when product
             * details are missing.
             */
            public ProductDetailsParams a() {
                return ProductDetailsParams.this;
            }
        }
    }
}
