// Stand-in for Firebase components' LazySet (R8 name k3.m): providers a wait until the set b is
// built.
package k3;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import w3.c_2;

public class m {
    public final Set<c_2> a = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
    public volatile Set<Object> b;

    /** Builds the set from the queued providers. */
    public synchronized Set<Object> get() {
        if (b == null) {
            b = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
            for (c_2 p : a) b.add(p.get());
            a.clear();
        }
        return Collections.unmodifiableSet(new HashSet<>(b));
    }
}
