/*
 * One object serves three callback roles for MainActivity: a time picker's range listener, an
 * activity-result callback and a native ad load listener. Each callback forwards to a static
 * MainActivity handler along with the stored activity. The which index matters only for range
 * changes; the other two callbacks ignore it.
 */
package com.dalteria.talking_clock.UI.Screen;

import com.google.android.gms.ads.nativead.NativeAd;

public final class MainCallbacks implements NativeAd.OnNativeAdLoadedListener, androidx.activity.result.ActivityResultCallback<Object>, RangeListener
{
    public final int which;
    public final MainActivity activity;

    public MainCallbacks(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public void onRangeChanged(int hour24, int minute) {
        // which 2 marks the listener of the sleep end picker, and anything else the start picker,
        // so the index has to match the picker the instance is attached to.
        switch (which) {
            case 2:
                MainActivity.handleSleepEndPicked(activity, hour24, minute);
                return;
            // Any which other than 2 goes to handleSleepStartPicked.
            default:
                MainActivity.handleSleepStartPicked(activity, hour24, minute);
                return;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // The result must be a Boolean; any other result type throws ClassCastException here.
        MainActivity.handlePermissionResult(activity, (Boolean) result);
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        MainActivity.handleNativeAdLoaded(activity, ad);
    }
}
