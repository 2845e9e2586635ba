/*
 * Serializable caching supplier: the delegate is kept permanently and called on the first get
 * only. The cached value and its flag are transient, so a deserialized copy starts uncached and
 * calls the delegate again.
 */
package optional;

import java.io.Serializable;

public final class MemoizingSupplier
implements Supplier,
Serializable {
    public final Supplier delegate;
    public transient volatile boolean initialized;
    public transient Object value;
    private static final long serialVersionUID = 0L;

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Object t = this.delegate.get();
                    this.value = t;
                    this.initialized = true;
                    return t;
                }
            }
        }
        return this.value;
    }

    public MemoizingSupplier(Supplier delegate) {
        this.delegate = delegate;
    }

    public final String toString() {
        // Reading initialized before value is consistent because get writes value before it sets
        // the volatile flag.
        Object t = this.initialized ? "<supplier that returned " + this.value + ">" : this.delegate;
        String string2 = String.valueOf(t);
        return new StringBuilder(string2.length() + 19).append("Suppliers.memoize(").append(string2).append(")").toString();
    }
}
