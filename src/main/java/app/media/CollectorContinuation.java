/*
 * Resume state for a suspended UriGuardFlow.emit call: it keeps the resumed value and label, and
 * on resumption calls emit again with itself as the continuation.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectorContinuation extends ContinuationImpl {
    Object result;
    int label;
    final UriGuardFlow owner;

    public CollectorContinuation(UriGuardFlow owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label and leaves the low bits as they were.
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
