/*
 * Holds the app-open ad's state for the whole process. loadAd fills appOpenAd through the AdMob
 * load callback, isAdAvailable and isWithinHourlyLimit gate a show, and onStart hands the
 * foreground activity to ActionRunnable kind 12. The fields are public and are also written from
 * outside: AppOpenAdCallback clears appOpenAd and isShowingAd and raises adShowCount. context must
 * be set, or application assigned, before any load can start.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.UI.Screen.SplashActivity;
import com.dalteria.talking_clock.Utils.MyApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.tracking.ActionRunnable;

/**
 * The app-open ad: loads one AdMob app-open ad at a time and, each time the app comes to the
 * foreground, shows it on the current activity (ActionRunnable kind 12) within an hourly limit.
 * MyApplication creates the one instance and registers it with the process lifecycle; the splash
 * shows it through AppOpenAdCallback. Nothing is loaded once the ads are removed.
 */
public final class AppOpenAdManager implements DefaultLifecycleObserver {
    /** A loaded ad is thrown away after four hours, as AdMob advises. */
    private static final long AD_EXPIRY_MS = 4L * 60 * 60 * 1000;
    /**
     * One hour in milliseconds (3,600,000), the length of a show-count window.
     */
    private static final long HOUR_MS = 60L * 60 * 1000;
    /** Shows allowed per hour. */
    private static final int MAX_SHOWS_PER_HOUR = 3;

    /**
     * Nothing in this class assigns it.
     */
    public static AppOpenAdManager instance;

    public AppOpenAd appOpenAd;
    public boolean isLoadingAd;
    public boolean isShowingAd;
    /**
     * Wall-clock time of the last successful load; isAdAvailable measures the four-hour expiry
     * from it.
     */
    public long loadTime;
    public int retryCount;
    /** Start of the hour in which {@link #adShowCount} counts the shows. */
    public long lastShowTime;
    /**
     * Shows counted since lastShowTime. AppOpenAdCallback raises it on each dismissal, and
     * isWithinHourlyLimit resets it when the hour rolls over.
     */
    public int adShowCount;
    public Application application;
    /** The context loads and flag reads use: the application, once known. */
    public Context context;

    public AppOpenAdManager() {
    }

    private boolean adsRemoved() {
        // A null context counts as ads not removed, and the null test must come first so the
        // preference read never gets a null context.
        return context != null && android.support.v4.media.session.a_2.k(context);
    }

    /** Starts loading an app-open ad unless one is loaded or loading, or the ads are removed. */
    public void loadAd() {
        // Falls back to the application the first time, so a manager whose context was never set
        // can still load once application is assigned.
        if (context == null) context = application;
        if (context == null) return;
        if (adsRemoved()) {
            Log.d("AppOpenAdManager", "Ads removed: not loading");
            return;
        }
        // Keeps at most one ad loading or held. An expired ad fails isAdAvailable, so it is
        // replaced by a new load.
        if (isLoadingAd || isAdAvailable()) return;
        // Set before the request, so a call made while the ad is loading returns early.
        isLoadingAd = true;
        AppOpenAd.load(context, context.getString(R.string.admob_open_ad), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // Stamps the load so the four-hour expiry counts from this moment.
                        loadTime = System.currentTimeMillis();
                        retryCount = 0;
                        Log.d("AppOpenAdManager", "App open ad loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Clearing the flag lets the next loadAd try again; nothing here retries
                        // on its own.
                        isLoadingAd = false;
                        retryCount++;
                        Log.d("AppOpenAdManager", "App open ad failed to load: " + error.getMessage());
                    }
                });
    }

    /** Whether a loaded ad is there and not older than four hours. */
    public boolean isAdAvailable() {
        return appOpenAd != null && System.currentTimeMillis() - loadTime < AD_EXPIRY_MS;
    }

    /** Whether another show fits in this hour; a new hour starts the count again. */
    public boolean isWithinHourlyLimit() {
        long now = System.currentTimeMillis();
        // lastShowTime starts at 0, so the first call always opens a window. Example: shows at
        // minutes 0, 10 and 20 bring the count to 3, which blocks further shows until minute 60,
        // when the count resets to 0.
        if (now - lastShowTime >= HOUR_MS) {
            lastShowTime = now;
            adShowCount = 0;
        }
        return adShowCount < MAX_SHOWS_PER_HOUR;
    }

    /** The app came to the foreground: show the ad on the current activity (not the splash). */
    @Override
    public void onStart(LifecycleOwner owner) {
        if (context == null) context = application;
        // The flag is read before anything is shown, so once the ads are removed no app-open ad
        // appears.
        if (adsRemoved()) return;
        Activity current = application instanceof MyApplication
                ? ((MyApplication) application).currentActivity : null;
        // The splash shows its own ad through AppOpenAdCallback, so it is skipped here. Without a
        // current activity there is nothing to show the ad on.
        if (current == null || current instanceof SplashActivity) return;
        // run() is called directly, so this step happens synchronously within onStart.
        new ActionRunnable(12, this, current).run();
    }
}
