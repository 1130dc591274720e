/*
 * Runs BillingActivity under Robolectric against the stub billing client. The stub's static paid
 * flag and purchase list decide each outcome. Every test opens the screen through its full
 * lifecycle, then checks the action bar, the progress bar, the latest dialog, the stored purchased
 * flag and whether the activity finishes.
 */
package dordelin.alldict.com.base.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void emptyStore() {
        // The stub's store is static, so without this reset a purchase made in one test would be
        // found and restored in the next.
        BillingClient.paid = false;
        BillingClient.purchases.clear();
    }

    private static BillingActivity open() {
        // setup() drives create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(BillingActivity.class).setup().get();
    }

    /**
     * Checks that the newest dialog shows the given string resource as its message, then returns
     * the dialog so the caller can press a button.
     */
    private static AlertDialog dialogWith(int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void unpaidFlowIsCancelledAndTheScreenStays() {
        BillingActivity activity = open();

        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // When unpaid, the stub reports USER_CANCELED from inside launchBillingFlow. The spinner
        // stays up, no dialog opens and the flag stays false.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBarBilling).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(preferences.getBoolean("purchased", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidPurchaseIsAcknowledgedAndReturnsToMain() {
        BillingClient.paid = true;
        BillingActivity activity = open();

        // The stub sets this only when acknowledge finds the purchase's token, so it shows the
        // activity acknowledged what it bought.
        assertTrue(BillingClient.purchases.get(0).f());
        assertTrue(preferences.getBoolean("purchased", false));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarBilling).getVisibility());
        dialogWith(R.string.purchase_successful_message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void heldPurchaseIsRestored() {
        BillingClient.paid = true;
        open();
        // Only the local flag is wiped; the static list still holds the first purchase for the
        // second screen to find.
        preferences.edit().clear().commit();

        open();

        dialogWith(R.string.restore_purchase_successful_message);
        assertTrue(preferences.getBoolean("purchased", false));
        // Paid is still true, so a new flow would have added a second purchase; the count of one
        // shows the held purchase was restored without buying again.
        assertEquals(1, BillingClient.purchases.size());
    }

    @Test
    public void upClosesTheScreen() {
        BillingActivity activity = open();

        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
    }
}
