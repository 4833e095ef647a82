/*
 * Resolves the holder's media URI on the IO dispatcher, then opens it for editing as video/mp4
 * back in the caller's context.
 */
package app.media

import android.net.Uri
import app.media2.MediaFileHelper
import app.media2.ioDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class EditVideoCoroutine(
    private val context: android.content.Context,
    private val host: VideoItemViewHolder
) {
    suspend fun invokeTyped(scope: CoroutineScope) {

        // The resolver gets the withContext scope, not the caller's, and its result becomes uri.
        val uri = withContext(ioDispatcher()) {
            ResolveMediaPathCoroutine(host, context).invokeTyped(this)
        }

        // A null or empty URI plays nothing. The lookup ran on ioDispatcher(), and playback starts
        // back in the caller's context.
        if (uri != null && uri != Uri.EMPTY) {
            MediaFileHelper.openForEdit(
                context,
                uri,
                "video/mp4"
            )
        }
    }
}
