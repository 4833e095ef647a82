package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

// Runs the block with its receiver on the first resume and hands the result through on the second
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class ReceiverBlockContinuation<R, T>(
    completion: Continuation<T>,
    probeCompletion: Continuation<Any?>,
    private val block: suspend R.() -> T,
    private val receiver: R
) : RestrictedContinuationImpl(probeCompletion) {
    /**
     * 0 means the block has not started, 1 means it is running or suspended, and 2 means it has
     * completed.
     */
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failed first resume throws here before the block ever runs.
                result.getOrThrow()
                @Suppress("UNCHECKED_CAST")
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                // The second resume passes the block's result through or rethrows its failure.
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
