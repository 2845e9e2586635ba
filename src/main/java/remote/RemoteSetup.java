package remote;

import android.app.Activity;

/** SettingsActivity's pre-super hook: the same as {@link ThemeApplier#apply}. */
public final class RemoteSetup {

    private RemoteSetup() {
    }

    public static void attach(Activity activity) {
        ThemeApplier.apply(activity);
    }
}
