// Stand-in for the Play billing client.
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    /**
     * Package-private, so only the stub's own classes create results, each with a fixed code and
     * message.
     */
    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public String a() {
        return debugMessage;
    }

    public int c() {
        return responseCode;
    }
}
