/*
 * Listens to the main screen's native ad and hides the ad container only when a load fails, so no
 * empty space is left. Other ad events keep AdListener's default handling.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.util.Log;
import android.view.View;

import com.dalteria.talking_clock.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** The main screen's native-ad listener: a failed load hides the ad container. */
public final class MainNativeAdListener extends AdListener {
    public final MainActivity activity;

    public MainNativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.d("MainActivity", "Native ad failed to load: " + error.getMessage());
        View container = activity.findViewById(R.id.nativeAdContainer);
        // The container is looked up on each failure and may be missing from the layout, hence the
        // null check.
        if (container != null) container.setVisibility(View.GONE);
    }
}
