/*
 * Wraps another ValueStore: getData returns the delegate's flow unchanged, while updateData wraps
 * each transform in a SuspendInput before passing it and the continuation to the delegate.
 */
package flowutil;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import flows.DataFlow;

import store.ValueStore;

public final class DelegatingFlow implements ValueStore {
    public final ValueStore delegate;

    public DelegatingFlow(ValueStore valueStore) {
        this.delegate = valueStore;
    }

    @Override
    public final Object updateData(Function2 transform, Continuation continuation) {
        return this.delegate.updateData(new SuspendInput(transform, null, 0), continuation);
    }

    @Override
    public final DataFlow getData() {
        return this.delegate.getData();
    }
}
