/*
 * Static hook that hands the activity to ThemeHelper.applyTheme, which sets AppCompat's
 * process-wide default night mode from the saved choice.
 */
package remote;

import android.app.Activity;

import theme.ThemeHelper;

/**
 * The hook a screen calls before super.onCreate: the saved theme is in place before the first
 * layout is inflated, so applying it later does not recreate the screen.
 */
public final class ThemeApplier {

    private ThemeApplier() {
    }

    public static void apply(Activity activity) {
        ThemeHelper.applyTheme(activity);
    }
}
