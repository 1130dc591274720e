// Stand-in for the Play billing client.
package billing;

public class PurchasesQueryParams {

    public static PurchasesQueryParams newBuilder() {
        return new PurchasesQueryParams();
    }

    /**
     * The type is dropped, unlike Play billing, whose query params keep it and throw on build
     * without one; the stub query returns every held purchase.
     */
    public PurchasesQueryParams setProductType(String productType) {
        return this;
    }

    public PurchasesQueryParams build() {
        return this;
    }
}
