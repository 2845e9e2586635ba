// Stand-in for Firebase components' Deferred.DeferredHandler (renamed components.DeferredHandler).
package components;

import inject.ValueSupplier;

public interface DeferredHandler {
    void handle(ValueSupplier provider);
}
