// Stands in for kotlinx.coroutines.flow.Flow (kotlinx-coroutines is not served): the flow a
// DataStore hands out for reading.
package flows;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface DataFlow {
    /** Delivers each value to the collector; a suspending call in Kotlin terms. */
    Object collect(Function2 collector, Continuation completion);
}
