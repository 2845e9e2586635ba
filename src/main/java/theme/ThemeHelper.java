/*
 * Reads the saved theme through CodeWriterBase.getPrefs and sets AppCompat's default night mode,
 * which holds for every activity in the process.
 */
package theme;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import app.main.CodeWriterBase;

/**
 * Applies the theme chosen in settings (TalkingClockPrefs "app_theme": light, dark or system,
 * default dark) to the whole app as AppCompat's default night mode; the app theme is DayNight.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    public static void applyTheme(Activity activity) {
        SharedPreferences prefs = (SharedPreferences) CodeWriterBase.getPrefs().target;
        AppCompatDelegate.setDefaultNightMode(nightMode(prefs.getString("app_theme", "dark")));
    }

    /** "light" and "dark" force the mode; anything else follows the system. */
    public static int nightMode(String theme) {
        // Example: "system" or null gives MODE_NIGHT_FOLLOW_SYSTEM. The comparisons are
        // case-sensitive, so "Dark" also follows the system.
        if ("light".equals(theme)) return AppCompatDelegate.MODE_NIGHT_NO;
        if ("dark".equals(theme)) return AppCompatDelegate.MODE_NIGHT_YES;
        return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    }
}
