// Stands in for play-services-measurement's AppMeasurementReceiver (not served here).
package com.google.android.gms.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Each broadcast is ignored here, where the real receiver passes it on for processing.
 */
public class AppMeasurementReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
