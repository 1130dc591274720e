// Stand-in for the Play billing client.
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingConnectionListener {

    void onSetupFinished(BillingResult billingResult);

    /**
     * The stub client never calls this, unlike Play billing on a lost connection.
     */
    void onDisconnected();
}
