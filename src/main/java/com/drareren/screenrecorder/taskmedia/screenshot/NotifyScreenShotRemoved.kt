/*
 * Closes the screenshot fragment's progress dialog and drops the adapter entry at position, which
 * the caller passes as the deletion key.
 */
package com.drareren.screenrecorder.taskmedia.screenshot

import kotlinx.coroutines.CoroutineScope

internal class NotifyScreenShotRemoved(
    private val fragment: ScreenShotFragment,
    private val position: Int,
) {
    suspend fun CoroutineScope.launchIn() {
        fragment.dismissProgressDialog()
        fragment.screenShotsAdapter.removeItem(position)
    }
}
