package app.media

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class LaunchViewerCoroutine(
    private val host: VideoItemViewHolder,
    private val context: android.content.Context
) {
    suspend fun invokeTyped(scope: CoroutineScope) {
        // Resolving and sharing run on Dispatchers.IO rather than in the caller's context.
        withContext(Dispatchers.IO) {
            ViewMediaCoroutine(host, context).invokeTyped(this)
        }
    }
}
