/*
 * Sets up process-wide state once at app start: it initialises CodeWriterBase, stores a default
 * language if none is saved and applies it as the app locale, switches the boot receiver from a
 * resource flag, starts billing and mobile ads, creates one app-open ad manager, then registers
 * activity callbacks, lifecycle observers and the notification channel. The ad manager must exist
 * before the branch that clears its cached ad.
 */
package com.dalteria.talking_clock.Utils;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.bengali.BootReceiver;

import ads.AppOpenAdManager;

import app.main.ActivityCallbacks;
import app.main.AppLifecycleObserver;
import app.main.CodeWriterBase;

import billing.BillingManager;

import delegate.LocaleDelegate;

import locales.LocaleTags;

public class MyApplication extends Application {

    /**
     * Starts null and is not assigned anywhere in onCreate.
     */
    public Activity currentActivity = null;

    @Override
    public final void onCreate() {
        super.onCreate();
        CodeWriterBase.init(getApplicationContext());
        SharedPreferences prefs = getSharedPreferences("TalkingClockPrefs", MODE_PRIVATE);
        // The default is written only when the key is missing, so a language chosen later survives
        // restarts; apply() updates the in-memory values at once, so the read below already sees
        // "bn" on first launch.
        if (!prefs.contains("lang")) {
            prefs.edit().putString("lang", "bn").apply();
        }
        LocaleDelegate.setAppLocales(LocaleTags.fromTags(getSharedPreferences("TalkingClockPrefs", MODE_PRIVATE)
                .getString("lang", "bn")));

        // The resource flag sets the boot receiver's state on every launch, overriding its
        // manifest default; DONT_KILL_APP keeps the running process alive while the state changes.
        boolean bootRx = getResources().getBoolean(R.bool.boot_receiver_enabled);

        ComponentName receiver = new ComponentName(this, BootReceiver.class);
        getPackageManager().setComponentEnabledSetting(
                receiver,
                bootRx
                        ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        BillingManager.getInstance(this).connect();
        BillingManager.getInstance(this).queryOwnedPurchases();

        MobileAds.initialize(this);

        // Create the app-open ad manager once and let it observe the process lifecycle
        if (AppOpenAdManager.instance == null) {
            AppOpenAdManager adManager = new AppOpenAdManager();
            adManager.appOpenAd = null;
            adManager.isLoadingAd = false;
            adManager.isShowingAd = false;
            adManager.loadTime = 0L;
            adManager.retryCount = 0;
            adManager.lastShowTime = 0L;
            adManager.application = this;
            // Registered with the process lifecycle before being published through the static
            // instance, and the null check above limits this to one registration per process.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(adManager);
            AppOpenAdManager.instance = adManager;
            Log.d("AppOpenAdManager", "AppOpenAdManager initialized");
        }

        // Relies on the manager built above being non-null; when the check returns true only the
        // ad reference and the loading and showing flags are reset, while loadTime, retryCount and
        // lastShowTime keep their values.
        if (android.support.v4.media.session.a_2.k(this)) {
            Log.d("App", "RemoveAds=true");
            AppOpenAdManager adManager = AppOpenAdManager.instance;
            adManager.appOpenAd = null;
            adManager.isLoadingAd = false;
            adManager.isShowingAd = false;
            Log.d("AppOpenAdManager", "Ads removed: cleared cached App Open Ad");
        } else {
            Log.d("App", "RemoveAds=false");
        }

        OneSignal.initWithContext(this, "ONESIGNAL_APP_ID");
        registerActivityLifecycleCallbacks(new ActivityCallbacks(0, this));
        // Posts must use this same channel id; creating a channel whose id already exists does not
        // reset importance or other settings the user has changed.
        NotificationChannel channel = new NotificationChannel(
                "rk_soft_notify",
                "Talking Clock",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setDescription("Notifications for Talking Clock");
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        channel.enableVibration(true);
        NotificationManager man = getSystemService(NotificationManager.class);
        if (man != null) man.createNotificationChannel(channel);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver(this));
    }
}
