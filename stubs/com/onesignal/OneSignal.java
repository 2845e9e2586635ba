// Stand-in for the OneSignal SDK's com.onesignal.OneSignal (not served here): there is no push
// server to register with, so it only keeps the context and app id it was started with.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private static Context appContext;
    private static String appId;

    private OneSignal() {}

    public static void initWithContext(Context context, String id) {
        appContext = context.getApplicationContext();
        appId = id;
    }
}
