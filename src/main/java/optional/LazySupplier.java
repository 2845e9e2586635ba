/*
 * Wraps a delegate Supplier, calls it on the first get and caches the result for later calls.
 * Double-checked locking on this object makes one thread do the call; the volatile initialized
 * flag, written after value, lets later readers skip the lock and still see the value. If the
 * delegate throws, nothing is cached and a later get tries again. Once the value is cached, the
 * delegate is dropped and toString shows the value instead.
 */
package optional;

import java.util.Objects;

public final class LazySupplier
implements Supplier {
    public volatile Supplier delegate;
    public volatile boolean initialized;
    public Object value;

    public LazySupplier(Supplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Supplier supplier = this.delegate;
                    Objects.requireNonNull(supplier);
                    Object t = supplier.get();
                    this.value = t;
                    this.initialized = true;
                    // Dropping the delegate lets it be collected; toString also takes its absence
                    // to mean the value is cached.
                    this.delegate = null;
                    return t;
                }
            }
        }
        return this.value;
    }

    public final String toString() {
        Object described = this.delegate;
        if (described == null) {
            String string = String.valueOf(this.value);
            // 25 is the length of "<supplier that returned " plus ">".
            described = new StringBuilder(string.length() + 25).append("<supplier that returned ").append(string).append(">").toString();
        }
        String string = String.valueOf(described);
        return new StringBuilder(string.length() + 19).append("Suppliers.memoize(").append(string).append(")").toString();
    }
}
