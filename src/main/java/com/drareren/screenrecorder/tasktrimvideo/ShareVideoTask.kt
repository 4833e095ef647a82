package com.drareren.screenrecorder.tasktrimvideo

import android.net.Uri
import app.media2.MediaFileHelper

internal suspend fun shareVideoTask(
    activity: TrimVideoActivity
) {
    // videoContentUri must already be set. Sharing is skipped when it resolves to Uri.EMPTY.
    val uriResult = MediaFileHelper.resolveContentUri(activity, activity.videoContentUri!!)
    if (uriResult != Uri.EMPTY) {
        MediaFileHelper.shareMedia(activity, uriResult, "video/mp4")
    }
}
