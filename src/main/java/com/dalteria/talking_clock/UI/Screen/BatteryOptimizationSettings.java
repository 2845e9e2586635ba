/*
 * Opens the system list of battery optimizations. When nothing handles that screen, startActivity
 * throws ActivityNotFoundException to the caller.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * The battery fallback of the main screen: when the per-app "ignore battery optimizations" request
 * can't be opened, the system list of battery optimizations is opened instead. It throws when no
 * settings app takes that screen either; the callers then open the app details.
 */
public final class BatteryOptimizationSettings {

    private BatteryOptimizationSettings() {
    }

    public static void openList(Context context) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // A context that is not an activity, such as the application, has no task to add the
        // screen to. It needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
