/*
 * Shares a single selected screenshot: the first entry of the selection is resolved to a uri and
 * handed to the media helper as an image. ScreenShotFragment uses this path only when exactly one
 * item is selected.
 */
package com.drareren.screenrecorder.taskmedia.screenshot

import android.net.Uri
import android.util.SparseArray
import app.media2.MediaFileHelper
import kotlinx.coroutines.CoroutineScope
import app.media.model.MediaItem

internal class ShareScreenShotImage(
    private val uris: SparseArray<MediaItem>,
    private val fragment: ScreenShotFragment,
) {
    suspend fun CoroutineScope.launchIn() {
        // Only the first entry is opened, so the array must hold at least one.
        val item = uris.valueAt(0)
        val uri = item.resolveUri()
        // Nothing is shared when the item resolves to an empty Uri.
        if (uri != Uri.EMPTY) {
            MediaFileHelper.shareMedia(fragment.requireContext(), uri, "image/*")
        }
    }
}
