/*
 * Static three-part string joiner that delegates to ClockAngles.join, so both give the same result
 * for the same arguments.
 */
package com.dalteria.talking_clock.WallpaperServices;

/**
 * String outline shared with ClockAngles.join.
 */
public final class Strings {

    private Strings() {
    }

    /** a + separator + b. */
    public static String concat(String a, String separator, String b) {
        return ClockAngles.join(a, separator, b);
    }
}
