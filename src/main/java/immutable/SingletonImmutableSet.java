/*
 * Set of exactly one non-null element, answering size, contains, hashing, copying and iteration
 * directly from that element without any array.
 */
package immutable;

import com.google.android.gms.internal.play_billing.S_2;

public final class SingletonImmutableSet extends ImmutableSet {
    public final transient Object element;

    public SingletonImmutableSet(Object obj) {
        // getClass throws NullPointerException for a null element, so null is rejected at
        // construction.
        obj.getClass();
        this.element = obj;
    }

    @Override
    public final int copyIntoArray(Object[] target) {
        // The target must have at least one slot.
        target[0] = this.element;
        return 1;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    @Override
    public final S_2 iterator() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final int hashCode() {
        // Matches the Set contract, where the hash of a set is the sum of its elements' hashes.
        return this.element.hashCode();
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        String obj = this.element.toString();
        // Capacity is the text length plus two brackets; element text "ab" gives "[ab]".
        StringBuilder sb = new StringBuilder(String.valueOf(obj).length() + 2);
        sb.append('[');
        sb.append(obj);
        sb.append(']');
        return sb.toString();
    }
}
