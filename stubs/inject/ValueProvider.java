// Stands in for javax.inject.Provider (renamed inject.ValueProvider).
package inject;

public interface ValueProvider {
    Object get();
}
