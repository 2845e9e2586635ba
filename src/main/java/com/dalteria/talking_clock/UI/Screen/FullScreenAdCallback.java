package com.dalteria.talking_clock.UI.Screen;

import android.util.Log;

import ads.AppOpenAdManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Unified {@link FullScreenContentCallback} implementation with a
 * {@code kind} discriminator. The {@code target} field is typed
 * {@link Object} because it stores either a {@link SplashActivity} (kind 0)
 * or an {@link AppOpenAdManager} (any other kind); each kind casts to the right
 * type at callback time.
 */
public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final int kind;
    public final Object target;

    public FullScreenAdCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
            // Dismissal and failure to show both call proceedToMainAfterAd, so the splash
            // continues either way.
            case 0: SplashActivity.proceedToMainAfterAd((SplashActivity) target); break;
            default: {
                Log.d("AppOpenAdManager", "Ad dismissed");
                AppOpenAdManager m = (AppOpenAdManager) target;
                // Drops the shown ad, counts the showing and starts loading the next one.
                // adShowCount rises only on dismissal, never on failure to show.
                m.appOpenAd = null;
                m.isShowingAd = false;
                m.adShowCount++;
                m.loadAd();
                break;
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (kind) {
            case 0: SplashActivity.proceedToMainAfterAd((SplashActivity) target); break;
            default: {
                Log.e("AppOpenAdManager", "Ad failed to show: " + adError.getMessage());
                AppOpenAdManager m = (AppOpenAdManager) target;
                // Unlike dismissal, appOpenAd is left set here. Only the showing flag is cleared
                // before reloading.
                m.isShowingAd = false;
                m.loadAd();
                break;
            }
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (kind) {
            // Once the ad is on screen, both static fields get the same reset as on a failed load.
            case 0: AppUtils.interstitialAd = null; AppUtils.isInterstitialLoaded = false; break;
            default: {
                Log.d("AppOpenAdManager", "Ad showed full screen content");
                ((AppOpenAdManager) target).isShowingAd = true;
                break;
            }
        }
    }
}
