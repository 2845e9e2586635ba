/*
 * Resumes a suspended call: when the coroutine machinery calls invokeSuspend, the continuation
 * stores the incoming result, sets the top bit of flags, and re-enters the owner's execute with
 * itself as the continuation.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final SuspendTarget owner;
    public SuspendTarget callback;
    public Object result;
    public int flags;

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }

    public SuspendContinuation(final SuspendTarget owner, final Continuation completion) {
        super(completion);
        this.owner = owner;
    }
}
