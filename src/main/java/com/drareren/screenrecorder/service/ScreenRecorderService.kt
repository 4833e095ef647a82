package com.drareren.screenrecorder.service

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import app.audio.ScreenRecorder as AudioScreenRecorder
import app.fenvodor.CameraOverlay
import app.media2.ContextExtensionsKt
import app.media2.DeviceCompat
import app.media2.SettingsStore
import app.overlay.BannerOverlay
import app.overlay.CountDownDialog
import app.overlay.FenvoDorOverlay
import app.overlay.LogoOverlay
import app.overlay.ShakeDetector
import app.overlay.ShakeListener
import app.overlay2.ToolBoxController
import app.receiver.ScreenOffReceiver
import app.recorder.ScreenRecorder
import app.recorder.ScreenRecorder2
import app.helper.ProjectionHelper
import app.util.ServiceExceptionHandler
import app.service.ServiceRegistry
import com.drareren.screenrecorder.service.toolbox.ToolBoxService
import com.drareren.screenrecorder.taskrecording.PermissionHelperActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScreenRecorderService : LifecycleService() {

    /**
     * Banner overlay, created when showing text is enabled.
     */
    private var bannerOverlay: BannerOverlay? = null

    /**
     * Lazily loaded instance of [SettingsStore].
     */
    private val settingsLazy: SettingsStore by lazy {
        SettingsStore.getInstance(applicationContext)
    }

    /**
     * Recorder used when the default engine is not used and the media codec engine is not chosen.
     */
    private var recorder: ScreenRecorder? = null

    /**
     * Logo overlay, created when showing the logo is enabled.
     */
    private var logoOverlay: LogoOverlay? = null

    /**
     * Countdown shown before recording starts. It is skipped when the countdown time is 0.
     */
    private var countDownDialog: CountDownDialog? = null

    /**
     * Holds the currently running service instance.
     */
    companion object {

        private var instance: ScreenRecorderService? = null

        fun getInstance(): ScreenRecorderService? {
            return instance
        }

        fun setInstance(value: ScreenRecorderService?) {
            instance = value
        }

    }

    /**
     * Floating camera preview.
     */
    private var bubbleOverlay: FenvoDorOverlay? = null

    /**
     * Camera preview using the Camera2 API.
     */
    private var cameraOverlay: CameraOverlay? = null

    /**
     * Receiver for screen off events.
     */
    private var screenOffReceiver: ScreenOffReceiver? = null

    private lateinit var windowManager: WindowManager

    private var recorder2: ScreenRecorder2? = null
    private var recorder3: AudioScreenRecorder? = null

    /**
     * Android sensor manager
     */
    private var sensorManager: SensorManager? = null

    /**
     * Detects shaking of the device.
     */
    private var shakeDetector: ShakeDetector? = null

    init {
        // The observer is added in init so ON_DESTROY is observed for the whole service lifetime.
        lifecycle.addObserver(ScreenRecorderServiceObserver())
    }

    /**
     * Handles uncaught coroutine exceptions.
     */
    private val exceptionHandler: CoroutineExceptionHandler =
        ServiceExceptionHandler(CoroutineExceptionHandler.Key, this)

    /**
     * Gets the settings instance.
     *
     * @return The settings instance.
     */
    private fun getSettings(): SettingsStore {
        return settingsLazy
    }

    /**
     * Checks if a camera overlay is shown.
     *
     * @return True if a camera overlay exists, false otherwise.
     */
    fun hasCameraOverlay(): Boolean {
        // True when either camera overlay type exists.
        return bubbleOverlay != null || cameraOverlay != null
    }

    /**
     * The field is nulled after release, so repeated calls (stopRecording followed by destroy) do
     * nothing the second time.
     */
    private fun releaseDefaultRecorder() {
        if (recorder2 != null) {
            recorder2!!.unregisterReceivers()
            recorder2!!.releaseResources()
            recorder2!!.deleteOutputFile()
            recorder2 = null
        }
    }

    private fun releaseAltAndLegacyRecorders() {
        if (recorder != null) {
            recorder!!.unregisterReceivers()
            recorder!!.releaseResources()
            recorder!!.deleteOutputFile()
            recorder = null
        }

        if (recorder3 != null) {
            recorder3!!.unregisterReceivers()
            recorder3!!.releaseResources()
            recorder3 = null
        }
    }

    private fun startRecordingLoop() {
        // Uncaught exceptions in this coroutine go to ServiceExceptionHandler instead of crashing
        // the service.
        lifecycleScope.launch(Dispatchers.Main + exceptionHandler) {
            val isDataAvailable = ProjectionHelper.isAvailable()
            // show camera preview
            if (getSettings().enableShowCamera && isDataAvailable) {
                showCameraOverlay()
            }

            // Without projection data the countdown is forced to 0, so no countdown dialog is
            // shown.
            val countDownTime = if (isDataAvailable) getSettings().countDownTime else 0
            if (countDownTime == 0) {
                initializeRecording()
                startRecorder()
            } else {
                // Capture and overlays are set up before the countdown runs; the media recorder
                // itself starts only after the countdown is dismissed.
                initializeRecording()
                countDownDialog = CountDownDialog(
                    this@ScreenRecorderService,
                    windowManager,
                    getSettings(),
                    countDownTime,
                    this
                )

                countDownDialog!!.startCountdown()
                countDownDialog?.dismiss()
                countDownDialog = null
                startRecorder()
            }
        }
    }

    /**
     * Add register shake sensor if shaking device is enabled.
     */
    private fun registerShakeSensor() {
        // init sensor
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = sensorManager!!
            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        // Shake-to-stop is silently skipped on devices without an accelerometer.
        if (accelerometer != null) {
            shakeDetector = ShakeDetector().also {
                it.setListener(object : ShakeListener {
                    override fun onShake(count: Int) {
                        // Recording stops on the first shake reported; later counts are ignored.
                        if (count == 1) {
                            ServiceRegistry.stopService(ScreenRecorderService.Companion)
                        }
                    }
                })
            }

            sensorManager?.registerListener(shakeDetector, accelerometer,
                SensorManager.SENSOR_DELAY_UI)
        }
    }

    private suspend fun prepareRecording() {
        // Engine 2 uses recorder3 and any other value uses recorder, mirroring
        // createAltOrLegacyRecorder.
        if (getSettings().recordingEngine != 2) {
            withContext(Dispatchers.IO) { recorder!!.initialize() }
            // The notification is refreshed one second after initialization. Launching in
            // lifecycleScope cancels this on destroy, and the ?. skips it if the recorder was
            // released in the meantime.
            lifecycleScope.launch {
                delay(1000)
                recorder?.updateNotification(1)
            }
        } else {
            withContext(Dispatchers.IO) { recorder3!!.initialize() }
            lifecycleScope.launch {
                delay(1000)
                recorder3?.updateNotification(1)
            }
        }
    }

    /**
     * Only the first non-null recorder is started, checked in the order recorder2, recorder,
     * recorder3.
     */
    private fun startRecorder() {
        if (recorder2 != null) {
            recorder2!!.startMediaRecorder()
            recorder2!!.showOverlays()
        } else if (recorder != null) {
            recorder!!.startMediaRecorder()
            recorder!!.showOverlays()
        } else if (recorder3 != null) {
            recorder3!!.startMediaRecorder()
            recorder3!!.showOverlays()
        }
    }

    /**
     * Releases the recorders, the shake sensor and all overlays.
     */
    private fun tearDown() {
        // Release the recorders.
        releaseDefaultRecorder()
        releaseAltAndLegacyRecorders()

        // Stop the sensor listener.
        if (shakeDetector != null) {
            sensorManager?.unregisterListener(shakeDetector)
            shakeDetector = null
        }
        // Dismiss the countdown.
        countDownDialog?.dismiss()
        // Remove the banner overlay.
        bannerOverlay?.removeBanner()
        // Hide the logo overlay.
        logoOverlay?.hideLogo()
        // Stop camera preview
        stopCameraOverlays()
    }

    private fun setupOverlays() {
        if (!ProjectionHelper.isAvailable()) return

        // This branch choice must match the one taken in setupRecorder; otherwise the engine
        // called with !! here was never created and a NullPointerException is thrown.
        if (DeviceCompat.useAlternativeRecorder()) {
            startCapture()
        } else if (getSettings().recordingEngine == 0) {
            recorder2!!.start()
        } else {
            startCapture()
        }

        if (getSettings().showText) {
            bannerOverlay = BannerOverlay(
                this,
                windowManager, getSettings()
            )
        }

        if (getSettings().showLogo) {
            logoOverlay = LogoOverlay(
                this,
                windowManager, getSettings()
            )
        }
    }

    private fun setupRecorder() {
        if (DeviceCompat.useAlternativeRecorder()) {
            createAltOrLegacyRecorder()
        } else if (getSettings().recordingEngine == 0) {
            recorder2 = ScreenRecorder2(
                applicationContext,
                lifecycleScope
            ).also {
                it.registerReceivers()
                it.updateNotification(1)
            }
        } else {
            createAltOrLegacyRecorder()
        }
    }

    private fun createAltOrLegacyRecorder() {
        if (getSettings().recordingEngine == 2) {
            recorder3 = AudioScreenRecorder(
                applicationContext,
                lifecycleScope
            ).also {
                it.registerReceivers()
                it.updateNotification(1)
            }
        } else {
            recorder = ScreenRecorder(
                applicationContext,
                lifecycleScope
            ).also {
                it.registerReceivers()
                it.updateNotification(1)
            }
        }
    }

    private fun handleProjectionResult(intent: Intent) {
        val resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", -1)
        val data = intent.getParcelableExtra<Intent>("EXTRA_DATA")
        ProjectionHelper.initProjection(this, resultCode, data!!)
    }

    private fun startCapture() {
        if (getSettings().recordingEngine == 2) {
            recorder3!!.start()
        } else {
            recorder!!.start()
        }
    }

    /**
     * Sets up the overlays and initializes the recorder of the selected recording engine.
     */
    private suspend fun initializeRecording() {
        // Starts capturing and creates the banner and logo overlays based on the settings.
        setupOverlays()

        if (DeviceCompat.useAlternativeRecorder()) {
            prepareRecording()
        } else if (getSettings().recordingEngine == 0) {
            withContext(Dispatchers.IO) { recorder2!!.initialize() }
            lifecycleScope.launch {
                delay(1000)
                recorder2?.updateNotification(1)
            }
        } else {
            prepareRecording()
        }
    }

    /**
     * Stops recording and releases its resources.
     */
    fun stopRecording() {
        // unregister screen off receiver
        try {
            // screenOffReceiver is never set back to null, so a second call reaches
            // unregisterReceiver again. Android throws IllegalArgumentException for a receiver
            // that is not registered, and this catch absorbs it.
            if (screenOffReceiver != null) {
                unregisterReceiver(screenOffReceiver)
            }
        } catch (e: Exception) {
            // ignored
        }

        // Releases the recorders, the sensor listener and the overlays.
        tearDown()

        // Without projection data the toolbox service is left as it is.
        if (!ProjectionHelper.isAvailable()) {
            return
        }

        // When the floating toolbox is enabled it keeps running and its menu shows again; otherwise
        // its service is stopped.
        if (getSettings().showFloatingToolbox) {
            ToolBoxController.setActive(ToolBoxService.Companion, false)
        } else {
            stopService(Intent(this, ToolBoxService::class.java))
        }
    }

    /**
     * Show camera overlay, or ask for the camera permission if it is not granted.
     */
    fun showCameraOverlay() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            if (getSettings().enableCamera2Api) {
                cameraOverlay = CameraOverlay(this, windowManager, getSettings())
            } else {
                bubbleOverlay = FenvoDorOverlay(this, windowManager, getSettings())
            }
        } else {
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            startActivity(Intent(this, PermissionHelperActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * Dismisses the camera overlays.
     */
    fun stopCameraOverlays() {
        if (bubbleOverlay != null) {
            bubbleOverlay!!.dismiss()
            bubbleOverlay = null
        }
        if (cameraOverlay != null) {
            cameraOverlay!!.release()
            cameraOverlay = null
        }
    }

    /**
     * The overlays are rebuilt on rotation so the camera preview follows the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        bubbleOverlay?.startPreview()
        cameraOverlay?.restart()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent carries no projection result, so the service stops itself instead of
        // recording.
        return if (intent != null){
            ServiceRegistry.register(ScreenRecorderService.Companion, this)
            // windowManager is lateinit and must be set here before any overlay or the countdown
            // dialog is created.
            windowManager =
                ContextExtensionsKt.getWindowManager(this)

            // Create a screen off receiver to listen for screen off events, that created programmatically
            // instead of with a <receiver> tag in the AndroidManifest.
            screenOffReceiver = ScreenOffReceiver().also {
                // ACTION_SCREEN_OFF is only delivered to receivers registered at runtime, not to
                // manifest receivers.
                val screenOffFilter = IntentFilter(Intent.ACTION_SCREEN_OFF)
                registerReceiver(it, screenOffFilter)
            }

            if (getSettings().stopByShake) {
                registerShakeSensor()
            }

            // The recorder must exist before startRecordingLoop runs, because setupOverlays and
            // initializeRecording use recorder, recorder2 or recorder3 with !!. The projection result
            // is applied before the loop, since the loop checks ProjectionHelper.isAvailable().
            setupRecorder()

            handleProjectionResult(intent)
            startRecordingLoop()
            START_NOT_STICKY
        } else {
            stopSelf()
            START_NOT_STICKY
        }
    }

    /**
     * Cleans up when the service is destroyed.
     */
    inner class ScreenRecorderServiceObserver : LifecycleObserver {
        /**
         * Tears down the screen recording and removes the service from the foreground.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy() {
            // The service is removed from the registry before teardown, then the foreground
            // notification is removed.
            ServiceRegistry.register(ScreenRecorderService.Companion, null)
            stopRecording()
            stopForeground(true)
        }
    }

}
