/*
 * Implements a coroutine context as a chain that grows to the left: each node pairs one element
 * with the context on its left, which is another node or a single element. Lookup walks from the
 * node's own element toward the left end, while fold starts at the far left, so elements are
 * visited oldest first. Equality checks that both chains have the same size and that every element
 * of one chain is found in the other. Hashing is a sum of element hashes, so neither result
 * depends on element order.
 */
package coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    private val left: CoroutineContext,
    private val element: Element
) : CoroutineContext, Serializable {

    private fun containsAll(context: CombinedContext): Boolean {
        var current = context
        while (true) {
            // Contains only Element at the end of chain, so there is no need for recursive call here
            if (!containsElement(current.element)) return false
            val next = current.left
            if (next is CombinedContext) {
                current = next
            } else {
                return containsElement(next as Element)
            }
        }
    }

    private fun containsElement(element: Element): Boolean = get(element.key) == element

    private fun size(): Int {
        var cur = this
        // The count starts at 2 because every node holds its own element and at least one more to
        // its left; for example, three linked nodes ending in a plain element give 4.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override operator fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            @Suppress("UNCHECKED_CAST")
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            // When removing the key empties the left side, the lone element replaces this node
            // instead of being wrapped.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
