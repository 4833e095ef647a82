/*
 * Runs one Android screen recording by setting up a MediaRecorder from the stored settings and
 * pointing it at an output: a MediaStore entry, a plain file or a document-tree file. Frames reach
 * the recorder through a virtual display that mirrors the MediaProjection taken from
 * ProjectionHelper. The expected order is registerReceivers and start, then initialize,
 * startMediaRecorder and showOverlays, ending with releaseResources and then deleteOutputFile.
 * Control arrives as package-scoped broadcasts, sent by notification buttons and by
 * sendStopBroadcast. Recorder, surface, display, projection and output handles are shared mutable
 * fields that restartRecorder rebuilds when a size limit splits the recording.
 */
package app.recorder

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.StatFs
import android.provider.MediaStore
import android.view.Surface
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import kotlinx.coroutines.Dispatchers
import app.media2.FileNameFormatter
import app.media2.LocaleUtils
import app.media2.MediaFileHelper
import app.media2.SettingsStore
import app.media2.StoragePaths
import app.media2.ContextExtensionsKt

import app.overlay.MagicButtonOverlay
import app.overlay.MagicButtonOverlay2
import app.overlay.PaintOverlay

import app.helper.ProjectionHelper
import app.service.ServiceRegistry

import app.storage.UriPathResolver

import app.cyridor.CyriDorScheduler

import com.drareren.screenrecorder.service.ScreenRecorderService
import com.profre.android.screenrecorder.R

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.logging.Logger

import androidx.documentfile.provider.DocumentFile

import java.io.File
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Open so that subclasses can replace actionReceiver and override the lifecycle steps. The context
 * is used for every system service, content resolver and broadcast call, and scope runs only the
 * rebuild in restartRecorder.
 */
open class ScreenRecorder2(
    protected val context: Context,
    private val scope: CoroutineScope
) {

    /**
     * Points to the external video collection. On Android Q and later, createOutputDescriptor
     * inserts each new pending row here.
     */
    private val mediaStoreUri: Uri = MediaStore.Video.Media.getContentUri("external")
    /**
     * Forwards to whatever mediaRecorder currently holds. MediaRecorder.pause and resume exist
     * only from API 24 (N), so on older releases both calls do nothing. The handler is a nullable
     * var, so callers can swap it out or clear it.
     */
    var pauseHandler: PauseHandler? = object : PauseHandler {
        override fun pause() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) mediaRecorder?.pause()
        }

        override fun resume() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) mediaRecorder?.resume()
        }
    }
    /**
     * Set to true only after MediaRecorder.start returns. releaseRecorder calls stop only while
     * this is true. It is cleared when no projection is available and when restartRecorder resets
     * the recorder.
     */
    protected var recording: Boolean = false

    /**
     * Assigned outside this class; releaseControllers hides it.
     */
    internal var paintOverlay: PaintOverlay? = null
    internal var simpleMagicButton: MagicButtonOverlay? = null
        private set
    internal var magicButton: MagicButtonOverlay2? = null
        private set
    /**
     * Output targets filled by the setup methods: outputUri for MediaStore on Q and later,
     * outputFile before Q, and outputDocument for a document tree. finalizeOutput and
     * deleteOutputFile choose between them.
     */
    protected var outputFile: File? = null
    protected var outputDocument: DocumentFile? = null
    protected var outputUri: Uri? = null
    /** Keeps the MediaStore descriptor open (and closable) while the recorder writes to it. */
    protected var outputPfd: ParcelFileDescriptor? = null
    /**
     * Parsed from settings.videoSize in prepareRecorder and swapped for portrait output. They size
     * the virtual display and appear in the notification text.
     */
    protected var videoWidth: Int = 0
    protected var videoHeight: Int = 0
    private var surface: Surface? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var projection: MediaProjection? = null
    protected var mediaRecorder: MediaRecorder? = null
        private set
    internal val settings: SettingsStore = SettingsStore.getInstance(context)
    /**
     * Read once, on first use, and passed as the density of the virtual display.
     */
    protected val displayDensity by lazy { context.resources.displayMetrics.densityDpi }

    protected open val actionReceiver: BroadcastReceiver = RecordingActionReceiver(this)

    /**
     * Formats the current Date into each new output name. Every segment of a split recording
     * therefore gets the name of the moment its output was created.
     */
    protected val fileNameFormat: SimpleDateFormat = FileNameFormatter.INSTANCE.createFormat(settings, false)

    /**
     * Failures inside restartRecorder's coroutine are only printed, so a failed rebuild does not
     * propagate to the scope.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * These action strings are the same ones that createActionIntent and sendStopBroadcast send.
     * Registration has to happen before any of those broadcasts go out, or they reach no receiver
     * here.
     */
    open fun registerReceivers() {
        val filter = IntentFilter().apply {
            addAction("ACTION_STOP_RECORDING")
            addAction("ACTION_PAUSE_RECORDING")
            addAction("ACTION_RESUME_RECORDING")
            addAction("ACTION_DRAW_PAINT_RECORDING")
            addAction("ACTION_FENVODOR_RECORDING")
        }
        context.registerReceiver(actionReceiver, filter)
    }

    protected fun sendStopBroadcast() {
        // setPackage limits delivery to this app's own receivers. Errors and limits therefore
        // reach actionReceiver the same way a notification tap does.
        context.sendBroadcast(Intent("ACTION_STOP_RECORDING").setPackage(context.packageName))
    }

    /**
     * Only builds the overlays; nothing is recorded until initialize and startMediaRecorder have
     * run.
     */
    fun start() = createOverlays()

    /**
     * Each overlay is created only when its setting is on, and it starts hidden. showOverlays
     * later starts its timer and reveals it.
     */
    fun createOverlays() {
        if (settings.enableMagicButton) {
            magicButton = MagicButtonOverlay2(
                context,
                ContextExtensionsKt.getWindowManager(context),
                settings
            ).also { it.setHidden(true) }
        }

        if (settings.simpleEnableMagicButton) {
            simpleMagicButton = MagicButtonOverlay(
                context,
                ContextExtensionsKt.getWindowManager(context),
                settings
            ).also { it.setButtonHidden(true) }
        }
    }

    /**
     * Takes the projection that ProjectionHelper holds. If there is none, recording is marked off
     * and a stop is broadcast. setupVirtualDisplay then creates no display, because it calls
     * through a safe call.
     */
    protected fun acquireProjection() {
        projection = ProjectionHelper.getProjection()
        if (projection == null) {
            recording = false
            sendStopBroadcast()
        }
    }

    /**
     * MediaRecorder needs its calls in a fixed order: sources, output format, encoders and their
     * parameters, size, output target, then prepare. An existing instance is reused, for example
     * the one restartRecorder has just reset.
     */
    internal fun prepareRecorder() {
        if (mediaRecorder == null) {
            mediaRecorder = MediaRecorder()
        }

        val recorder = mediaRecorder!!
        // Audio is recorded only when the setting is on, the permission is granted and the probe
        // in isMicrophoneAvailable succeeds. Otherwise every audio setter below is skipped and the
        // file holds video only.
        val hasMicEnabled = settings.recordSound &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                isMicrophoneAvailable()

        if (hasMicEnabled) {
            // Mode 0, and any unknown value, uses the call-aware choice from getAudioSource. Mode
            // 1 uses UNPROCESSED when the device reports a non-empty support property, and
            // VOICE_RECOGNITION otherwise. Mode 2 uses VOICE_PERFORMANCE from Q onward.
            when (settings.audioSource) {
                0 -> recorder.setAudioSource(getAudioSource())
                1 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if ((context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getProperty(
                                AudioManager.PROPERTY_SUPPORT_AUDIO_SOURCE_UNPROCESSED
                            )
                                .isNullOrEmpty()
                        ) {
                            recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION)
                        } else {
                            recorder.setAudioSource(MediaRecorder.AudioSource.UNPROCESSED)
                        }
                    }
                }
                2 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_PERFORMANCE)
                }
                else -> recorder.setAudioSource(getAudioSource())
            }
        }

        // A SURFACE source means frames come from the recorder's input surface, which
        // setupVirtualDisplay hands to the virtual display.
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setVideoFrameRate(settings.videoFrameRate)
        // Encoder 0 is H264 and 1 is MPEG_4_SP. Any other value selects HEVC, and only from N
        // onward.
        when (settings.videoEncoder) {
            0 -> recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            1 -> recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP)
            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    recorder.setVideoEncoder(MediaRecorder.VideoEncoder.HEVC)
                }
            }
        }

        if (hasMicEnabled) {
            when (settings.audioEncoder) {
                0 -> recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                1 -> recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC_ELD)
                2 -> recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC)
                else -> recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            }
            // The stored value is in kbps, so 128 becomes 128000 bps. Channel 0 is mono and 1 is
            // stereo; sample rate 0 is 48 kHz and 1 is 44.1 kHz. Any other value leaves the
            // recorder's default in place.
            recorder.setAudioEncodingBitRate(settings.qualitySound * 1000)

            when (settings.audioChannel) {
                0 -> recorder.setAudioChannels(1)
                1 -> recorder.setAudioChannels(2)
            }

            when (settings.audioSampleRate) {
                0 -> recorder.setAudioSamplingRate(48000)
                1 -> recorder.setAudioSamplingRate(44100)
            }
        }

        // The stored value is in Mbps, so 8 becomes 8,000,000 bps.
        recorder.setVideoEncodingBitRate(settings.videoBitRate * 1000000)

        val orientation = context.resources.configuration.orientation
        var tempVideoSize = settings.videoSize
        // Older stored sizes that use "x" are rewritten with ":" and saved back. For example,
        // "1920x1080" becomes "1920:1080" and then splits into width 1920 and height 1080. A value
        // without two numeric parts throws here.
        if (tempVideoSize.contains("x")) {
            tempVideoSize = tempVideoSize.replace("x", ":")
            settings.videoSize = tempVideoSize
        }
        val sizeValue = tempVideoSize.split(":")
        videoWidth = sizeValue[0].toInt()
        videoHeight = sizeValue[1].toInt()

        // Mode 0 follows the current device orientation and mode 1 always swaps. In portrait, a
        // stored size of 1920:1080 is given to the recorder as 1080x1920. Mode 2 keeps the stored
        // order.
        when (settings.videoOrientation) {
            0 -> if (orientation == Configuration.ORIENTATION_PORTRAIT) applySwappedVideoSize() else applyVideoSize()
            1 -> applySwappedVideoSize()
            2 -> applyVideoSize()
        }

        // The output is set after the format and encoders and before prepare, which is the order
        // MediaRecorder requires.
        setupOutput(false)

        recorder.apply {
            // The listener only logs and broadcasts a stop. Teardown is left to whatever handles
            // that broadcast.
            setOnErrorListener { _, what, extra ->

                val whatError = when (what) {
                    MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN -> "MEDIA_RECORDER_ERROR_UNKNOWN"
                    MediaRecorder.MEDIA_ERROR_SERVER_DIED -> "MEDIA_ERROR_SERVER_DIED"
                    else -> "MEDIA_ERROR_UNKNOWN_CODE: $what"
                }

                Logger.log("Error setup MediaRecorder -> what $whatError extra: $extra")
                sendStopBroadcast()
            }

            // When the size limit is reached, splitting restarts onto a new output; without
            // splitting, the recording stops. Reaching the maximum duration also stops it.
            setOnInfoListener { _, what, _ ->
                when (what) {
                    MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED -> {
                        if (settings.enableMaxFileSize) {
                            // setup new output file
                            restartRecorder()
                        } else {
                            sendStopBroadcast()
                        }
                    }
                    MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> sendStopBroadcast()
                }
            }

            // The stored value is in MB, so 500 becomes 500,000,000 bytes. Without splitting, and
            // on releases before R, the limit is instead the free space on the target volume.
            if (settings.enableMaxFileSize) {
                setMaxFileSize(settings.maxFileSize * 1000000L)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                setMaxFileSizeLimit(this)
            }

            // A failed prepare is only logged. The recorder stays unprepared, so the later start
            // or surface access fails.
            try {
                mediaRecorder!!.prepare()
            } catch (e: IOException) {
                Logger.log("Error prepare media recorder > %s", e.message)
                e.printStackTrace()
            }
        }

    } // end prepareRecorder

    private fun setupOutput(next: Boolean) {
        // Type 0 writes to internal storage; any other value writes to the document tree chosen by
        // the user.
        if (settings.locationStorageType == 0) setupInternalOutput(next)
        else setupExternalOutput(next)
    }

    /**
     * When next is true, setNextOutputFile queues a following file for a running recorder instead
     * of replacing the output.
     */
    private fun setupInternalOutput(next: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val outputFileDescriptor = createOutputDescriptor()
            // Stores the URI of the pending entry. clearPendingFlag nulls it once the entry is
            // published, so a non-null value marks an entry still left pending.
            settings.lastOutputVideoUri = outputUri?.toString()
            if (!next) {
                mediaRecorder!!.setOutputFile(outputFileDescriptor)
            } else {
                mediaRecorder!!.setNextOutputFile(outputFileDescriptor)
            }
        } else {
            // pre-Android Q
            var videoFolder = File(settings.videoDirectory)
            // If the folder cannot be created, the app-specific external folder is used instead
            // and written back to settings, so later runs go straight to it.
            if (!videoFolder.exists()) {
                if (!videoFolder.mkdirs()) {
                    videoFolder = context.getExternalFilesDir(null)!!
                    settings.locationStorageType = 0
                    settings.videoDirectory = videoFolder.path
                }
            }

            outputFile = File(videoFolder, fileNameFormat.format(Date()))
            if (!next) {
                // The File overload of setOutputFile exists only from O; earlier releases take a
                // path string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaRecorder!!.setOutputFile(outputFile!!)
                } else {
                    // pre-Android O
                    mediaRecorder!!.setOutputFile(outputFile!!.absolutePath)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    mediaRecorder!!.setNextOutputFile(outputFile!!)
                } catch (e: IOException) {
                    Logger.d(
                        e,
                        "setVideoInternalOutput error setNextOutFile on Oreo -> "
                    )
                    sendStopBroadcast()
                }
            }
        }
    }

    private fun setupExternalOutput(next: Boolean) {
        // If the tree cannot be resolved, is missing or is not writable, the storage type is
        // switched to internal for good and internal output is used for this run.
        val externalUri = Uri.parse(settings.externalStorageUri)
        val baseDirectory = DocumentFile.fromTreeUri(context, externalUri)
        if (baseDirectory == null || !baseDirectory.exists() || !baseDirectory.canWrite()) {
            settings.locationStorageType = 0
            setupInternalOutput(next)
            return
        }

        // The file name comes from the current time; the document provider decides the final
        // display name for the video/mp4 type.
        outputDocument =
            baseDirectory.createFile("video/mp4", fileNameFormat.format(Date()))

        var fileDescriptorOut: ParcelFileDescriptor? = null
        try {
            // A newly opened descriptor closes and replaces any earlier one in outputPfd. Only the
            // current target stays open until releaseRecorder closes it.
            fileDescriptorOut = context.contentResolver
                .openFileDescriptor(outputDocument!!.uri, "w")?.also { outputPfd?.close(); outputPfd = it }
        } catch (e: FileNotFoundException) {
            Logger.d(e, "Can't open file on removable storage -> ")
        }

        // Without a writable descriptor the recording cannot go anywhere, so a stop is broadcast.
        if (fileDescriptorOut != null) {
            if (!next) {
                mediaRecorder!!.setOutputFile(fileDescriptorOut.fileDescriptor)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    mediaRecorder!!.setNextOutputFile(fileDescriptorOut.fileDescriptor)
                } catch (e: IOException) {
                    Logger.d(
                        e,
                        "setVideoExternalOutputPath error setNextOutFile on Oreo -> "
                    )
                    sendStopBroadcast()
                }
            }
        } else {
            sendStopBroadcast()
        }
    }

    /**
     * Has to run after prepare, because the recorder surface is only available once prepare has
     * run. AUTO_MIRROR shows the mirrored screen at videoWidth by videoHeight, using the sizes as
     * they stand after any swap.
     */
    internal fun setupVirtualDisplay() {
        surface = mediaRecorder!!.surface
        virtualDisplay = projection?.createVirtualDisplay(
            "ScreenRecorder",
            videoWidth, videoHeight, displayDensity,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            surface, null, null
        )
    }

    /**
     * Prepare comes first because the surface depends on it. The projection is taken next, and the
     * display that joins the two comes last.
     */
    open fun initialize() {
        prepareRecorder()
        acquireProjection()
        setupVirtualDisplay()
    }

    /**
     * The recorder is given the swapped size, then the fields are swapped with xor. For example,
     * w=1920 and h=1080 give w=1920^1080, then h=1920, then w=1080. The virtual display then
     * matches the recorder at 1080x1920.
     */
    private fun applySwappedVideoSize() {
        mediaRecorder!!.setVideoSize(videoHeight, videoWidth)
        videoWidth = videoWidth xor videoHeight
        videoHeight = videoWidth xor videoHeight
        videoWidth = videoWidth xor videoHeight
    }

    private fun applyVideoSize() {
        mediaRecorder!!.setVideoSize(videoWidth, videoHeight)
    }

    /**
     * Setting IS_PENDING to 0 publishes the MediaStore entry. lastOutputVideoUri is cleared only
     * if a row was updated, so a failed update leaves the URI stored.
     */
    protected fun clearPendingFlag() {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.IS_PENDING, 0)
        val rowsUpdated = context.contentResolver.update(outputUri!!, values, null, null)
        if (rowsUpdated > 0) {
            settings.lastOutputVideoUri = null
        }
    }

    /**
     * Must follow initialize. If start throws, recording stays false and releaseRecorder will not
     * call stop.
     */
    open fun startMediaRecorder() {
        mediaRecorder!!.start()
        recording = true
    }

    /**
     * Starts both timers and shows both magic buttons.
     */
    fun showOverlays() {
        magicButton?.let {
            it.startTimer()
            it.setHidden(false)
        }
        simpleMagicButton?.let {
            it.startTimer()
            it.setButtonHidden(false)
        }
    }

    /**
     * State 1 shows pause, through stopNotificationIntent, which carries the pause action; state 2
     * shows resume. Those buttons are wired only when recordingEngine is at least 1 or the release
     * is N or later. Distinct request codes 1 to 5 keep the intents apart, and FLAG_CANCEL_CURRENT
     * replaces the earlier intent on each update.
     */
    @Suppress("DEPRECATION")
    fun updateNotification(state: Int) {

        val stopNotificationIntent = createActionIntent(1, "ACTION_PAUSE_RECORDING")
        val resumeNotificationIntent = createActionIntent(2, "ACTION_RESUME_RECORDING")
        val drawNotificationIntent = createActionIntent(3, "ACTION_DRAW_PAINT_RECORDING")
        val stopRecordingNotificationIntent = createActionIntent(4, "ACTION_STOP_RECORDING")
        val fenvodorNotificationIntent = createActionIntent(5, "ACTION_FENVODOR_RECORDING")

        val locale = LocaleUtils.getLocale()!!
        val localizedContext = LocaleUtils.getLocalizedResources(context, locale)

        val remoteViewsBig = buildRemoteViews()
        // The label is the localized recording string followed by the current size, for example "
        // 1080x1920" after a portrait swap.
        remoteViewsBig.setTextViewText(
            R.id.txtControlRecordingContent,
            LocaleUtils.getLocalizedString(context, localizedContext, R.string.recording) + " ${videoWidth}x${videoHeight}"
        )
        remoteViewsBig.setTextViewText(
            R.id.txtPauseRecording,
            LocaleUtils.getLocalizedString(context, localizedContext, R.string.pause)
        )
        remoteViewsBig.setTextViewText(
            R.id.txtResumeRecording,
            LocaleUtils.getLocalizedString(context, localizedContext, R.string.resume)
        )
        remoteViewsBig.setTextViewText(
            R.id.txtStopRecording,
            LocaleUtils.getLocalizedString(context, localizedContext, R.string.stop)
        )
        remoteViewsBig.setTextViewText(
            R.id.txtPaint,
            LocaleUtils.getLocalizedString(context, localizedContext, R.string.draw)
        )
        remoteViewsBig.setTextViewText(
            R.id.txtFenvoDor,
            LocaleUtils.getLocalizedString(context, localizedContext, R.string.camera)
        )

        when (state) {
            1 -> {

                if (settings.recordingEngine >= 1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    remoteViewsBig.setViewVisibility(R.id.btnResumeRecording, View.GONE)
                    remoteViewsBig.setViewVisibility(R.id.btnPauseRecording, View.VISIBLE)
                    remoteViewsBig.setOnClickPendingIntent(
                        R.id.btnPauseRecording,
                        stopNotificationIntent
                    )
                }

                // The stop button gets an action only when the setting allows stopping from the
                // notification; otherwise tapping it sends nothing.
                if (settings.stopRecordingByNotification) {
                    remoteViewsBig.setOnClickPendingIntent(R.id.btnStopRecording,
                        stopRecordingNotificationIntent
                    )
                }
                remoteViewsBig.setOnClickPendingIntent(R.id.btnFenvoDor, fenvodorNotificationIntent)
            }
            2 -> {

                if (settings.recordingEngine >= 1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    remoteViewsBig.setViewVisibility(R.id.btnResumeRecording, View.VISIBLE)
                    remoteViewsBig.setViewVisibility(R.id.btnPauseRecording, View.GONE)
                    remoteViewsBig.setOnClickPendingIntent(
                        R.id.btnResumeRecording,
                        resumeNotificationIntent
                    )
                }

                if (settings.stopRecordingByNotification) {
                    remoteViewsBig.setOnClickPendingIntent(R.id.btnStopRecording,
                        stopRecordingNotificationIntent
                    )
                }
                remoteViewsBig.setOnClickPendingIntent(R.id.btnFenvoDor, fenvodorNotificationIntent)
            }
        }
        // The paint button is wired for every state, including values other than 1 and 2.
        remoteViewsBig.setOnClickPendingIntent(R.id.btnPaint, drawNotificationIntent)

        val channelName = context.getString(R.string.floating_toolbox_channel_name)

        val notificationCompat =
            NotificationCompat.Builder(context, "com.example.screenrecorder").apply {
                setSmallIcon(
                    if (settings.dotNotification)
                        R.drawable.ic_lens_white_24dp else R.drawable.ic_videocam_white_24dp
                )
                setOngoing(false)
                setCustomBigContentView(remoteViewsBig)
            }

        // From O onward, a notification needs an existing channel. Creating the same channel id
        // again does not create a duplicate, and this one is low importance with no sound,
        // vibration or badge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                "com.example.screenrecorder",
                channelName,
                NotificationManager.IMPORTANCE_LOW
            ).apply {

                // Configure the notification channel.
                setSound(null, null)
                enableVibration(false)
                setShowBadge(false)
            }

            notificationManager.createNotificationChannel(channel)
        }
        // 1236 is a fixed notification id, so every update replaces the same foreground
        // notification. Q and later pass a service type, and R adds camera and microphone to media
        // projection. If the registry holds no service, nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ServiceRegistry.getService(ScreenRecorderService.Companion)?.startForeground(
                1236,
                notificationCompat.build(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
            )
        } else {
            ServiceRegistry.getService(ScreenRecorderService.Companion)?.startForeground(
                1236,
                notificationCompat.build()
            )
        }
    } // end updateNotification()

    /**
     * The white layout is chosen when darkNotification is on, or on two listed manufacturers at
     * API M or lower; otherwise the default layout is used.
     */
    private fun buildRemoteViews(): RemoteViews {
        val isMarshmallow = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
        val isOppoDevice = Build.MANUFACTURER.equals("oppo", ignoreCase = true) && isMarshmallow
        val isHuaweiDevice =
            Build.MANUFACTURER.equals("huawei", ignoreCase = true) && isMarshmallow
        val isLightNotification = isOppoDevice || isHuaweiDevice || settings.darkNotification

        return if (isLightNotification) {
            RemoteViews(context.packageName, R.layout.custom_menu_controller_notification_big_white)
        } else {
            RemoteViews(context.packageName, R.layout.custom_menu_controller_notification_big)
        }
    }

    /**
     * The explicit package keeps these broadcasts inside the app, so they reach actionReceiver.
     */
    private fun createActionIntent(requestCode: Int, action: String): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent(action).setPackage(context.packageName),
            PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered. Swallowing that exception
     * lets this run more than once, or before registerReceivers.
     */
    open fun unregisterReceivers() {
        try {
            context.unregisterReceiver(actionReceiver)
        } catch (_: Exception) {
        }
    }

    /**
     * Called after releaseResources on every stop: the finished recording is kept where it was
     * written and published (a MediaStore entry loses its pending flag first).
     */
    open fun deleteOutputFile() {
        // A MediaStore URI wins on Q and later. Otherwise the document output is used, or the
        // plain file converted through stringToDocumentFile. If none of them exists, nothing is
        // handed to CyriDorScheduler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && outputUri != null) {
            clearPendingFlag()
            CyriDorScheduler.appendVideos(outputFile = outputUri)
        } else {
            (outputDocument ?: outputFile?.path?.let { ContextExtensionsKt.stringToDocumentFile(it, context) })
                ?.let(CyriDorScheduler::appendVideos)
        }
    }

    protected fun releaseVirtualDisplay() {
        virtualDisplay?.release()
        virtualDisplay = null
    }

    /**
     * Stops the projection that ProjectionHelper holds, not only this class's reference, so the
     * capture session ends for the whole app.
     */
    private fun releaseProjection() {
        ProjectionHelper.getProjection()?.stop()
        projection = null
    }

    /**
     * stop is called only after a successful start, and its exceptions are swallowed, since stop
     * can throw when the recorder captured nothing. The descriptor is closed after release, once
     * the recorder no longer writes to it, and the surface goes last.
     */
    private fun releaseRecorder() {
        try {
            if (recording) mediaRecorder?.stop()
        } catch (_: Exception) {
        }
        mediaRecorder?.reset()
        mediaRecorder?.release()
        mediaRecorder = null
        outputPfd?.close()
        releaseSurface()
    }

    private fun releaseSurface() {
        surface?.release()
        surface = null
    }

    private fun releaseControllers() {
        magicButton?.removeOverlay()
        simpleMagicButton?.dismiss()
        paintOverlay?.hideOverlay()
    }

    /**
     * The recorder is released first, so the file is finished before the display feeding it and
     * the projection are torn down.
     */
    open fun releaseResources() {
        releaseRecorder()
        releaseVirtualDisplay()
        releaseProjection()
        releaseControllers()
    }

    /**
     * Runs from the info listener when the size limit is hit with splitting on. The finished
     * segment is published, and the display bound to the old surface is dropped. The IO coroutine
     * then rebuilds on the reset recorder with a new timestamped output and starts again.
     */
    private fun restartRecorder() {
        mediaRecorder!!.reset()
        recording = false

        finalizeOutput()
        releaseVirtualDisplay()

        scope.launch(Dispatchers.IO + exceptionHandler) {
            initialize()
            startMediaRecorder()
        }
    }

    /**
     * Publishes a finished segment without passing it to CyriDorScheduler. On Q and later it
     * clears the pending flag; earlier, the plain file is announced through
     * MediaFileHelper.notifyNewVideo.
     */
    private fun finalizeOutput() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && outputUri != null) {
            clearPendingFlag()
        } else {
            outputFile?.path?.let { path ->
                ContextExtensionsKt.stringToDocumentFile(path, context)?.let { file ->
                    MediaFileHelper.notifyNewVideo(file)
                }
            }
        }
    }

    /**
     * Caps the file at the free bytes of the volume that will hold it. For example, 3.5 GB free
     * gives a limit near 3.5e9 bytes, after which the info listener broadcasts a stop. Any failure
     * is only logged and leaves no limit set.
     */
    private fun setMaxFileSizeLimit(mediaRecorder: MediaRecorder) {
        try {
            val path = if (settings.locationStorageType == 0) {
                // For internal storage, the first app-specific folder lies on the primary volume.
                ContextCompat.getExternalFilesDirs(context, null).first().path
            } else {
                val baseFolder =
                    Uri.parse(settings.externalStorageUri!!)
                val baseFolderPath = UriPathResolver.getPath(context, baseFolder)

                // Used when the tree URI does not resolve to a /storage/ path. A single volume or
                // a Downloads tree uses the first of the app dirs, anything else the last.
                var path = if (baseFolderPath.isNullOrEmpty() || !baseFolderPath.startsWith("/storage/")) {
                    val externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null)
                    // With a single volume, or a Downloads tree, the first folder is used;
                    // otherwise the last, which is taken to lie on the removable volume.
                    when {
                        externalFilesDirs.size == 1 -> externalFilesDirs.first().path
                        settings.externalStorageUri!!.isDownloadsTreeUri() -> externalFilesDirs.first().path
                        else -> externalFilesDirs.last().path
                    }
                } else {
                    baseFolderPath
                }
                path
            }

            mediaRecorder.setMaxFileSize(StatFs(path).availableBytes)
        } catch (e: Exception) {
            Logger.d(e, "Error tryPass4GBLimit() -> ")
        }
    }

    /**
     * Downloads tree URIs are recognised by their provider prefix.
     */
    private fun String.isDownloadsTreeUri() =
        startsWith("content://com.android.providers.downloads.documents/tree/")

    /**
     * Inserts a pending row named by timestamp under the movies path; the pending flag keeps it
     * from other apps until clearPendingFlag runs. The opened descriptor replaces, and closes, any
     * earlier outputPfd.
     */
    protected fun createOutputDescriptor(): FileDescriptor {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileNameFormat.format(Date()))
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.RELATIVE_PATH, StoragePaths.INSTANCE.moviesPath)
        values.put(MediaStore.Video.Media.IS_PENDING, 1)
        val resolver = context.contentResolver
        outputUri = resolver.insert(mediaStoreUri, values)
        return resolver.openFileDescriptor(outputUri!!, "w")!!.also { outputPfd?.close(); outputPfd = it }.fileDescriptor
    }

    /**
     * During a phone or VoIP call the voice-communication source is chosen; at all other times it
     * is the plain microphone.
     */
    private fun getAudioSource(): Int {
        val mode = ContextCompat.getSystemService(context, AudioManager::class.java)!!.mode
        return if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
            MediaRecorder.AudioSource.VOICE_COMMUNICATION
        } else {
            MediaRecorder.AudioSource.MIC
        }
    }

    /**
     * Probes the microphone with a 44.1 kHz mono AudioRecord and a 44100-byte buffer. The mic
     * counts as free only if a fresh record is stopped and then reaches the recording state. Any
     * exception means unavailable, and the record is always released in finally.
     */
    protected fun isMicrophoneAvailable(): Boolean {
        var audioRecord: AudioRecord? = null
        return try {
            audioRecord = AudioRecord(
                getAudioSource(),
                44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_DEFAULT,
                44100
            )
            var available = audioRecord.recordingState == AudioRecord.RECORDSTATE_STOPPED
            audioRecord.startRecording()
            if (audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop()
                available = false
            }
            audioRecord.stop()
            available
        } catch (_: Exception) {
            false
        } finally {
            audioRecord?.release()
        }
    }

}
