package com.dalteria.talking_clock.UI.Screen;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.play_billing.F0_2;

/** Stores the loaded interstitial ad and its ready flag in the static fields of {@link F0_2}. */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        F0_2.a = interstitialAd;
        F0_2.b   = true;
        Log.d("SplashActivity", "\u2705 Interstitial Ad Loaded");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // Both fields are reset on failure as well, so an ad from an earlier successful load is
        // not kept after a later load fails.
        F0_2.a = null;
        F0_2.b   = false;
        Log.e("SplashActivity", "\u274C Failed to load interstitial: " + adError.getMessage());
    }
}
