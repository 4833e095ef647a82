/*
 * Resume state for a suspended CollectorWrapper.emit call, with an extra savedValue slot;
 * invokeSuspend records the resumed value and calls emit again with itself as the continuation.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectorWrapContinuation extends ContinuationImpl {
    Object savedValue;
    Object result;
    int label;
    final CollectorWrapper owner;

    public CollectorWrapContinuation(CollectorWrapper owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label and leaves the low bits as they were before emit is
        // re-entered.
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
