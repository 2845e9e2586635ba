// Stands in for Guava's ImmutableList base (shaded Guava inside Play Billing, renamed; not served).
package immutable;

import com.google.android.gms.internal.play_billing.S_2;

import java.util.AbstractList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class ImmutableList extends AbstractList {

    /** Copies the elements into target from index 0 and returns how many were copied. */
    public int copyIntoArray(Object[] target) {
        // Guava's copyIntoArray(dst, offset) writes from offset and returns offset plus size; this
        // one takes no offset.
        int size = size();
        for (int i = 0; i < size; i++) {
            target[i] = get(i);
        }
        return size;
    }

    /**
     * Any index is taken as is here; Guava's listIterator(index) throws IndexOutOfBoundsException
     * unless 0 <= index <= size().
     */
    @Override
    public Itr listIterator(int index) {
        return new Itr(this, index);
    }

    /** Guava's asImmutableList(elements, length): a list over the first length elements. */
    public static ImmutableList fromArray(int length, Object[] elements) {
        return new ArrayList(elements, length);
    }

    static final class ArrayList extends ImmutableList {
        final Object[] elements;
        final int length;

        ArrayList(Object[] elements, int length) {
            this.elements = elements;
            this.length = length;
        }

        @Override
        public Object get(int index) {
            checks.IndexChecks.checkElementIndex(index, this.length);
            return this.elements[index];
        }

        @Override
        public int size() {
            return this.length;
        }
    }

    /** An index-based read-only list iterator. */
    public static final class Itr extends S_2 implements ListIterator {
        private final ImmutableList list;
        private int position;

        Itr(ImmutableList list, int position) {
            this.list = list;
            this.position = position;
        }

        @Override
        public boolean hasNext() {
            return this.position < this.list.size();
        }

        @Override
        public Object next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return this.list.get(this.position++);
        }

        @Override
        public boolean hasPrevious() {
            return this.position > 0;
        }

        @Override
        public Object previous() {
            if (!hasPrevious()) {
                throw new NoSuchElementException();
            }
            return this.list.get(--this.position);
        }

        @Override
        public int nextIndex() {
            return this.position;
        }

        @Override
        public int previousIndex() {
            return this.position - 1;
        }

        @Override
        public void set(Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void add(Object o) {
            throw new UnsupportedOperationException();
        }
    }
}
