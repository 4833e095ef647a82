/*
 * Renames a file-backed media item in one of two ways, chosen by MediaFileHelper.isAtLeastR():
 * through the document provider, or with File.renameTo otherwise. In both ways the item's file
 * field changes only after the rename succeeds, so a failed rename leaves the item on its old
 * path. The Boolean result tells RenameInputCoroutine whether to refresh the row.
 */
package app.media

import android.provider.DocumentsContract
import app.media2.MediaFileHelper
import app.media.model.FileMediaItem
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class RenameFileCoroutine(
    private val host: VideoItemViewHolder,
    private val context: android.content.Context,
    private val newName: String,
    private val helper: MediaMenuClickListener
) {
    suspend fun invokeTyped(scope: CoroutineScope): Boolean {
        return if (MediaFileHelper.isAtLeastR()) {
            val uri = VideoItemViewHolder.getMediaItem(host)
                .getDocumentFile(VideoItemViewHolder.getUri(host))!!.uri
            val newUri =
                DocumentsContract.renameDocument(context.contentResolver, uri, newName)
            if (newUri != null) {
                val fileItem = VideoItemViewHolder.getMediaItem(host) as FileMediaItem

                // Only the name changes and the directory stays the same: with newName "new.mp4",
                // /a/b/old.mp4 becomes /a/b/new.mp4.
                val folder = fileItem.file.parent
                fileItem.file = File(folder, newName)
            }


            newUri != null
        } else {

            val fileItem = VideoItemViewHolder.getMediaItem(host) as FileMediaItem

            val newFile = MediaMenuClickListener.buildRenamedFile(helper, fileItem, newName)


            // Any exception from renameTo is reported as false rather than thrown to the caller.
            try {
                val success = fileItem.file.renameTo(newFile)
                if (success) {
                    fileItem.file = newFile
                }
                success
            } catch (ex: java.lang.Exception) {
                false
            }
        }
    }
}
