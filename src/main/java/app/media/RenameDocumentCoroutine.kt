/*
 * Renames the holder's media item through DocumentsContract.renameDocument and, when the provider
 * returns a new URI, points the item's documentFile at that URI. It returns the new URI, or null
 * when nothing changed, and RenameInputCoroutine runs it on the IO dispatcher.
 */
package app.media

import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import app.media.model.ContentMediaItem
import kotlinx.coroutines.CoroutineScope

internal class RenameDocumentCoroutine(
    private val host: VideoItemViewHolder,
    private val context: android.content.Context,
    private val newName: String
) {
    suspend fun invokeTyped(scope: CoroutineScope): Uri? {
        val uri = VideoItemViewHolder.getMediaItem(host).resolveUri()
        val newUri = DocumentsContract.renameDocument(
            context.contentResolver,
            uri,
            newName
        )

        if (newUri != null) {
            // The cast assumes a ContentMediaItem, which RenameInputCoroutine checks before
            // calling.
            val docItem = VideoItemViewHolder.getMediaItem(host) as ContentMediaItem
            val requestNew = DocumentFile.fromSingleUri(context, newUri)!!

            docItem.documentFile = requestNew
        }

        return newUri
    }
}
