/*
 * Drives one interstitial per screen. load stores the ad; show parks the caller's step in pending
 * and hands the ad to ActionRunnable kind 13. When the ad closes or fails, finishShowing clears
 * the ad, runs the step and starts the next load. active and adShowing keep the order: after
 * dispose nothing loads or shows, and a show requested while an ad is up is chained behind the
 * step already waiting.
 */
package ads;

import android.util.Log;

import androidx.activity.ComponentActivity;

import com.dalteria.talking_clock.UI.Screen.BackPressCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.tracking.ActionRunnable;
import reminders.ReminderDatabase;

/**
 * A screen's interstitial: {@link #load()} fetches one ad, and {@link #show(Runnable)} shows it
 * before the screen's next step. The step always runs in the end: at once when there is no ad
 * (none loaded, ads removed, screen gone), else when the ad closes or fails to show.
 */
public final class InterstitialAdManager {
    public final ComponentActivity activity;
    public final ReminderDatabase dbHelper;
    public final String adUnitId;
    public InterstitialAd interstitialAd;
    /** The step waiting for the ad on screen to close. */
    public Runnable pending;
    /** False once the screen is destroyed. */
    public boolean active = true;
    /** The back-press callback that shows the ad before leaving (BackPressCallback kind 5). */
    public BackPressCallback backCallback;
    /**
     * True from the start of a show until the ad closes or fails. While it is true, new steps are
     * chained instead of shown.
     */
    private boolean adShowing;

    public InterstitialAdManager(ComponentActivity activity, ReminderDatabase dbHelper, String adUnitId) {
        this.activity = activity;
        this.dbHelper = dbHelper;
        this.adUnitId = adUnitId;
    }

    private boolean adsRemoved() {
        return android.support.v4.media.session.a_2.k(activity);
    }

    /** Loads an ad unless one is loaded or the ads are removed. */
    public void load() {
        // A load is skipped while an ad is held, so load can be called after every show without
        // doubling requests.
        if (!active || interstitialAd != null || adsRemoved()) return;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // An ad that arrives after dispose is dropped, so a destroyed screen never holds
                // an ad.
                if (active) interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // With no ad held, the next show runs its step at once.
                interstitialAd = null;
                Log.d("InterstitialAdManager", "Interstitial failed to load: " + error.getMessage());
            }
        });
    }

    public void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    /** Shows the ad, if there is one, and then runs {@code next}; without an ad runs it at once. */
    public void show(Runnable next) {
        if (adShowing) {
            // An ad is on screen already: this step runs after the one waiting for it.
            Runnable before = pending;
            // Example: back is pressed twice while the ad is up. pending becomes step A, then A
            // followed by B, and runPending runs both in that order.
            pending = () -> {
                if (before != null) before.run();
                next.run();
            };
            return;
        }
        InterstitialAd ad = interstitialAd;
        // Every reason for having no ad runs the step now, so the caller's step is never lost.
        if (ad == null || !active || adsRemoved()) {
            next.run();
            return;
        }
        // pending and the showing flag are set before the callback is attached and the show
        // starts, because the callbacks and runPending read them.
        pending = next;
        setAdShowing(true);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                finishShowing();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                finishShowing();
            }
        });
        // Kind 13 shows it, or runs the step itself when the screen is closing or show() throws.
        new ActionRunnable(13, this, (Runnable) this::runPending).run();
    }

    private void finishShowing() {
        // An interstitial is shown only once, so it is cleared before the step runs. The load at
        // the end then fetches a replacement.
        interstitialAd = null;
        setAdShowing(false);
        runPending();
        load();
    }

    private void runPending() {
        // pending is cleared before running, so a step that calls show again starts from an empty
        // slot, and no step runs twice.
        Runnable r = pending;
        pending = null;
        if (r != null) r.run();
    }

    /** Drops the ad; nothing is shown or loaded afterwards. */
    public void dispose() {
        // Once inactive, load returns early and show runs each step at once without an ad.
        active = false;
        interstitialAd = null;
        pending = null;
        setAdShowing(false);
    }
}
