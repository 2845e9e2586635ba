// Stands in for the Facebook SDK's CrashShieldHandler (renamed guard.ExceptionGuard; also named
// app.safety.CrashShield): once enabled, an object whose work threw is disabled.
package guard;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ExceptionGuard {
    public static volatile boolean enabled;
    private static final Set<Object> disabled = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    private ExceptionGuard() {}

    public static boolean isDisabled(Object o) {
        return o != null && disabled.contains(o);
    }

    public static void handleThrowable(Object o, Throwable t) {
        if (enabled && o != null) {
            disabled.add(o);
        }
    }
}
