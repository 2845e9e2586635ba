// Stands in for the Facebook SDK's CrashShieldHandler under the name app.safety.CrashShield; same
// state as guard.ExceptionGuard.
package app.safety;

import guard.ExceptionGuard;

public final class CrashShield {
    private CrashShield() {}

    public static boolean isDisabled(Object o) {
        return ExceptionGuard.isDisabled(o);
    }

    public static void handleThrowable(Object o, Throwable t) {
        ExceptionGuard.handleThrowable(o, t);
    }
}
