/*
 * Deletes each queued screenshot and pauses 500 ms after each one. On success, it removes the
 * screenshot from the list on the main dispatcher and then drops it from the queue. MediaStore
 * items on Android Q and later are deleted by URI. If that deletion gets a recoverable security
 * denial, the fragment asks the user and this task suspends until the user answers. Other items
 * are deleted as documents under the fragment's save folder URI.
 */
package com.drareren.screenrecorder.taskmedia.screenshot

import android.app.RecoverableSecurityException
import android.util.SparseArray
import app.media2.MediaFileHelper
import app.media2.mainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.media.model.MediaItem
import app.media.model.MediaStoreItem

internal class DeleteScreenShotsTask(
    private val pendingDeletions: SparseArray<MediaItem>,
    private val fragment: ScreenShotFragment,
) {

    suspend fun CoroutineScope.launchIn() {
        // Walking from the last index down means deleting the current key never shifts entries not
        // yet visited, and higher adapter positions are removed before lower ones.
        for (index in pendingDeletions.size() - 1 downTo 0) {
            val key = pendingDeletions.keyAt(index)
            val item = pendingDeletions[key]

            var deletionSucceeded = false
            if (item is MediaStoreItem && MediaFileHelper.isAtLeastQ()) {
                try {
                    val uri = item.resolveUri()
                    deletionSucceeded = MediaFileHelper.deleteUri(uri)
                } catch (securityException: SecurityException) {
                    // Only a recoverable denial can be resolved by asking the user for access
                    if (securityException is RecoverableSecurityException) {
                        val intentSender =
                            securityException.userAction.actionIntent.intentSender
                        val uri = item.resolveUri()
                        fragment.launchIntentSender(intentSender, uri, key)
                        // deletionSucceeded stays false here, so the entry stays queued and this
                        // loop sends no removal.
                        fragment.awaitUserConfirmationFor()
                    } else {
                        // Leaves the item queued and skips the pause.
                        continue
                    }
                }
            } else {
                val request =
                    item.createRequest(fragment.getSaveFolderUriOf())
                deletionSucceeded = MediaFileHelper.deleteDocument(request)
            }

            if (deletionSucceeded) {
                withContext(mainDispatcher()) {
                    NotifyScreenShotRemoved(fragment, key).run {
                        this@launchIn.launchIn()
                    }
                }
                // This runs only after the list update returns.
                pendingDeletions.delete(key)
            }

            delay(500)
        }
    }
}
