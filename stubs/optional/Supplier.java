// Stands in for Guava's com.google.common.base.Supplier as R8 renamed it (shaded Guava, not served).
package optional;

public interface Supplier {
    Object get();
}
