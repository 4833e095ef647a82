package com.drareren.screenrecorder.tasktrimvideo

import android.content.ContentValues
import android.provider.MediaStore
import app.media2.MediaFileHelper
import helpers.stringToDocumentFile
import videotrim.VideoTrimmer
import java.io.File
import java.io.FileDescriptor

internal suspend fun saveTrimmedVideoTask(
    videoInputFile: File,
    videoInputFileDescriptor: FileDescriptor,
    activity: TrimVideoActivity,
    videoOutputFileDescriptor: FileDescriptor
) {
    // Trimming finishes before the output is registered or published.
    VideoTrimmer.trimVideo(
        videoInputFile = videoInputFile,
        videoInputFD = videoInputFileDescriptor,
        videoOutputFile = activity.outputFile,
        videoOutputFD = videoOutputFileDescriptor,
        startVideoTimeMs = activity.trimStart,
        endVideoTimeMs = activity.trimEnd
    )
    // outputFile may be null or missing, for example when output went only through the inserted
    // MediaStore entry.
    if (activity.outputFile != null && activity.outputFile!!.exists()) {
        // Throws if the path cannot be converted to a DocumentFile.
        val documentFile = stringToDocumentFile(activity.outputFile!!.path, activity)!!
        activity.rememberOutputPath(documentFile)
        activity.outputUri = documentFile.k()
    }

    // Runs after the file branch, so on Q and later the MediaStore URI replaces outputUri.
    activity.insertedUri?.let { uri ->
        if (MediaFileHelper.isAtLeastQ()) {
            ContentValues().apply {
                // Clearing IS_PENDING makes the finished video visible to other apps.
                put(MediaStore.Video.Media.IS_PENDING, 0)
            }.also {
                activity.contentResolver.update(
                    uri,
                    it,
                    null,
                    null
                )
                activity.outputUri = activity.insertedUri
            }
        }
    }
}
