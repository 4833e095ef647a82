/*
 * Waits 50 ms before asking the video fragment to reload its list.
 */
package com.drareren.screenrecorder.taskmedia.video

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RefreshVideosDelayed(
    private val fragment: VideoFragment,
) {
    suspend fun CoroutineScope.launchIn() {
        delay(50)
        fragment.loadVideos()
    }
}
