/*
 * Ends the fragment's action mode and removes the video at position, which DeleteVideosTask passes
 * as the queue key.
 */
package com.drareren.screenrecorder.taskmedia.video

import kotlinx.coroutines.CoroutineScope

internal class NotifyVideoRemoved(
    private val fragment: VideoFragment,
    private val position: Int,
) {
    suspend fun CoroutineScope.launchIn() {
        fragment.finishActionMode()
        fragment.videosAdapter.removeVideo(position)
    }
}
