/*
 * Runs a one-product in-app purchase screen: it restores an earlier purchase if one exists, and
 * otherwise starts a new purchase. onCreate builds the shared billingClient with a purchase-update
 * lambda that feeds handlePurchase, then calls connectBillingClient. A successful setup runs
 * restorePurchases, which either marks the product as purchased or falls through to
 * queryProductDetails and then launchBillingFlow. Results of the purchase flow come back through
 * the lambda to handlePurchase. Every success path sets the AppPreferences purchased flag and
 * shows a dialog whose OK button returns to MainActivity.
 */
package dordelin.alldict.com.base.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.h_2;

import billing.AcknowledgeParams;
import billing.BillingConnectionListener;
import billing.ProductDetailsListener;
import billing.PurchasesQueryParams;

import util.AppPreferences;
import util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and used by every billing method, so none of them may run before
     * onCreate.
     */
    private BillingClient billingClient;
    private final String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";
    /**
     * Serves both as the product whose details are queried and as the id looked for in each
     * purchase's b() list in the restore and purchase paths.
     */
    private final String productId = "dordelin.alldict.idtl.buy";

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // getThemeAttrData returns the raw data of the resolved theme attribute, used here
        // directly as color ints.
        getWindow().setNavigationBarColor(getThemeAttrData(R.attr.colorPrimary));
        getWindow().setStatusBarColor(getThemeAttrData(R.attr.colorPrimaryDark));

        toolbar.setLogo(R.drawable.ic_leftarrow);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressBar = findViewById(R.id.progressBarBilling);
        
        // The lambda given to the builder gets (billingResult, purchases) after launchBillingFlow;
        // only an OK result with a non-null list reaches handlePurchase, once per purchase in list
        // order, and anything else is dropped without a log.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(PendingPurchasesParams.c().b().a())
                .c((billingResult, purchases) -> {
                    if (billingResult.c() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    }
                })
                .a();
        
        // Connecting comes last, so the client and progressBar are already assigned when any setup
        // callback uses them.
        connectBillingClient();
    }
    
    /**
     * With resolveRefs true the attribute's references are followed to a final value; if the theme
     * lacks the attribute, data stays at the TypedValue default of 0.
     */
    private int getThemeAttrData(int attr) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    /**
     * CLEAR_TOP brings an existing MainActivity to the top and removes activities above it;
     * finish() ends this screen whatever the intent does.
     */
    private void returnToMainActivity() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(mainActivityIntent);
    }

    /**
     * The OK button always leads to returnToMainActivity, so every success message ends the
     * billing screen.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                returnToMainActivity();
            }
        });

        final AlertDialog dialog = builder.create();
        // The button color is set on show because the dialog's buttons are only available from
        // getButton once the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int dialogButtonColor = ResourceUtils.getColor(BillingActivity.this, R.color.colorAccentDialog);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(dialogButtonColor);
            }
        });

        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this activity, unlike the dialog path, which also starts
        // MainActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the details of productId as an "inapp" product and launches the flow for the first
     * returned entry only; an empty or failed result is just logged, so no purchase UI appears.
     */
    void queryProductDetails() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(
                QueryProductDetailsParams.Product.a()
                        .b(productId)
                        .c("inapp")
                        .a()
        );
        QueryProductDetailsParams params = QueryProductDetailsParams.a()
                .setProductList(products)
                .a();

        billingClient.queryProductDetailsAsync(params, new ProductDetailsListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, h_2 productDetailsResult) {
                // check billingResult
                // process returned productDetailsList
                if (billingResult.c() == BillingClient.BillingResponseCode.OK) {
                    List<ProductDetails> productDetailsList = productDetailsResult.a();
                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
                        launchBillingFlow(productDetailsList.get(0));
                    } else {
                        // Handle empty product details list
                        Log.e("BillingActivity", "Product details list is empty");
                    }
                } else {
                    Log.e("BillingActivity", "Failed to get product details: " + billingResult.a());
                }
            }
        });
    }

    /**
     * The call returns at once; the purchase outcome arrives later through the lambda set up in
     * onCreate, not here, and a non-OK launch result is only logged.
     */
    void launchBillingFlow(ProductDetails productDetails) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.a()
                        .setProductDetails(productDetails)
                        .a()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.a()
                .setProductDetailsParamsList(productDetailsParamsList)
                .a();

        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
        if (billingResult.c() != BillingClient.BillingResponseCode.OK) {
            Log.e("BillingActivity", "Failed to launch billing flow: " + billingResult.a());
        }
    }
    
    /**
     * Only a setup result equal to OK goes on to restorePurchases; any other setup result stops
     * the sequence silently.
     */
    void connectBillingClient() {
        billingClient.g(new BillingConnectionListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                if (billingResult.c() == BillingClient.BillingResponseCode.OK) {
                    restorePurchases();
                }
            }

            @Override
            public void onDisconnected() {
                // Each disconnect starts a new connection with a fresh listener, so a later
                // successful setup runs restorePurchases again.
                connectBillingClient();
            }
        });
    }
    
    /**
     * Purchases not in the PURCHASED state are ignored. All UI and preference work is posted with
     * runOnUiThread, so it runs on the UI thread whichever thread delivered the callback.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
            // When f() is false, an AcknowledgeParams carrying d() as the purchase token is sent
            // first, and the purchase is marked only after that call's result equals OK.
            if (!purchase.f()) {
                AcknowledgeParams acknowledgePurchase = AcknowledgeParams.newBuilder()
                        .setPurchaseToken(purchase.d())
                        .build();
                billingClient.a(acknowledgePurchase, billingResult -> {
                    if (billingResult.c() == BillingClient.BillingResponseCode.OK) {
                        // A purchase whose b() list lacks productId is acknowledged but never sets
                        // the flag.
                        if (purchase.b().contains(productId)) {
                            runOnUiThread(() -> {
                                AppPreferences.getInstance(BillingActivity.this).setPurchased(true);
                                showMessageDialog(getString(R.string.purchase_successful_message));
                                progressBar.setVisibility(View.GONE);
                            });
                        }
                    } else {
                        Log.e("BillingActivity", "Failed to acknowledge purchase: " + billingResult.a());
                    }
                });
            } else {
                // Here f() is true, so no acknowledge call is made and the flag is set at once,
                // still only for a matching product id.
                if (purchase.b().contains(productId)) {
                    runOnUiThread(() -> {
                        AppPreferences.getInstance(BillingActivity.this).setPurchased(true);
                        showMessageDialog(getString(R.string.purchase_successful_message));
                        progressBar.setVisibility(View.GONE);
                    });
                }
            }
        }
    }
    
    void restorePurchases() {
        // If b() is false the method returns after logging and never reaches queryProductDetails.
        if (!billingClient.b()) {
            Log.e("BillingActivity", "BillingClient is not ready");
            return;
        }

        PurchasesQueryParams queryPurchasesParams = PurchasesQueryParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        // Example: with two purchases where only the second holds productId and is PURCHASED, the
        // first is skipped and the restore dialog shows for the second. A null or empty list, no
        // match, or a non-OK result all fall through to queryProductDetails, so a failed lookup
        // still offers a purchase.
        billingClient.f(queryPurchasesParams, (billingResult, purchases) -> {
            if (billingResult.c() == BillingClient.BillingResponseCode.OK) {
                if (purchases != null && !purchases.isEmpty()) {
                    Log.d("BillingActivity", "IN APP SUCCESS RESTORE: " + purchases.size() + " purchases found");
                    for (Purchase purchase : purchases) {
                        if (purchase.b().contains(productId) && 
                            purchase.c() == Purchase.PurchaseState.PURCHASED) {
                            runOnUiThread(() -> {
                                AppPreferences.getInstance(BillingActivity.this).setPurchased(true);
                                showMessageDialog(getString(R.string.restore_purchase_successful_message));
                                progressBar.setVisibility(View.GONE);
                            });
                            // Returning leaves the lambda, which stops the loop after the first
                            // match and skips queryProductDetails, so at most one restore dialog
                            // is shown.
                            return; 
                        }
                    }
                    // No matching purchases found, proceed with querying product details
                    queryProductDetails();
                } else {
                    // No purchases found, proceed with querying product details
                    queryProductDetails();
                }
            } else {
                Log.e("BillingActivity", "Failed to query purchases: " + billingResult.a());
                // Proceed with querying product details by default
                queryProductDetails();
            }
        });
    }
}
