/*
 * Records the screen into an MPEG-4 file by feeding a MediaCodec video encoder through a virtual
 * display of the stored MediaProjection and, when sound is allowed, an AudioCapture session.
 * initialize sizes and configures everything, and startMediaRecorder starts the encoder and then
 * the audio job. The encoder callbacks hand their output formats and samples back through the
 * companion functions. The muxer starts only when requestMuxerStart has every enabled track's
 * format, and all muxer access is serialised on muxerLock, which releaseResources also holds while
 * stopping the encoder and muxer.
 */
package app.audio

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.projection.MediaProjection
import android.net.Uri
import android.os.Build
import android.view.Surface
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import app.helper.ProjectionHelper
import app.logging.Logger
import app.media2.MediaFileHelper
import app.recorder.ScreenRecorder2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File
import java.nio.ByteBuffer
import java.util.Date

/**
 * Engine 2: the screen goes through a MediaCodec video encoder whose input surface backs the
 * projection's virtual display; AudioCapture (microphone or, for audio source 3, playback capture)
 * encodes AAC; both write into one MediaMuxer once every enabled track's format is known.
 * Paused ("splitting") samples are dropped. A normal stop keeps the file; releaseSession (abort)
 * deletes it.
 */
class ScreenRecorder(context: Context, scope: CoroutineScope) : ScreenRecorder2(context, scope) {

    /**
     * SessionActionReceiver is handed this recorder so the session's action broadcasts can act on
     * it.
     */
    override val actionReceiver: BroadcastReceiver = SessionActionReceiver(this)

    /**
     * Registered for ACTION_CLOSE_SYSTEM_DIALOGS in registerReceivers and removed in
     * unregisterReceivers.
     */
    private val closeDialogReceiver = CloseDialogReceiver(this)

    /** The audio loops run here, so a stop on the main thread can wait for them. */
    private val encoderScope = CoroutineScope(Dispatchers.IO)

    /**
     * Guards muxer, muxerStarted and the track indexes, because format, sample and release calls
     * may come from different threads and the muxer must not be written while it is being started
     * or stopped.
     */
    private val muxerLock = Any()

    /** Paused (set by the pause action). */
    internal var paused = false

    /** Stopping. */
    internal var stopping = false

    /** Samples are dropped while true; follows paused. */
    internal var splitting = false

    internal var encoderSession: AudioCapture? = null
    internal var videoEncoder: MediaCodec? = null
    internal var inputSurface: Surface? = null
    internal var mediaProjection: MediaProjection? = null
    internal var muxer: MediaMuxer? = null
    /**
     * Set once, under muxerLock, in requestMuxerStart; samples are written only while it is true.
     */
    internal var muxerStarted = false
    /**
     * Both indexes stay -1 until the muxer starts, and audioTrackIndex stays -1 with audio off, so
     * onEncodedSample drops samples sent with them.
     */
    internal var videoTrackIndex = -1
    internal var audioTrackIndex = -1

    private var videoFormat: MediaFormat? = null
    private var audioFormat: MediaFormat? = null
    /**
     * True only when sound was requested, permitted and AudioCapture reported a record; while
     * false the muxer starts on the video format alone.
     */
    private var audioEnabled = false
    private var display: VirtualDisplay? = null

    override fun registerReceivers() {
        super.registerReceivers()
        context.registerReceiver(closeDialogReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    override fun unregisterReceivers() {
        super.unregisterReceivers()
        // unregisterReceiver throws for a receiver that is not registered; that is ignored so
        // teardown goes on.
        try {
            context.unregisterReceiver(closeDialogReceiver)
        } catch (_: Exception) {
        }
    }

    override fun initialize() {
        mediaProjection = ProjectionHelper.getProjection()
        // Without a projection from the consent result nothing can be captured, so the session is
        // stopped by broadcast and nothing is opened.
        if (mediaProjection == null) {
            sendStopBroadcast()
            return
        }
        try {
            // Same size rules as the default engine: "W:H" (or "WxH"), portrait swaps them.
            val size = settings.videoSize.replace("x", ":").split(":")
            val portrait = when (settings.videoOrientation) {
                0 -> context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                1 -> true
                else -> false
            }
            // Example: videoSize "1920x1080" becomes ["1920", "1080"]; with orientation 1, or 0 on
            // a portrait screen, width is 1080 and height 1920, otherwise 1920 by 1080. A value
            // without two numbers throws and ends in the catch below.
            videoWidth = size[if (portrait) 1 else 0].toInt()
            videoHeight = size[if (portrait) 0 else 1].toInt()

            // The output is opened before any codec, so a storage failure ends initialize before
            // the encoder is built.
            muxer = openMuxer()

            // Encoder setting 0 is AVC, 1 is MPEG-4 visual, and any other value is HEVC.
            val mime = when (settings.videoEncoder) {
                0 -> MediaFormat.MIMETYPE_VIDEO_AVC
                1 -> MediaFormat.MIMETYPE_VIDEO_MPEG4
                else -> MediaFormat.MIMETYPE_VIDEO_HEVC
            }
            val format = MediaFormat.createVideoFormat(mime, videoWidth, videoHeight).apply {
                // COLOR_FormatSurface makes the encoder take its frames from an input surface
                // instead of byte buffers.
                setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
                // The setting is taken as megabits per second: 8 gives 8,000,000 bits per second.
                setInteger(MediaFormat.KEY_BIT_RATE, settings.videoBitRate * 1000000)
                setInteger(MediaFormat.KEY_FRAME_RATE, settings.videoFrameRate)
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            }
            // The clocked pair stamps both tracks with System.nanoTime; the other pair rebases each.
            videoEncoder = MediaCodec.createEncoderByType(mime).apply {
                setCallback(if (settings.fixAudioVideoAsync) ClockedVideoEncoderCallback(this@ScreenRecorder) else VideoEncoderCallback(this@ScreenRecorder))
                configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                // The input surface has to be created after configure and before start; start
                // comes later, in startMediaRecorder.
                inputSurface = createInputSurface()
            }

            // Sound needs both the setting and the RECORD_AUDIO grant; otherwise no AudioCapture
            // exists and audioEnabled stays false.
            if (settings.recordSound && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                val callback = if (settings.fixAudioVideoAsync) AudioRecorderCallback(this) else AudioInputCallback(this)
                encoderSession = AudioCapture(context, settings, settings.audioSource, callback, encoderScope, mediaProjection).also { it.prepare() }
                // If the capture reports no record, the muxer does not wait for an audio format.
                audioEnabled = encoderSession!!.hasRecord()
            }

            // The virtual display draws the mirrored screen into the encoder's input surface at
            // the recording size, and it is created only after every part it feeds exists.
            display = mediaProjection!!.createVirtualDisplay(
                "ScreenRecorder", videoWidth, videoHeight, displayDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, inputSurface, null, null
            )
        } catch (e: Exception) {
            Logger.error(e, "AdvanceRecorderSession2 error initialize -> ")
            // The failure path blocks this thread until releaseSession finishes, so no half-built
            // session outlives initialize.
            runBlocking { releaseSession() }
        }
    }

    /**
     * Tries the chosen document tree first (storage type 1), then a descriptor from
     * createOutputDescriptor on Android Q and later, then a file in videoDirectory. If the tree or
     * the new document cannot be made, the later branches are used.
     */
    private fun openMuxer(): MediaMuxer {
        val name = fileNameFormat.format(Date())
        if (settings.locationStorageType == 1) {
            outputDocument = DocumentFile.fromTreeUri(context, Uri.parse(settings.externalStorageUri))?.createFile("video/mp4", name)
            outputDocument?.let { document ->
                outputPfd = context.contentResolver.openFileDescriptor(document.uri, "w")
                // The descriptor stays in outputPfd and is closed in releaseResources, after the
                // muxer is released.
                return MediaMuxer(outputPfd!!.fileDescriptor, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaMuxer(createOutputDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        }
        outputFile = File(File(settings.videoDirectory).apply { mkdirs() }, name)
        return MediaMuxer(outputFile!!.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    }

    override fun startMediaRecorder() {
        // Video encoding starts before the audio job, and the recording flag is raised last.
        videoEncoder?.start()
        encoderSession?.startCaptureJob()
        recording = true
    }

    /** Adds the tracks and starts the muxer once the video format, and the audio one if audio is on, are known. */
    internal fun requestMuxerStart() = synchronized(muxerLock) {
        val muxer = muxer ?: return@synchronized
        // Whichever format arrives last starts the muxer. With audio on, a video format alone
        // returns here; the later audio format then adds video as track 0 and audio as track 1.
        // muxerStarted turns every later call into a no-op, since tracks cannot be added to a
        // started muxer.
        if (muxerStarted || videoFormat == null || (audioEnabled && audioFormat == null)) return@synchronized
        videoTrackIndex = muxer.addTrack(videoFormat!!)
        if (audioEnabled) audioTrackIndex = muxer.addTrack(audioFormat!!)
        muxer.start()
        muxerStarted = true
    }

    internal fun onEncodedSample(track: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) = synchronized(muxerLock) {
        // Samples that arrive before the muxer starts, after it is released, or with a track index
        // of -1 are dropped; holding muxerLock keeps a write from overlapping start or stop.
        if (muxerStarted && track >= 0) muxer?.writeSampleData(track, buffer, info)
    }

    internal fun onAbort() {
        // Marks the recording as ended and asks by broadcast for the session to stop; nothing is
        // released here.
        recording = false
        sendStopBroadcast()
    }

    /** The abort path (releaseSession): the unfinished output is removed. */
    override fun deleteOutputFile() {
        outputUri?.let { MediaFileHelper.tryDeleteUri(it) }
        outputDocument?.delete()
        outputFile?.delete()
        // Each reference is cleared after its delete, so a repeated call finds nothing to remove.
        outputUri = null
        outputDocument = null
        outputFile = null
    }

    /** Normal stop: drains and stops the encoders, finishes the muxer and keeps the file. */
    override fun releaseResources() {
        // stopping is raised first so isStopping reports the stop. The audio capture is then
        // stopped and awaited before the muxer closes, so no audio sample is written after
        // muxer.stop.
        stopping = true
        runBlocking { encoderSession?.stop() }
        encoderSession = null
        // The video encoder is stopped inside muxerLock, so a sample write cannot run while the
        // muxer is being stopped.
        synchronized(muxerLock) {
            try {
                videoEncoder?.stop()
                videoEncoder?.release()
            } catch (e: Exception) {
                Logger.d(e, "AdvanceRecorderSession2 error release videoEncoder -> ")
            }
            videoEncoder = null
            try {
                // A muxer that never started is not stopped, because MediaMuxer.stop throws then.
                // release runs either way, and errors are only logged so the rest of teardown
                // continues.
                if (muxerStarted) muxer?.stop()
                muxer?.release()
            } catch (e: Exception) {
                Logger.d(e, "AdvanceRecorderSession2 error release muxer -> ")
            }
            muxer = null
            muxerStarted = false
        }
        inputSurface?.release()
        inputSurface = null
        display?.release()
        display = null
        // The descriptor is closed only after the muxer has released it.
        outputPfd?.close()
        outputPfd = null
        // Only this reference to the projection is dropped; ProjectionHelper keeps its own.
        mediaProjection = null
        super.releaseResources()
        super.deleteOutputFile()
    }

    companion object {
        /**
         * Static accessors over the recorder's internal and private fields. requestMuxerStart
         * reads the formats, so setVideoFormat or setAudioFormat must be called before it for the
         * muxer to start.
         */
        @JvmStatic fun isStopping(recorder: ScreenRecorder) = recorder.stopping
        @JvmStatic fun isPaused(recorder: ScreenRecorder) = recorder.paused
        @JvmStatic fun isSplitting(recorder: ScreenRecorder) = recorder.splitting
        @JvmStatic fun setSplitting(recorder: ScreenRecorder, value: Boolean) {
            recorder.splitting = value
        }
        @JvmStatic fun getVideoEncoder(recorder: ScreenRecorder) = recorder.videoEncoder
        @JvmStatic fun isMuxerStarted(recorder: ScreenRecorder) = recorder.muxerStarted
        @JvmStatic fun getVideoTrack(recorder: ScreenRecorder) = recorder.videoTrackIndex
        @JvmStatic fun getAudioTrack(recorder: ScreenRecorder) = recorder.audioTrackIndex
        @JvmStatic fun setVideoFormat(recorder: ScreenRecorder, format: MediaFormat?) {
            recorder.videoFormat = format
        }
        @JvmStatic fun setAudioFormat(recorder: ScreenRecorder, format: MediaFormat?) {
            recorder.audioFormat = format
        }
        @JvmStatic fun requestMuxerStart(recorder: ScreenRecorder) = recorder.requestMuxerStart()
        @JvmStatic fun getEncoderSession(recorder: ScreenRecorder) = recorder.encoderSession
        /**
         * Passing false lets requestMuxerStart go ahead with the video track only.
         */
        @JvmStatic fun setAudioEnabled(recorder: ScreenRecorder, enabled: Boolean) {
            recorder.audioEnabled = enabled
        }
        @JvmStatic fun onEncodedSample(recorder: ScreenRecorder, track: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) =
            recorder.onEncodedSample(track, buffer, info)
    }
}
