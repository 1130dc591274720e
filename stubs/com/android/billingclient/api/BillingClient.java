// Stand-in for the Play billing client: a store on the device that sells in-app products alone and answers
// at once, on the caller's thread. Unpaid, it cancels each purchase flow; a test may set paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import billing.AcknowledgeParams;
import billing.BillingConnectionListener;
import billing.ProductDetailsListener;
import billing.PurchasesQueryParams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    /**
     * A test switch with no match in Play billing; its static value is shared by every client.
     */
    public static boolean paid;
    /** What the account holds: it outlives a client. */
    public static final List<Purchase> purchases = new ArrayList<>();

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public interface PurchasesListener {
        void onResult(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface AcknowledgeListener {
        void onAcknowledged(BillingResult billingResult);
    }

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");

    private PurchasesListener purchasesUpdatedListener;
    private boolean connected;

    /**
     * The context is ignored and the client acts as its own builder. Nothing checks that a
     * purchases listener was set, whereas Play billing's build throws without one.
     */
    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient enablePendingPurchases(PendingPurchasesParams params) {
        return this;
    }

    /**
     * Every flow result goes to this one listener, and a later call replaces it.
     */
    public BillingClient c(PurchasesListener listener) {
        purchasesUpdatedListener = listener;
        return this;
    }

    public BillingClient a() {
        return this;
    }

    /**
     * This never fails, and it sets connected before the callback, so b() is already true inside
     * onSetupFinished. Play billing binds a service and can report an error.
     */
    public void g(BillingConnectionListener listener) {
        connected = true;
        listener.onSetupFinished(OK);
    }

    public boolean b() {
        return connected;
    }

    public void f(PurchasesQueryParams params, PurchasesListener listener) {
        // The params are ignored: every held purchase comes back, not only those of one product
        // type, as a copy the listener may change.
        listener.onResult(OK, new ArrayList<>(purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // One details object is made for every queried product, known or not, whereas Play
            // billing can leave out products it cannot find.
            details.add(new ProductDetails(product));
        }
        listener.onProductDetailsResponse(OK, new h_2(details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paid) {
            purchasesUpdatedListener.onResult(new BillingResult(BillingResponseCode.USER_CANCELED, "Not paid"), null);
            return OK;
        }
        // Each product gets a fresh random token and is added even if it is already held, whereas
        // Play billing answers ITEM_ALREADY_OWNED for an unconsumed in-app product.
        List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams productParams : params.productDetailsParamsList) {
            bought.add(new Purchase(productParams.productDetails.product, UUID.randomUUID().toString()));
        }
        purchases.addAll(bought);
        purchasesUpdatedListener.onResult(OK, bought);
        return OK;
    }

    public void a(AcknowledgeParams params, AcknowledgeListener listener) {
        // Marks the first purchase with a matching token; acknowledging the same token twice
        // reports OK both times.
        for (Purchase purchase : purchases) {
            if (purchase.d().equals(params.getPurchaseToken())) {
                purchase.acknowledged = true;
                listener.onAcknowledged(OK);
                return;
            }
        }
        listener.onAcknowledged(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase"));
    }
}
