/*
 * Trims the input video to the activity's trimStart to trimEnd window, then records where the
 * result can be reached. If activity.outputFile exists afterward, its DocumentFile is remembered
 * and its URI becomes videoContentUri. If insertedUri is set on Q or later, the MediaStore entry
 * is marked no longer pending and that URI becomes videoContentUri.
 */
package com.drareren.screenrecorder.tasktrimvideo

import android.content.ContentValues
import android.provider.MediaStore
import app.media2.ContextExtensionsKt
import app.media2.MediaFileHelper
import videotrim.VideoTrimmer
import java.io.File
import java.io.FileDescriptor
import java.util.concurrent.TimeUnit

internal suspend fun saveTrimmedVideoTask(
    videoInputFile: File,
    videoInputFileDescriptor: FileDescriptor?,
    activity: TrimVideoActivity,
    videoOutputFileDescriptor: FileDescriptor?
) {
    // For trimStart 5 and trimEnd 12 the trimmer receives 5000 and 12000.
    VideoTrimmer.trimVideo(
        videoInputFile = videoInputFile,
        videoInputFD = videoInputFileDescriptor,
        videoOutputFile = activity.outputFile,
        videoOutputFD = videoOutputFileDescriptor,
        // The slider's range is in seconds, the trimmer's in milliseconds.
        startVideoTimeMs = TimeUnit.SECONDS.toMillis(activity.trimStart),
        endVideoTimeMs = TimeUnit.SECONDS.toMillis(activity.trimEnd)
    )
    if (activity.outputFile != null && activity.outputFile!!.exists()) {
        // A null DocumentFile here throws NullPointerException.
        val documentFile = ContextExtensionsKt.stringToDocumentFile(activity.outputFile!!.path, activity)!!
        activity.rememberOutputPath(documentFile)
        activity.videoContentUri = documentFile.uri
    }

    // Runs after the file branch, so on Q and later the MediaStore URI replaces videoContentUri.
    activity.insertedUri?.let { uri ->
        if (MediaFileHelper.isAtLeastQ()) {
            ContentValues().apply {
                // Clearing IS_PENDING lets other apps see the MediaStore item.
                put(MediaStore.Video.Media.IS_PENDING, 0)
            }.also {
                activity.contentResolver.update(
                    uri,
                    it,
                    null,
                    null
                )
                activity.videoContentUri = activity.insertedUri
            }
        }
    }
}
