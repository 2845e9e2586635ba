package com.dalteria.talking_clock.UI.Screen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.play_billing.F0_2;

/**
 * Dismissed, failed and shown all reset the same static fields. That state is cleared as soon as
 * the ad shows, not only when it closes.
 */
public final class InterstitialContentCallback extends FullScreenContentCallback{
    @Override public final void onAdDismissedFullScreenContent() {
        F0_2.a = null;
        F0_2.b = false;
    }

    @Override public final void onAdFailedToShowFullScreenContent(AdError adError) {
        F0_2.a = null;
        F0_2.b = false;
    }

    @Override public final void onAdShowedFullScreenContent() {
        F0_2.a = null;
        F0_2.b = false;
    }

}
