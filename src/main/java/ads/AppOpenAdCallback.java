/*
 * Ends the splash after its app-open ad. However the ad finishes, the shared AppOpenAdManager
 * state is reset, the next screen starts and the splash finishes. Only a dismissal counts toward
 * the manager's hourly show count; a failure to show does not.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The splash's app-open ad: once it closes or fails to show, the next screen ({@code intent}) is
 * started and the splash finishes.
 */
public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;
    public final Activity activity;
    public final Intent intent;

    public AppOpenAdCallback(AppOpenAdManager manager, Activity activity, Intent intent) {
        this.manager = manager;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // This is the count that isWithinHourlyLimit compares against its limit of three.
        manager.adShowCount++;
        proceed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("AppOpenAdManager", "Splash ad failed to show: " + adError.getMessage());
        proceed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        manager.isShowingAd = true;
    }

    private void proceed() {
        // Clearing the ad makes isAdAvailable false, so the next loadAd fetches a fresh one.
        // isShowingAd goes back to false on both paths, after onAdShowedFullScreenContent set it
        // to true.
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        activity.startActivity(intent);
        activity.finish();
    }
}
