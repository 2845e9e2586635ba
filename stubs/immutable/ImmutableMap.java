// Stands in for Guava's ImmutableMap base (shaded Guava inside Play Billing, renamed; not served).
package immutable;

import java.util.AbstractMap;

public abstract class ImmutableMap extends AbstractMap {
    @Override
    public abstract Object get(Object key);
}
