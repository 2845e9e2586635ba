// Stands in for the Facebook SDK's CrashShieldHandler under its obfuscated name I1.a_2:
// b(o) = isObjectCrashing, a(o, t) = handleThrowable. Same state as guard.ExceptionGuard.
package I1;

import guard.ExceptionGuard;

public final class a_2 {
    private a_2() {}

    public static boolean b(Object o) {
        return ExceptionGuard.isDisabled(o);
    }

    public static void a(Object o, Throwable t) {
        ExceptionGuard.handleThrowable(o, t);
    }
}
