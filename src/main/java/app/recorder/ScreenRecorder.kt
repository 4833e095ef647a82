package app.recorder

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import app.cyridor.CyriDorScheduler
import app.media2.MediaFileHelper
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.Date

/**
 * Engine 1 ("advance"): the default engine, with pause and resume also below Android N, where
 * MediaRecorder cannot pause: a pause ends the current piece (a file in the video folder), a resume
 * starts the next one, and on stop CyriDorScheduler joins the pieces into one video
 * (WorkerAppendVideos). From N on MediaRecorder pauses itself and the recording stays one file.
 */
class ScreenRecorder(context: Context, scope: CoroutineScope) : ScreenRecorder2(context, scope) {

    private val pieces = ArrayList<String>()

    init {
        if (!MediaFileHelper.isAtLeastNougat()) {
            callListener = object : CallListener {
                override fun pause() {
                    try {
                        mediaRecorder?.stop()
                    } catch (_: Exception) {
                    }
                    mediaRecorder?.reset()
                    recording = false
                    releaseVirtualDisplay()
                    outputFile?.let { pieces.add(it.path) }
                }

                override fun resume() {
                    initialize()
                    startMediaRecorder()
                }
            }
        }
    }

    override fun deleteOutputFile() {
        if (pieces.isEmpty()) return super.deleteOutputFile()
        // The last piece was finished by releaseResources.
        outputFile?.path?.let { if (pieces.last() != it) pieces.add(it) }
        val joined = File(File(pieces[0]).parentFile, fileNameFormat.format(Date()))
        CyriDorScheduler.appendVideos(DocumentFile.fromFile(joined), pieces)
        pieces.clear()
    }
}
