/*
 * Converts the saved tag string with LocaleListCompat.forLanguageTags. For example, "bn,en" gives
 * a two-locale list.
 */
package locales;

import androidx.core.os.LocaleListCompat;

/** Turns the saved "lang" value (comma-separated language tags, e.g. "bn") into a locale list. */
public final class LocaleTags {

    private LocaleTags() {
    }

    public static LocaleListCompat fromTags(String tags) {
        return LocaleListCompat.forLanguageTags(tags);
    }
}
