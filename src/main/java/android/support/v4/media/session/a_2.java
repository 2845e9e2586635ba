/*
 * Reads and writes one boolean in the app's private preferences. k returns it, or false when it
 * was never written. o stores it with apply, which updates the in-memory value at once and writes
 * it to disk in the background.
 */
package android.support.v4.media.session;

import android.content.Context;

/**
 * The app's "ads removed" flag (R8 merged it into a support-media class): the boolean
 * {@code ads_removed} in the TalkingClockPrefs preferences, the same key MainActivity.isAdsRemoved
 * reads. Written once a remove-ads purchase is granted (BillingManager.handlePurchase).
 */
public final class a_2 {
    private static final String PREFS = "TalkingClockPrefs";
    private static final String KEY_ADS_REMOVED = "ads_removed";

    private a_2() {}

    /** Whether the ads have been removed. */
    public static boolean k(Context context) {
        // The preferences are looked up on every call. A missing key gives false, so a fresh
        // install shows ads.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ADS_REMOVED, false);
    }

    /** Sets the ads-removed flag. */
    public static void o(Context context, boolean removed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ADS_REMOVED, removed).apply();
    }
}
