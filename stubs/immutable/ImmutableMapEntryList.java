// Stands in for Guava's RegularImmutableMap.EntrySet list view (shaded Guava, renamed; not served).
package immutable;

import checks.IndexChecks;

import java.util.AbstractMap;

public final class ImmutableMapEntryList extends ImmutableList {
    private final ImmutableMapEntrySet set;

    public ImmutableMapEntryList(ImmutableMapEntrySet set) {
        this.set = set;
    }

    @Override
    public Object get(int index) {
        IndexChecks.checkElementIndex(index, this.set.count);
        // Keys always take even slots here, unlike Guava's key-offset view.
        return new AbstractMap.SimpleImmutableEntry(this.set.elements[2 * index], this.set.elements[2 * index + 1]);
    }

    @Override
    public int size() {
        return this.set.count;
    }
}
