/*
 * Read-only list of length entries taken from every second slot of a shared array, beginning at
 * offset; with offset 0 index 2 reads slot 4, and with offset 1 it reads slot 5.
 */
package immutable;

import checks.IndexChecks;

import java.util.Objects;

public final class ImmutableKeyList extends ImmutableList {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public ImmutableKeyList(int offset, int length, Object[] elements) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        // Checked against length, not the array size, so an index past the last entry fails before
        // the array is read.
        IndexChecks.checkElementIndex(index, this.length);
        // Keys and values alternate in the backing array.
        Object obj = this.elements[(index * 2) + this.offset];
        // A null slot throws rather than being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
