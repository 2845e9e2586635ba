// Stands in for the Facebook SDK's anonymous app-device id: made once, kept in its preferences.
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public final class DeviceIdProvider {
    private DeviceIdProvider() {}

    public static synchronized String getAnonymousId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
        String id = prefs.getString("anonymousAppDeviceGUID", null);
        if (id == null) {
            id = "XZ" + UUID.randomUUID();
            prefs.edit().putString("anonymousAppDeviceGUID", id).apply();
        }
        return id;
    }
}
