// Stands in for kotlin's SetBuilder (internal to the stdlib), renamed app.collections.SetBuilder:
// an insertion-ordered set over a backing map; build() ends the building.
package app.collections;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SetBuilder extends AbstractSet<Object> {
    /** The backing map; its keys are the set's elements. */
    public final LinkedHashMap<Object, Boolean> backing = new LinkedHashMap<>();

    @Override
    public boolean add(Object e) {
        return backing.put(e, Boolean.TRUE) == null;
    }

    @Override
    public Iterator<Object> iterator() {
        return backing.keySet().iterator();
    }

    @Override
    public int size() {
        return backing.size();
    }

    /** Ends building: the same set, now handed on as the result. */
    public SetBuilder build() {
        // The set stays mutable; Kotlin's build() makes it read-only.
        return this;
    }
}
