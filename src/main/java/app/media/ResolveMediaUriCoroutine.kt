/*
 * Chooses the URI that TrimVideoCoroutine opens. With isAtLeastR and locationStorageType 0, it is
 * the item's own resolveUri(). In every other case it is the URI of the document file obtained
 * from the holder's URI, or null when there is no such file.
 */
package app.media

import android.net.Uri
import app.media2.MediaFileHelper
import kotlinx.coroutines.CoroutineScope

internal class ResolveMediaUriCoroutine(
    private val host: VideoItemViewHolder
) {
    suspend fun invokeTyped(scope: CoroutineScope): Uri? {
        return if (MediaFileHelper.isAtLeastR()) {
            if (VideoItemViewHolder.getAppSettings(host).locationStorageType == 0) {
                VideoItemViewHolder.getMediaItem(host).resolveUri()
            } else {
                VideoItemViewHolder.getMediaItem(host)
                    .getDocumentFile(VideoItemViewHolder.getUri(host))?.uri
            }
        } else {

            VideoItemViewHolder.getMediaItem(host)
                .getDocumentFile(VideoItemViewHolder.getUri(host))?.uri
        }
    }
}
