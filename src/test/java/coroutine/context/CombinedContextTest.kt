/*
 * Exercises CombinedContext, the polymorphic key helpers and ReceiverBlockContinuation against
 * kotlinx.coroutines elements. The shared fixture nests name and Dispatchers.Unconfined inside a
 * second node with NonCancellable, so lookups, removals and fold all walk two levels, and fold
 * reports the elements left to right in that nesting.
 */
package coroutine.context

import coroutine.intrinsics.ReceiverBlockContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CombinedContextTest {
    private val name = CoroutineName("a")
    private val context = CombinedContext(CombinedContext(name, Dispatchers.Unconfined), NonCancellable)

    @Test
    fun getPlusMinusKeyAndFold() {
        assertSame(name, context[CoroutineName])
        assertEquals("b", (context + CoroutineName("b"))[CoroutineName]?.name)
        // Removing the middle element rebuilds a node of the other two, equal to a fresh
        // CombinedContext of them.
        assertEquals(CombinedContext(name, NonCancellable), context.minusKey(ContinuationInterceptor))
        // A key that is absent gives back the very same instance.
        assertSame(context, context.minusKey(CoroutineExceptionHandler))
        // Once one element remains, the element itself is returned, not a one-element node.
        assertSame(name, context.minusKey(ContinuationInterceptor).minusKey(NonCancellable.key))
        assertEquals(listOf(name, Dispatchers.Unconfined, NonCancellable), context.fold(listOf<Any>()) { acc, e -> acc + e })
        val reordered = CombinedContext(CombinedContext(Dispatchers.Unconfined, NonCancellable), name)
        // Equality ignores nesting and order, and the hash code agrees, as equal objects require.
        assertTrue(reordered == context && reordered.hashCode() == context.hashCode())
    }

    @Test
    fun polymorphicKeysMatchOnlyTheElementsTheyCover() {
        val plain = object : ContinuationInterceptor {
            // Keyed by ContinuationInterceptor itself, so it is an interceptor but not a
            // CoroutineDispatcher.
            override val key get() = ContinuationInterceptor
            override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
        }
        assertSame(Dispatchers.Unconfined, Dispatchers.Unconfined.getPolymorphicElement(CoroutineDispatcher))
        // The CoroutineDispatcher key covers only dispatchers, so the plain interceptor fails to
        // match it, while its own base key matches.
        assertNull(plain.getPolymorphicElement(CoroutineDispatcher))
        assertSame(plain, plain.getPolymorphicElement(ContinuationInterceptor))
        // Removing the only element by a covering key leaves EmptyCoroutineContext; a key that
        // does not cover the element leaves it untouched.
        assertSame(EmptyCoroutineContext, Dispatchers.Unconfined.minusPolymorphicKey(CoroutineDispatcher))
        assertSame(plain, plain.minusPolymorphicKey(CoroutineDispatcher))
    }

    @Test
    fun receiverBlockRunsOnFirstResumeAndPassesTheResultOn() {
        val results = mutableListOf<Result<Any?>>()
        val probe = Continuation<Any?>(EmptyCoroutineContext) { results += it }
        var suspended: Continuation<Int>? = null
        // On "abc" the block adds length 3 to the value it is later resumed with.
        val block: suspend String.() -> Int = { length + suspendCoroutine<Int> { suspended = it } }
        // probe fills both continuation arguments, so every outcome lands in results.
        val continuation = ReceiverBlockContinuation(probe, probe, block, "abc")
        // Starts the block, which suspends at once, so nothing has been reported yet.
        continuation.resume(Unit)
        assertTrue(results.isEmpty())
        suspended!!.resume(4)
        // 3 + 4 = 7 is passed on as the result.
        assertEquals(Result.success<Any?>(7), results.single())
        // A further resume finds the coroutine completed; a failed first resume never runs the block.
        continuation.resume(Unit)
        assertTrue(results[1].exceptionOrNull() is IllegalStateException)
        ReceiverBlockContinuation(probe, probe, block, "abc").resumeWith(Result.failure(Exception("x")))
        // The failure is passed on unchanged, and the block never runs.
        assertEquals("x", results[2].exceptionOrNull()?.message)
    }
}
