/*
 * Immutable set that keeps its elements twice: in an array read by iteration, copying and the list
 * view, and in an open-addressed hash table probed by contains. Table slots are chosen by masking
 * the mixed hash code with mask. The hash code is fixed at construction instead of being
 * recomputed. EMPTY_SET has empty arrays, so contains returns false before any probing.
 */
package immutable;

import com.google.android.gms.internal.play_billing.S_2;

import hashing.Hashes;

public final class RegularImmutableSet extends ImmutableSet {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final RegularImmutableSet EMPTY_SET = new RegularImmutableSet(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);
    public final transient Object[] elements;
    public final transient int hash;
    public final transient Object[] hashTable;
    public final transient int mask;
    public final transient int size;

    public RegularImmutableSet(int hash, int mask, int size, Object[] elements, Object[] hashTable) {
        this.elements = elements;
        this.hash = hash;
        this.hashTable = hashTable;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(Object[] target) {
        Object[] source = this.elements;
        int count = this.size;
        // Copies only the first size slots, so the elements array may be longer than the set.
        System.arraycopy(source, 0, target, 0, count);
        return count;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj == null) {
            return false;
        }
        Object[] table = this.hashTable;
        if (table.length == 0) {
            return false;
        }
        // Linear probing over the open-addressed hash table.
        int probe = Hashes.mixHash(obj.hashCode());
        while (true) {
            int slot = this.mask & probe;
            Object candidate = table[slot];
            // An empty slot ends the search, and the loop stops only on a null slot or a match, so
            // the table must keep at least one null slot.
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(obj)) {
                return true;
            }
            // Moves to the next slot, and masking on the next pass wraps past the end; with mask
            // 7, slot 7 leads to 8, which masks to 0.
            probe = slot + 1;
        }
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayLength() {
        return this.size;
    }

    @Override
    public final int internalArrayOffset() {
        return 0;
    }

    @Override
    public final S_2 iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final ImmutableList createAsList() {
        Object[] source = this.elements;
        // The list view covers only the first size elements of the array.
        return ImmutableList.fromArray(this.size, source);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
