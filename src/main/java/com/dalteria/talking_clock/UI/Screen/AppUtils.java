/*
 * Holds static state shared by the screens. The interstitial and its flag live for the whole
 * process, and any screen may read or clear them. rateApp tries the store app's market link first
 * and falls back to the web store page.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * App-wide statics of the screens: the interstitial the splash loaded ({@link #interstitialAd})
 * with its ready flag ({@link #isInterstitialLoaded}), and the "rate this app" action
 * ({@link #rateApp}).
 */
public final class AppUtils {
    /** The interstitial loaded at the splash, or null. */
    public static InterstitialAd interstitialAd;
    /** Whether {@link #interstitialAd} is loaded and not shown yet. */
    public static boolean isInterstitialLoaded;

    private AppUtils() {}

    /** Opens this app's store page: the Play Store app, or the web page when it is missing. */
    public static void rateApp(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            // The market scheme resolves only when a store app is installed. Otherwise
            // startActivity throws ActivityNotFoundException, and the web page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
