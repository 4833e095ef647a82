/*
 * Moves the share of the holder's item onto the IO dispatcher and waits until ShareMediaCoroutine
 * returns.
 */
package app.media

import app.media2.ioDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class LaunchShareCoroutine(
    private val host: VideoItemViewHolder,
    private val context: android.content.Context
) {
    suspend fun invokeTyped(scope: CoroutineScope) {
        // Resolving and sharing run on ioDispatcher() rather than in the caller's context.
        withContext(ioDispatcher()) {
            // The scope passed on is the IO one.
            ShareMediaCoroutine(host, context).invokeTyped(this)
        }
    }
}
