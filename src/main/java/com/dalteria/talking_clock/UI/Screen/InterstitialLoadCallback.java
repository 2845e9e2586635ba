/*
 * Receives the result of an interstitial ad load and puts it in the static fields
 * AppUtils.interstitialAd and AppUtils.isInterstitialLoaded. FullScreenAdCallback kind 0 clears
 * those fields again once the ad is shown.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stores the loaded interstitial ad and its ready flag in the static fields of {@link AppUtils}.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        AppUtils.interstitialAd = interstitialAd;
        AppUtils.isInterstitialLoaded = true;
        Log.d("SplashActivity", "\u2705 Interstitial Ad Loaded");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // Both fields are reset on failure, so no ad from an earlier load stays marked as ready.
        AppUtils.interstitialAd = null;
        AppUtils.isInterstitialLoaded = false;
        Log.e("SplashActivity", "\u274C Failed to load interstitial: " + adError.getMessage());
    }
}
