/*
 * Handles the system back for several screens. Kind 5 sends back through the screen's
 * InterstitialAdManager, so the ad shows first and SafetyStopTask 19 then finishes the host. Every
 * other kind casts target to an Activity and finishes it with the fade pair.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.dalteria.talking_clock.R;

import ads.InterstitialAdManager;
import app.tracking.SafetyStopTask;

/**
 * Back-press callback of the app's screens, chosen by kind (the callers'
 * {@code new BackPressCallback(kind, target)}): 1 AnalogMainActivity, 2 DigitalClockListActivity
 * and 4 SettingsActivity close the screen with the fade pair; 5 an InterstitialAdManager shows its
 * ad, then closes its host (SafetyStopTask kind 19).
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public final int kind;
    public final Object target;

    public BackPressCallback(int kind, Object target) {
        // super(true) creates the callback enabled, so it takes over back as soon as it is added
        // to the dispatcher.
        super(true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 5:
                InterstitialAdManager interAd = (InterstitialAdManager) target;
                // When no ad is ready, show runs the closing step at once, so back never stalls.
                interAd.show(new SafetyStopTask(19, interAd));
                break;
            default:
                Activity activity = (Activity) target;
                activity.finish();
                // Must directly follow finish() for the fade pair to replace the exit animation.
                activity.overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
                break;
        }
    }
}
