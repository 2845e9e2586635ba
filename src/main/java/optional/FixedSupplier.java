/*
 * Supplier that returns the one object given at construction on every get. Equality and hash code
 * follow that object, and toString wraps its text as Suppliers.ofInstance(...).
 */
package optional;

import java.io.Serializable;
import java.util.Arrays;

public final class FixedSupplier
implements Supplier,
Serializable {
    public final Object instance;
    private static final long serialVersionUID = 0L;

    @Override
    public final int hashCode() {
        // Hashing through a one-element array gives a null instance a defined hash instead of
        // throwing; for example, null hashes to 31.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof FixedSupplier) {
            Object t = ((FixedSupplier)object).instance;
            // The identity check covers two null instances. A null instance never equals a
            // non-null one.
            return this.instance == t || (this.instance != null && this.instance.equals(t));
        }
        return false;
    }

    @Override
    public final Object get() {
        return this.instance;
    }

    public FixedSupplier(Object t) {
        this.instance = t;
    }

    public final String toString() {
        String string = String.valueOf(this.instance);
        // 22 presizes the builder for the 21 characters of "Suppliers.ofInstance(" plus the
        // closing parenthesis.
        return new StringBuilder(string.length() + 22).append("Suppliers.ofInstance(").append(string).append(")").toString();
    }
}
