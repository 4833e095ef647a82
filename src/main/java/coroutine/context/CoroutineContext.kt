/*
 * Lets a ContinuationInterceptor answer lookup and removal by its own key or by a polymorphic key
 * that covers it. A polymorphic key matches only if the interceptor's key is that key or one of
 * its sub keys and tryCast accepts the interceptor. Any other key matches only when it is
 * ContinuationInterceptor itself.
 */
package coroutine.context

import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Matches the interceptor either by its own key or by a polymorphic key that covers it
@OptIn(ExperimentalStdlibApi::class)
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
fun <E : CoroutineContext.Element> ContinuationInterceptor.getPolymorphicElement(key: CoroutineContext.Key<E>): E? {
    if (key is AbstractCoroutineContextKey<*, *>) {
        return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
    }
    return if (ContinuationInterceptor === key) this as E else null
}

@OptIn(ExperimentalStdlibApi::class)
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun ContinuationInterceptor.minusPolymorphicKey(key: CoroutineContext.Key<*>): CoroutineContext {
    if (key is AbstractCoroutineContextKey<*, *>) {
        // On a match the interceptor is removed, leaving EmptyCoroutineContext; otherwise the
        // interceptor is returned unchanged.
        return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
    }
    return if (ContinuationInterceptor === key) EmptyCoroutineContext else this
}
