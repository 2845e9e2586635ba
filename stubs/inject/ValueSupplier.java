// Stands in for the Firebase components' Provider interface (renamed inject.ValueSupplier).
package inject;

public interface ValueSupplier {
    Object get();
}
