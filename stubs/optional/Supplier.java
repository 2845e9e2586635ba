// Stands in for Guava's com.google.common.base.Supplier (shaded Guava, not served).
package optional;

public interface Supplier {
    Object get();
}
