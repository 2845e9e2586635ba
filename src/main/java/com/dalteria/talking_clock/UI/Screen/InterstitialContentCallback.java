/*
 * Once an interstitial is shown, dismissed or fails to show, these callbacks empty the shared ad
 * slot in AppUtils: they null the ad and clear its loaded flag.
 */
package com.dalteria.talking_clock.UI.Screen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialContentCallback extends FullScreenContentCallback{
    @Override public final void onAdDismissedFullScreenContent() {
        AppUtils.interstitialAd = null;
        AppUtils.isInterstitialLoaded = false;
    }

    @Override public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AppUtils.interstitialAd = null;
        AppUtils.isInterstitialLoaded = false;
    }

    /**
     * Clearing on show, and not only on dismiss, keeps an ad that is already on screen from being
     * shown again.
     */
    @Override public final void onAdShowedFullScreenContent() {
        AppUtils.interstitialAd = null;
        AppUtils.isInterstitialLoaded = false;
    }

}
