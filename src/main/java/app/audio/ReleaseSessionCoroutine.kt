/*
 * Tears down a ScreenRecorder's recording pipeline in a fixed order: first the audio encoder
 * session, then the video encoder and its input surface, then the media projection, and last the
 * muxer. Each released reference is set to null, the track indices are reset to -1, and then
 * onAbort runs and the output file is deleted.
 */
package app.audio

import app.logging.Logger

internal suspend fun ScreenRecorder.releaseSession() {
    if (encoderSession != null) {
        try {
            encoderSession!!.stop()
        } catch (e: Exception) {
            Logger.d(e, "AdvanceRecorderSession2 error release audioEncoder -> ")
        }
    }

    if (videoEncoder != null) {
        try {
            videoEncoder!!.stop()
            videoEncoder!!.release()
        } catch (e: Exception) {
            Logger.d(e, "AdvanceRecorderSession2 error release videoEncoder -> ")
        }
        videoEncoder = null
    }

    if (inputSurface != null) {
        inputSurface!!.release()
        inputSurface = null
    }

    if (mediaProjection != null) {
        mediaProjection!!.stop()
        mediaProjection = null
    }

    if (muxer != null) {
        try {
            // The muxer is stopped only if it was started, but it is released in either case, and
            // muxerStarted is cleared so a later session begins unstarted.
            if (muxerStarted) {
                muxer!!.stop()
            }
            muxer!!.release()
        } catch (e: Exception) {
            Logger.d(e, "AdvanceRecorderSession2 error release muxer -> ")
        }
        muxer = null
        muxerStarted = false
    }

    videoTrackIndex = -1
    audioTrackIndex = -1
    onAbort()
    deleteOutputFile()
}
