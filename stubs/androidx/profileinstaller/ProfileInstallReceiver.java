// Stands in for androidx.profileinstaller's ProfileInstallReceiver (not served here); the
// lambda group sets its result code through BroadcastReceiver.setResultCode.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {
    /**
     * This is empty, unlike androidx, which handles profile actions.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
