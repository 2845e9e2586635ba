/*
 * Stateless static helpers: three string joiners and the geometry for a hand on a round clock
 * face. A hand's end point takes three steps. handAngle turns a reading into radians, handXPart or
 * handYPart takes its cosine or sine, and handEnd scales that by the length and adds the centre.
 */
package com.dalteria.talking_clock.WallpaperServices;

/**
 * Small helpers shared by the clock views and the announcer.
 */
public final class ClockAngles {

    private ClockAngles() {
    }

    /** a + b. */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** A builder holding prefix + n + suffix, e.g. ("in ", "h ", 3) gives "in 3h ". */
    public static StringBuilder newBuilder(String prefix, String suffix, long n) {
        return new StringBuilder(prefix).append(n).append(suffix);
    }

    /** a + separator + b. */
    public static String join(String a, String separator, String b) {
        return a + separator + b;
    }

    /**
     * Hand angle in radians for cos/sin: value / units of a full turn, less offset degrees. With
     * (h, 12, 360, 90) 3 o'clock gives 0 and 12 o'clock -pi/2, which points up on screen.
     */
    public static double handAngle(float value, float units, float full, float offset) {
        // Example: value 3 with (12, 360, 90) gives 3/12*360 - 90 = 0 degrees. Value 6 gives 90
        // degrees, which is pi/2. Its sine of 1 points down, because screen y grows downward.
        return Math.toRadians(value / units * full - offset);
    }

    /** X part of a hand at this angle (radians): cos. The length is applied by the caller. */
    public static double handXPart(double angle, float length) {
        return Math.cos(angle);
    }

    /** Y part of a hand at this angle (radians): sin. The length is applied by the caller. */
    public static double handYPart(double angle, float length) {
        return Math.sin(angle);
    }

    /** End coordinate of a hand: centre + length * part. The first argument is not used. */
    public static double handEnd(float unused, float length, double part, float centre) {
        return centre + length * part;
    }
}
