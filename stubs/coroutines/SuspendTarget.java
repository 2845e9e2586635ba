// Stands in for the (unidentified) library class whose suspend method execute(arg) owns
// SuspendContinuation; a resume re-enters execute with the continuation.
package coroutines;

import kotlin.coroutines.Continuation;

public interface SuspendTarget {
    Object execute(Object arg, Continuation continuation);
}
