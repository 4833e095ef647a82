package com.drareren.screenrecorder.tasktrimvideo

import android.content.ActivityNotFoundException
import android.net.Uri
import app.media2.MediaFileHelper

internal suspend fun openVideoIntentTask(activity: TrimVideoActivity) {
    // videoContentUri must already be set. Uri.EMPTY means nothing could be resolved, so no player is
    // opened.
    val uriResult = MediaFileHelper.resolveContentUri(activity, activity.videoContentUri!!)
    if (uriResult != Uri.EMPTY) {
        try {
            activity.startActivity(
                MediaFileHelper.createVideoViewIntent(uriResult)
            )
        } catch (e: ActivityNotFoundException) {
            // No app available to play the video
        }
    }
}
