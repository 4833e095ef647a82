/*
 * Reads the new name from the text field and makes it end in ".mp4". It then sends the rename to a
 * handler chosen by the item's type: file items go to RenameFileCoroutine and content items to
 * RenameDocumentCoroutine, both on the IO dispatcher. Any other item goes to host.renameVideo.
 * After a file or content rename succeeds, the adapter is told to rebind this holder's row so the
 * new name shows.
 */
package app.media

import app.media2.ioDispatcher
import app.media.model.ContentMediaItem
import app.media.model.FileMediaItem
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class RenameInputCoroutine(
    private val input: TextInputEditText,
    private val host: VideoItemViewHolder,
    private val context: android.content.Context,
    private val helper: MediaMenuClickListener
) {
    suspend fun invokeTyped(scope: CoroutineScope) {
        var newFileName = input.text.toString()
        // Empty or whitespace-only input does nothing.
        if (newFileName.isNotEmpty() && !newFileName.isBlank()) {
            // The check is case-sensitive: "clip" becomes "clip.mp4" and "clip.mp4" stays as it
            // is, but "clip.MP4" becomes "clip.MP4.mp4".
            newFileName = if (newFileName.endsWith(".mp4")) newFileName else newFileName + ".mp4"

            val mediaItem = VideoItemViewHolder.getMediaItem(host)

            if (mediaItem is FileMediaItem) {

                val isActionSuccess = withContext(ioDispatcher()) {
                    RenameFileCoroutine(host, context, newFileName, helper).invokeTyped(this)
                }

                // This runs back in the caller's context after withContext returns, so the adapter
                // is touched off the IO dispatcher.
                if (isActionSuccess) {
                    VideoItemViewHolder.getAdapter(host).notifyItemChanged(host.layoutPosition)
                }
            } else if (mediaItem is ContentMediaItem) {

                val uri = withContext(ioDispatcher()) {
                    RenameDocumentCoroutine(host, context, newFileName).invokeTyped(this)
                }

                if (uri != null) {
                    VideoItemViewHolder.getAdapter(host).notifyItemChanged(host.layoutPosition)
                }
            } else {
                // Items that are neither FileMediaItem nor ContentMediaItem fall back to
                // host.renameVideo.
                host.renameVideo(newFileName, context)
            }
        }
    }
}
