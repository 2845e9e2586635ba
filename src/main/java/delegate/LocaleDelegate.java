/*
 * Keeps one static app-wide locale list and pushes it into resources. setAppLocales stores the
 * list, sets the process default and applies the list to the application's resources. It registers
 * activity lifecycle callbacks once per Application, and posts a recreate to each tracked activity
 * only when the list differs from the stored one. The callbacks apply the list to every new
 * activity and keep liveActivities in step with creation and destruction.
 */
package delegate;

import android.app.Activity;
import android.app.Application;
import android.app.LocaleManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import androidx.core.os.LocaleListCompat;

import app.main.CodeWriterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-language switch (appcompat 1.3.1 has no setApplicationLocales). The chosen locales
 * become the default locales, are written into the configuration of the application and of every
 * activity as it is created (before its layout is inflated), and on API 33+ are handed to the
 * platform's LocaleManager too. Changing them recreates the live activities.
 * Needs CodeWriterBase.init (MyApplication) to have run.
 */
public final class LocaleDelegate {

    /**
     * Empty until setAppLocales is called, and while it is empty apply does nothing.
     */
    private static LocaleListCompat appLocales = LocaleListCompat.getEmptyLocaleList();
    private static final List<Activity> liveActivities = new ArrayList<>();
    private static Application registeredOn;

    private LocaleDelegate() {
    }

    public static void setAppLocales(LocaleListCompat locales) {
        // Compared before the new list is stored, so passing the same list again reapplies it
        // without recreating any activity.
        boolean changed = !locales.equals(appLocales);
        appLocales = locales;
        // An empty list is stored but returns here, leaving the default locales and every
        // configuration as they were.
        if (locales.isEmpty()) return;
        LocaleList.setDefault((LocaleList) locales.unwrap());
        Context app = CodeWriterBase.appContext;
        // Before the application context is set, only the default locales change, and registration
        // and resources wait for a later call.
        if (app == null) return;
        register(app);
        apply(app.getResources());
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleManager localeManager = app.getSystemService(LocaleManager.class);
            if (localeManager != null) localeManager.setApplicationLocales((LocaleList) locales.unwrap());
        }
        if (!changed) return;
        // Posted, so a picker that set the language finishes its own step first.
        for (Activity activity : new ArrayList<>(liveActivities)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!activity.isFinishing() && !activity.isDestroyed()) activity.recreate();
            });
        }
    }

    /** Writes the app locales into these resources' configuration. */
    public static void apply(Resources res) {
        if (appLocales.isEmpty()) return;
        Configuration config = new Configuration(res.getConfiguration());
        // Skips updateConfiguration when the resources already carry these locales.
        if (config.getLocales().equals(appLocales.unwrap())) return;
        config.setLocales((LocaleList) appLocales.unwrap());
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static void register(Context app) {
        // Registration happens once per Application instance, and a new instance clears the
        // activities tracked under the previous one.
        if (app == registeredOn || !(app instanceof Application)) return;
        registeredOn = (Application) app;
        liveActivities.clear();
        registeredOn.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Called from the activity's super.onCreate, before its setContentView.
                apply(activity.getResources());
                liveActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                liveActivities.remove(activity);
            }
        });
    }
}
