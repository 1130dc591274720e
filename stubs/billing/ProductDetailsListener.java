// Stand-in for the Play billing client.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.h_2;

public interface ProductDetailsListener {

    /**
     * The stub always reports OK and gives one details object for every queried product, unlike
     * Play billing, which can fail.
     */
    void onProductDetailsResponse(BillingResult billingResult, h_2 productDetailsResult);
}
