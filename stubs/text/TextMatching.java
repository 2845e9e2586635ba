// Stands in for kotlin.text's CharSequence.contains(other) (text.TextMatching).
package text;

public final class TextMatching {
    private TextMatching() {}

    public static boolean matches(String text, String other) {
        return text.contains(other);
    }
}
