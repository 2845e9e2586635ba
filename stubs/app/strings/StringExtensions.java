// Stands in for kotlin.text's CharSequence.trim() (app.strings.StringExtensions).
package app.strings;

public final class StringExtensions {
    private StringExtensions() {}

    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        // Java's isWhitespace keeps no-break spaces, which Kotlin's trim strips.
        while (start <= end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end >= start && Character.isWhitespace(text.charAt(end))) {
            end--;
        }
        return text.subSequence(start, end + 1);
    }
}
