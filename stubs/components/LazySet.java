// Stand-in for Firebase components' LazySet (renamed components.LazySet): providers wait until the
// actual set is built.
package components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import inject.ValueSupplier;

public class LazySet {
    public final Set<ValueSupplier> providers = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
    public volatile Set<Object> actualSet;

    /** Builds the set from the queued providers. */
    public synchronized Set<Object> get() {
        if (actualSet == null) {
            actualSet = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
            for (ValueSupplier p : providers) actualSet.add(p.get());
            providers.clear();
        }
        // Returns a copy; Firebase's LazySet returns an unmodifiable view of the live set.
        return Collections.unmodifiableSet(new HashSet<>(actualSet));
    }
}
