/*
 * Key set of a map, backed by an ImmutableKeyList for order, iteration, copying and the list view,
 * while contains asks the map itself.
 */
package immutable;

import com.google.android.gms.internal.play_billing.S_2;

public final class ImmutableMapKeySet extends ImmutableSet {
    public final transient ImmutableMap map;
    public final transient ImmutableKeyList keys;

    public ImmutableMapKeySet(ImmutableMap immutableMap, ImmutableKeyList immutableKeyList) {
        this.map = immutableMap;
        this.keys = immutableKeyList;
    }

    @Override
    public final int copyIntoArray(Object[] target) {
        return this.keys.copyIntoArray(target);
    }

    @Override
    public final boolean contains(Object obj) {
        // A key counts as present only when the map returns a non-null value for it.
        return this.map.get(obj) != null;
    }

    @Override
    public final S_2 iterator() {
        return this.keys.listIterator(0);
    }

    @Override
    public final ImmutableList asList() {
        return this.keys;
    }

    @Override
    public final int size() {
        // Size comes from the map cast to RegularImmutableMap, so any other map type throws
        // ClassCastException here.
        return ((RegularImmutableMap) this.map).size;
    }
}
