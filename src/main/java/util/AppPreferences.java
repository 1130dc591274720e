/*
 * Stores whether the purchase was made, as a boolean in the app's default shared preferences;
 * getInstance builds a new wrapper every time, so no state is kept apart from the context.
 */
package util;

import android.content.Context;
import android.preference.PreferenceManager;

public class AppPreferences {

    private final Context context;

    private AppPreferences(Context context) {
        this.context = context;
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public void setPurchased(boolean purchased) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a read in
        // the same process sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("purchased", purchased).apply();
    }
}
