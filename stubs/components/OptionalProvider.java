// Stand-in for Firebase components' OptionalProvider (renamed components.OptionalProvider): the
// waiting handler and the delegate, which is the empty provider until set.
package components;

import inject.ValueSupplier;

public class OptionalProvider implements ValueSupplier {
    public static final ValueSupplier EMPTY_PROVIDER = () -> null;

    public DeferredHandler handler;
    public volatile ValueSupplier delegate = EMPTY_PROVIDER;

    public OptionalProvider(DeferredHandler handler) {
        this.handler = handler != null ? handler : p -> { };
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
