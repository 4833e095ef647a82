/*
 * Keeps a label, the last result and saved state between suspensions, and on resume re-enters
 * AudioCapture.stop with itself as the continuation.
 */
package app.audio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Resumption state for the suspending AudioCapture.stop call.
final class RecorderContinuation extends ContinuationImpl {
    int label;
    Object result;
    Object savedState;
    final AudioCapture capture;

    RecorderContinuation(AudioCapture audioCapture, Continuation continuation) {
        super(continuation);
        this.capture = audioCapture;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before stop reads it.
        this.label |= Integer.MIN_VALUE;
        return this.capture.stop(this);
    }
}
