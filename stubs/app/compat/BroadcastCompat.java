// Stands in for the measurement library's broadcast helper (renamed app.compat.BroadcastCompat):
// sends a broadcast with BroadcastOptions (API 34+).
package app.compat;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class BroadcastCompat {
    private BroadcastCompat() {}

    public static BroadcastOptions applyOptions(BroadcastOptions options) {
        options.setShareIdentityEnabled(false);
        return options;
    }

    public static void sendBroadcast(Context context, Intent intent, Bundle options) {
        context.sendBroadcast(intent, null, options);
    }
}
