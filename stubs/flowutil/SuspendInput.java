// Stands in for DataStore's PreferenceDataStore$updateData$2 lambda (datastore is not served): it
// runs the caller's transform and freezes the result, so the stored value can't change later.
package flowutil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SuspendInput implements Function2 {
    public final Function2 transform;
    public final Continuation completion;
    public final int kind;

    public SuspendInput(Function2 transform, Continuation completion, int kind) {
        this.transform = transform;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object current, Object continuation) {
        Object result = this.transform.invoke(current, continuation);
        if (result instanceof Map) {
            return Collections.unmodifiableMap(new LinkedHashMap((Map) result));
        }
        return result;
    }
}
