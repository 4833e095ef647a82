/*
 * Resolves the holder's current media item to a URI and shares it as a video.
 */
package app.media

import android.net.Uri
import app.media2.MediaFileHelper
import kotlinx.coroutines.CoroutineScope

internal class ShareMediaCoroutine(
    private val host: VideoItemViewHolder,
    private val context: android.content.Context
) {
    suspend fun invokeTyped(scope: CoroutineScope) {
        // The URI comes from the item's own resolveUri, so it is a file, document or MediaStore
        // URI according to the item type.
        val uri = VideoItemViewHolder.getMediaItem(host).resolveUri()
        // An empty URI is skipped, so shareMedia only ever receives a non-empty one.
        if (uri != Uri.EMPTY) {
            MediaFileHelper.shareMedia(context, uri, "video/*")
        }
    }
}
