package com.google.android.gms.internal.play_billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * App-owned statics that R8 merged into a billing class: the interstitial the splash loaded
 * ({@link #a}) with its ready flag ({@link #b}), and the "rate this app" action ({@link #h}).
 */
public final class F0_2 {
    /** The interstitial loaded at the splash, or null. */
    public static InterstitialAd a;
    /** Whether {@link #a} is loaded and not shown yet. */
    public static boolean b;

    private F0_2() {}

    /** Opens this app's store page: the Play Store app, or the web page when it is missing. */
    public static void h(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
