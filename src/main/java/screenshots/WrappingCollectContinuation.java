/*
 * Holds the suspended state of app.media.UriGuardFlow.emit: the resumed result and a state label;
 * on resumption it stores the result, sets the label's high bit and calls emit again with itself.
 */
package screenshots;

public final class WrappingCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object result;
    int label;
    final app.media.UriGuardFlow owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }

    public WrappingCollectContinuation(app.media.UriGuardFlow owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }
}
