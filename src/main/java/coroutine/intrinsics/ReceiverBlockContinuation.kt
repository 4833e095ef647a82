package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Runs the block with its receiver on the first resume and hands the result through on the second
class ReceiverBlockContinuation<R, T>(
    completion: Continuation<T>,
    private val probeCompletion: Continuation<Any?>,
    private val block: suspend R.() -> T,
    private val receiver: R
) : Continuation<Any?> {
    override val context: CoroutineContext get() = probeCompletion.context

    // Hands each outcome, a value or a failure, to probeCompletion unless the block suspended
    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result) }
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) probeCompletion.resumeWith(outcome)
    }

    /**
     * 0 means the block has not started, 1 means it is running or suspended, and 2 means it has
     * completed.
     */
    private var label = 0

    private fun invokeSuspend(result: Result<Any?>): Any? =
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
