// Stands in for androidx.datastore.core.DataStore (datastore is not served).
package store;

import flows.DataFlow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface ValueStore {
    DataFlow getData();

    /** Applies transform to the current value and stores its result (suspending in Kotlin). */
    Object updateData(Function2 transform, Continuation continuation);
}
