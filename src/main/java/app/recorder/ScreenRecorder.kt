/*
 * Below Nougat, this replaces the inherited pauseHandler. Its pause finishes the current output
 * file and moves it aside as a numbered piece, and its resume re-initializes and restarts into a
 * fresh file. The paths of finished pieces collect in pieces. When deleteOutputFile runs with any
 * pieces listed, it also keeps the live piece, names the joined video and hands everything to
 * CyriDorScheduler instead of deleting. With no pieces, deleteOutputFile behaves as the parent's
 * does.
 */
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

    /**
     * Paths of the finished pieces in recording order; each piece's position in the list is its
     * file-name suffix.
     */
    private val pieces = ArrayList<String>()

    init {
        if (!MediaFileHelper.isAtLeastNougat()) {
            pauseHandler = object : PauseHandler {
                override fun pause() {
                    try {
                        // stop can throw, for example when nothing has been recorded yet, so the
                        // error is swallowed and the recorder is reset regardless.
                        mediaRecorder?.stop()
                    } catch (_: Exception) {
                    }
                    mediaRecorder?.reset()
                    // Cleared so that deleteOutputFile, if it is called while paused, does not try
                    // to keep this piece a second time.
                    recording = false
                    releaseVirtualDisplay()
                    outputFile?.let(::keepPiece)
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
        // The last piece was finished by releaseResources, unless the recording was paused.
        if (recording) outputFile?.let(::keepPiece)
        // The joined video goes into the first piece's folder, under a name built from the current
        // time.
        val joined = File(File(pieces[0]).parentFile, fileNameFormat.format(Date()))
        // A single piece is the video itself.
        if (pieces.size == 1 && File(pieces[0]).renameTo(joined)) pieces[0] = joined.path
        CyriDorScheduler.appendVideos(DocumentFile.fromFile(joined), pieces)
        // Cleared so that a later call falls back to the parent's deletion.
        pieces.clear()
    }

    /**
     * The next piece and the joined video are named to the second by the user's pattern, which ends
     * in ".mp4": a finished piece moves to a name past it, so neither can take its file. A piece
     * whose file isn't there is not listed.
     */
    private fun keepPiece(file: File) {
        // Example: rec.mp4 kept as the third piece becomes rec.mp4.2, because two pieces are
        // already listed.
        val piece = File("${file.path}.${pieces.size}")
        if (file.renameTo(piece)) pieces.add(piece.path)
    }
}
