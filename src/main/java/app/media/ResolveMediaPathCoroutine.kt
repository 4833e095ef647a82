/*
 * Produces a content URI for the holder's media item, with the strategy chosen by platform version
 * and item type. When isAtLeastR and locationStorageType is 0, the item resolves its own URI.
 * Otherwise file items are scanned with MediaFileHelper.scanMediaFile, and on isAtLeastR content
 * items are looked up with getMediaUri. A Uri.EMPTY from either lookup is treated as "not found"
 * and replaced by a fallback URI.
 */
package app.media

import android.net.Uri
import app.media2.MediaFileHelper
import app.media.model.ContentMediaItem
import app.media.model.FileMediaItem
import kotlinx.coroutines.CoroutineScope

internal class ResolveMediaPathCoroutine(
    private val host: VideoItemViewHolder,
    private val context: android.content.Context
) {
    suspend fun invokeTyped(scope: CoroutineScope): Uri? {
        return if (MediaFileHelper.isAtLeastR() && VideoItemViewHolder.getAppSettings(host).locationStorageType == 0) {

            VideoItemViewHolder.getMediaItem(host).resolveUri()
        } else {

            val mediaItem = VideoItemViewHolder.getMediaItem(host)
            when {
                MediaFileHelper.isAtLeastR() && mediaItem is FileMediaItem -> {

                    var result: Uri? =
                        MediaFileHelper.scanMediaFile(
                            context, mediaItem.file.path
                        )

                    // An empty scan result falls back to the document file's URI, which is null
                    // when there is no document file.
                    if (result == Uri.EMPTY) {
                        result = VideoItemViewHolder.getMediaItem(host).getDocumentFile(
                            VideoItemViewHolder.getUri(host)
                        )?.uri
                    }

                    result
                }
                mediaItem is ContentMediaItem -> {
                    if (MediaFileHelper.isAtLeastR()) {
                        val uriScan =
                            MediaFileHelper.getMediaUri(context, mediaItem.resolveUri())

                        // If getMediaUri finds no match, the item's own URI is returned instead.
                        if (uriScan == Uri.EMPTY) mediaItem.resolveUri() else uriScan
                    } else {
                        mediaItem.resolveUri()
                    }
                }
                else -> {
                    // Any item that is neither a ContentMediaItem nor, on isAtLeastR, a
                    // FileMediaItem lands here. The cast throws if it is not a FileMediaItem.
                    val fileItem = mediaItem as FileMediaItem

                    val uri =
                        MediaFileHelper.scanMediaFile(
                            context, mediaItem.file.path
                        )
                    // This branch is reached for file items when isAtLeastR is false; if the scan
                    // comes back empty, the file item's own URI is used.
                    if (uri != Uri.EMPTY) uri else fileItem.resolveUri()
                }
            }
        }
    }
}
