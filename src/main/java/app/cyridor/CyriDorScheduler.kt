package app.cyridor

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.media2.MediaFileHelper
import app.media2.backgroundDispatcher
import com.drareren.screenrecorder.MyApplication
import com.drareren.screenrecorder.service.job.worker.WorkerAppendVideos
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CyriDorScheduler {

    /**
     * Lưu 1 file video ra thư mục lưu trữ.
     */
    private fun saveVideoFromUri(
        document: DocumentFile?,
        uriVideoTemp: Uri?
    ) {
        // The save runs on GlobalScope, so callers return before it finishes and it is not tied to
        // any caller's lifecycle.
        GlobalScope.launch(backgroundDispatcher()) {
            MediaFileHelper.notifyNewVideo(
                document,
                uriVideoTemp,
                showNotification = true
            )
        }
    }

    /**
     * Xếp lệnh một Worker
     */
    private fun enqueueAppendWork(outputFile: String, tempVideos: Array<String>) {
        val myWorkBuilder = OneTimeWorkRequestBuilder<WorkerAppendVideos>()
        val inputData = Data.Builder()
            .putString("OUTPUT_FILE_EXTRA", outputFile)
            .putStringArray("LIST_TEMP_VIDEO_EXTRA", tempVideos)
            .build()
        val myWork = myWorkBuilder
            .setInitialDelay(0, TimeUnit.MILLISECONDS)
            .setInputData(inputData)
            .build()
        // With APPEND on the unique name, a new merge waits behind any queued or running one
        // instead of replacing it.
        WorkManager.getInstance(MyApplication.getInstance()).enqueueUniqueWork(
            "APPEND_VIDEO",
            ExistingWorkPolicy.APPEND, myWork
        )
    }

    /**
     * Phương pháp khởi động việc nối các video
     *
     * @param listTempVideos [List] danh sách đường dẫn video tạm thời để nối
     */
    fun appendVideos(
        outputDocument: DocumentFile? = null,
        listTempVideos: List<String>? = null,
        outputFile: Uri? = null
    ) {
        // From Nougat onward the video is saved straight from outputFile and listTempVideos is
        // ignored. Below it, a null list falls back to saving outputDocument with no temp URI.
        if (MediaFileHelper.isAtLeastNougat()) {
            saveVideoFromUri(outputDocument, outputFile)
        } else listTempVideos?.let { listVideo ->
            val listTemp = listVideo.filter { File(it).exists() }
            // Paths whose files no longer exist are dropped. If none remain, nothing is saved or
            // queued.
            if (listTemp.isNotEmpty().not()) return
            // A single surviving clip needs no merge, so it is saved directly.
            if (listTemp.size == 1) {
                saveVideoFromUri(DocumentFile.fromFile(File(listTemp[0])), null)
                return
            }
            // outputDocument must be non-null once two or more clips remain, or this throws.
            val outputPath = outputDocument!!.uri.toString()
            enqueueAppendWork(outputPath, listTemp.toTypedArray())
        } ?: saveVideoFromUri(outputDocument, null)
    }
}
