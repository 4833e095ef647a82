/*
 * Renames the video of one list row to the video fragment's pending display name, using the
 * fragment's context; the rename itself happens in the row's view holder.
 */
package com.drareren.screenrecorder.taskmedia.video

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import app.media.VideoItemViewHolder

internal class RenameVideoAction(
    private val holder: RecyclerView.ViewHolder,
    private val fragment: VideoFragment,
) {

    /**
     * Throws unless a pending display name is set and the holder is a VideoItemViewHolder.
     */
    suspend fun CoroutineScope.launchIn() {
        (holder as VideoItemViewHolder).renameVideo(fragment.getPendingDisplayName()!!, fragment.requireContext())
    }
}
