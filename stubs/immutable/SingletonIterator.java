// Stands in for Guava's Iterators.singletonIterator (shaded Guava, renamed; not served).
package immutable;

import com.google.android.gms.internal.play_billing.S_2;

import java.util.NoSuchElementException;

public final class SingletonIterator extends S_2 {
    private final Object value;
    private boolean done;

    public SingletonIterator(Object value) {
        this.value = value;
    }

    @Override
    public boolean hasNext() {
        return !this.done;
    }

    @Override
    public Object next() {
        if (this.done) {
            throw new NoSuchElementException();
        }
        this.done = true;
        return this.value;
    }
}
