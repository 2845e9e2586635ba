package j2;

import android.app.Activity;

import remote.ThemeApplier;

/** The pre-super theme hook of SplashActivity and WallpaperActivity: {@link ThemeApplier#apply}. */
public final class f_2 {

    private f_2() {
    }

    public static void a(Activity activity) {
        ThemeApplier.apply(activity);
    }
}
