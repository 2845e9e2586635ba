package com.google.android.gms.internal.ads;

import android.util.Log;
import android.view.View;

import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.UI.Screen.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** The main screen's native-ad listener: a failed load hides the ad container. */
public final class Wo extends AdListener {
    public final MainActivity activity;

    public Wo(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.d("MainActivity", "Native ad failed to load: " + error.getMessage());
        View container = activity.findViewById(R.id.nativeAdContainer);
        if (container != null) container.setVisibility(View.GONE);
    }
}
