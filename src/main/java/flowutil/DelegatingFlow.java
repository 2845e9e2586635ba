package flowutil;

import app.callback.BinaryFunction;

import coroutines.ContinuationHandle;

import flows.DataFlow;

import store.ValueStore;

public final class DelegatingFlow implements ValueStore {
    public final ValueStore delegate;

    public DelegatingFlow(ValueStore valueStore) {
        this.delegate = valueStore;
    }

    @Override
    public final Object updateData(BinaryFunction transform, ContinuationHandle continuation) {
        // The transform is wrapped in a SuspendInput before reaching the delegate, while reads
        // pass straight through.
        return this.delegate.updateData(new SuspendInput(transform, null, 0), continuation);
    }

    @Override
    public final DataFlow getData() {
        return this.delegate.getData();
    }
}
