// Stands in for Guava's RegularImmutableMap (shaded Guava inside Play Billing, renamed; not served):
// keys and values alternate in one array.
package immutable;

import java.util.Set;

public final class RegularImmutableMap extends ImmutableMap {
    public final transient Object[] alternatingKeysAndValues;
    public final transient int size;

    public RegularImmutableMap(Object[] alternatingKeysAndValues, int size) {
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.size = size;
    }

    @Override
    public Object get(Object key) {
        if (key == null) {
            return null;
        }
        // Scans the keys one by one, unlike Guava, which finds them through a hash table.
        for (int i = 0; i < this.size; i++) {
            if (key.equals(this.alternatingKeysAndValues[2 * i])) {
                return this.alternatingKeysAndValues[2 * i + 1];
            }
        }
        return null;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Set entrySet() {
        return new ImmutableMapEntrySet(this, this.alternatingKeysAndValues, this.size);
    }

    @Override
    public Set keySet() {
        return new ImmutableMapKeySet(this, new ImmutableKeyList(0, this.size, this.alternatingKeysAndValues));
    }
}
