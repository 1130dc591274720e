// Stand-in for the Play billing client.
package billing;

public class AcknowledgeParams {

    private String purchaseToken;

    public static AcknowledgeParams newBuilder() {
        return new AcknowledgeParams();
    }

    public AcknowledgeParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    /**
     * Returns the same object without any check, unlike Play billing, whose build() throws when no
     * purchase token was set.
     */
    public AcknowledgeParams build() {
        return this;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
