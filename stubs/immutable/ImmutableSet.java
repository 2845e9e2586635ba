// Stands in for Guava's ImmutableSet base (shaded Guava inside Play Billing, renamed; not served).
package immutable;

import com.google.android.gms.internal.play_billing.S_2;

import hashing.Hashes;

import java.util.AbstractSet;
import java.util.Arrays;

public abstract class ImmutableSet extends AbstractSet {
    private transient ImmutableList asList;

    @Override
    public abstract S_2 iterator();

    /** Copies the elements into target from index 0 and returns how many were copied. */
    public abstract int copyIntoArray(Object[] target);

    public ImmutableList asList() {
        ImmutableList result = this.asList;
        if (result == null) {
            result = createAsList();
            this.asList = result;
        }
        return result;
    }

    public ImmutableList createAsList() {
        Object[] elements = toArray();
        return ImmutableList.fromArray(elements.length, elements);
    }

    public Object[] internalArray() {
        return null;
    }

    public int internalArrayLength() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayOffset() {
        throw new UnsupportedOperationException();
    }

    /** Guava's ImmutableSet.of/construct: drops duplicates, keeps first-seen order, rejects null. */
    public static ImmutableSet of(Object... input) {
        Object[] elements = new Object[input.length];
        int tableSize = 2;
        while (tableSize * 0.7 < input.length) {
            tableSize <<= 1;
        }
        Object[] table = new Object[tableSize];
        int mask = tableSize - 1;
        int size = 0;
        int hash = 0;
        for (Object element : input) {
            if (element == null) {
                // The message index counts the distinct elements kept so far, so of("a", "a",
                // null) says index 1, where Guava's construct gives the input position, 2.
                throw new NullPointerException("at index " + size);
            }
            for (int probe = Hashes.mixHash(element.hashCode()); ; probe++) {
                int slot = probe & mask;
                if (table[slot] == null) {
                    table[slot] = element;
                    elements[size++] = element;
                    hash += element.hashCode();
                    break;
                }
                if (table[slot].equals(element)) {
                    break;
                }
            }
        }
        if (size == 0) {
            return RegularImmutableSet.EMPTY_SET;
        }
        if (size == 1) {
            return new SingletonImmutableSet(elements[0]);
        }
        return new RegularImmutableSet(hash, mask, size, Arrays.copyOf(elements, size), table);
    }
}
