/*
 * Background job that merges the recorded video pieces into one output file, deletes the pieces,
 * then announces the merged file through the media helper with a notification. If either input key
 * is missing, or any step throws, the job returns failure, which WorkManager does not retry.
 */
package com.drareren.screenrecorder.service.job.worker

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.logging.Logger
import app.media2.MediaFileHelper
import app.media2.VideoMerger
import java.io.File

/**
 * Joins the recorded pieces (LIST_TEMP_VIDEO_EXTRA, file paths) into OUTPUT_FILE_EXTRA (a path or
 * file:// uri), removes the pieces and publishes the joined video.
 */
class WorkerAppendVideos(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val output = inputData.getString("OUTPUT_FILE_EXTRA") ?: return Result.failure()
        val pieces = inputData.getStringArray("LIST_TEMP_VIDEO_EXTRA") ?: return Result.failure()
        val outputPath = Uri.parse(output).path ?: output
        return try {
            VideoMerger.mergeVideos(pieces, outputPath)
            // Pieces are deleted only after the merge returned, and each delete result is ignored.
            pieces.forEach { File(it).delete() }
            MediaFileHelper.notifyNewVideo(DocumentFile.fromFile(File(outputPath)), showNotification = true)
            Result.success()
        } catch (e: Exception) {
            Logger.error(e, "Error append videos -> ")
            Result.failure()
        }
    }
}
