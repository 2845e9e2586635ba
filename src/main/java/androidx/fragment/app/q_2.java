package androidx.fragment.app;

/**
 * Math outlines the analog clock view draws its hands with. The length arguments of g and v are
 * not used: the caller scales their result itself, or through h.
 */
public final class q_2 {

    private q_2() {
    }

    /** X part of a hand at this angle (radians): cos. */
    public static double g(double angle, float length) {
        return Math.cos(angle);
    }

    /** Y part of a hand at this angle (radians): sin. */
    public static double v(double angle, float length) {
        return Math.sin(angle);
    }

    /** End coordinate of a hand: centre + length * part. The first argument is not used. */
    public static double h(float unused, float length, double part, float centre) {
        return centre + length * part;
    }
}
