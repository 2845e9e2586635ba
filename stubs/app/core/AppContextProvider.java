// Stands in for the Facebook SDK's FacebookSdk.getApplicationContext (app.core.AppContextProvider).
package app.core;

import android.content.Context;
import sdk.SdkState;

public final class AppContextProvider {
    private AppContextProvider() {}

    public static Context getContext() {
        return SdkState.context();
    }
}
