/*
 * Set view of a map's entries whose size is the stored count, while iteration and array copying go
 * through an ImmutableMapEntryList built on this set.
 */
package immutable;

import com.google.android.gms.internal.play_billing.S_2;

import java.util.Map;

public final class ImmutableMapEntrySet extends ImmutableSet {
    public final transient Object[] elements;
    public final transient int count;
    public final transient ImmutableMap map;

    public ImmutableMapEntrySet(ImmutableMap immutableMap, Object[] elements, int count) {
        this.map = immutableMap;
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final int copyIntoArray(Object[] target) {
        return asList().copyIntoArray(target);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Membership is decided by looking the key up in the backing map, so an entry matches
            // only when its value equals the mapped value, and an entry with a null value never
            // matches.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final S_2 iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableList createAsList() {
        return new ImmutableMapEntryList(this);
    }

    @Override
    public final int size() {
        return this.count;
    }
}
