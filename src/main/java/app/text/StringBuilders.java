/*
 * Builds prefix, number and suffix into a new builder. For example, withNumber(5, "a", "b") yields
 * "a5b", which the caller can keep extending.
 */
package app.text;

/**
 * Shared string building: prefix, the number, then suffix, in a builder the caller goes on
 * appending to.
 */
public final class StringBuilders {
    private StringBuilders() {}

    public static StringBuilder withNumber(int number, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(number);
        builder.append(suffix);
        return builder;
    }
}
