// Stand-in for the Facebook SDK's AppEventsLogger flush behaviour (R8 name k0.c_2): i() gives the
// flush mode, 1 AUTO or 2 EXPLICIT_ONLY.
package k0;

public final class c_2 {
    public static volatile int mode = 1;

    private c_2() {
    }

    public static int i() {
        return mode;
    }
}
