/*
 * Shows a floating camera preview window over other apps: the constructor inflates the preview
 * layout, sizes and places it from saved settings, adds it to the WindowManager and opens the
 * camera once the TextureView surface exists. openCamera picks a camera, chooses a preview size
 * from its SurfaceTexture output sizes and asks CameraManager to open the device.
 * createCaptureSession and startRepeatingRequest then build the capture target and the repeating
 * preview request, relying on cameraDevice, previewSize and captureRequestBuilder set by earlier
 * steps. The open and close paths share cameraOpenCloseLock, a one-permit semaphore. restart
 * re-reads the size settings and reopens the camera, and release stops the background thread and
 * removes the window.
 */
package app.fenvodor

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.drawable.GradientDrawable
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.logging.Logger
import app.media2.AppUtils
import app.media2.ContextExtensionsKt
import app.media2.CornerOutlineProvider
import app.media2.MediaFileHelper
import app.media2.SettingsStore
import app.overlay.OverlayExtension
import app.overlay.OverlayWindowBase
import app.overlay.WindowPreviewTouchListener
import com.drareren.screenrecorder.customview.AutoFitTextureView
import com.drareren.screenrecorder.customview.WindowPreview
import com.profre.android.screenrecorder.R
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * As the TextureView's SurfaceTextureListener, this class lets the preview surface's lifecycle
 * drive opening, transforming and closing the camera.
 */
@SuppressLint("InflateParams", "ClickableViewAccessibility")
class CameraOverlay(
    val context: Context,
    val windowManager: WindowManager,
    val appSettings: SettingsStore
) : OverlayWindowBase(), TextureView.SurfaceTextureListener {
    /**
     * Set to null by closeCamera; startRepeatingRequest and createCaptureSession return early
     * while it is null.
     */
    internal var cameraDevice: CameraDevice? = null
    internal var surfaceView: AutoFitTextureView? = null
    private var btnResize: AppCompatImageView? = null
    internal var captureSession: CameraCaptureSession? = null
    private var borderLayout: FrameLayout? = null

    /**
     * Created in createSurfaces, so startRepeatingRequest's non-null assertions need
     * createSurfaces to have run for the current device.
     */
    private var captureRequestBuilder: CaptureRequest.Builder? = null
    /**
     * Null when no supported output size passes openCamera's filter; openCamera's previewSize!!
     * then throws NullPointerException, which its catch handles by releasing the lock.
     */
    private var previewSize: Size? = null
    /**
     * Window size in pixels from updateDimensions, e.g. a width setting of 300 with ratio 4:3
     * gives a height of 400.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Decides whether startRepeatingRequest asks for continuous autofocus.
     */
    private var autoFocusSupported = false

    /**
     * With a single permit, an open that holds it makes closeCamera wait until it is released.
     */
    internal val cameraOpenCloseLock = Semaphore(1)
    private val deviceCallback =
        CameraDeviceCallback(this)
    private val sessionCallback =
        CameraSessionCallback(this)
    /**
     * A cameraId setting of 0 selects back facing; any other value selects front facing.
     */
    internal var cameraFacing = if (appSettings.cameraId == 0) {
        CameraCharacteristics.LENS_FACING_BACK
    } else {
        CameraCharacteristics.LENS_FACING_FRONT
    }
    private var previewView: WindowPreview? = null
    private var backgroundThread: BackgroundThread? = null


    /**
     * Sets auto control mode, adds continuous-picture autofocus when the camera supports it, and
     * repeats the built request on backgroundThread's handler with no capture callback, so preview
     * frames keep flowing until the session closes or another request replaces it. Requires
     * captureSession and backgroundThread to be non-null.
     */
    internal fun startRepeatingRequest() {
        if (cameraDevice == null) {
            return
        }

        applyControlMode(captureRequestBuilder!!)

        val thread = HandlerThread("CameraPreview")
        thread.start()

        try {
            // Auto focus should be continuous for camera preview.
            if (autoFocusSupported) {
                captureRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                )
            }
            val request = captureRequestBuilder!!.build()
            captureSession!!.setRepeatingRequest(
                request, null, backgroundThread!!.handler
            )
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Height is the width times getAspectRatio, truncated: 300 × 4/3 gives 400. Orientation
     * setting 0 follows the device and swaps to 400×300 in landscape, 2 always swaps, and any
     * other value keeps the taller shape.
     */
    private fun updateDimensions() {
        viewWidth = appSettings.camera2PreviewWidth
        viewHeight = (viewWidth * getAspectRatio()).toInt()

        when (appSettings.cameraOrientation) {
            0 -> {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    swapDimensions()
                }
            }
            2 -> swapDimensions()
        }
    }

    /**
     * Any mode other than OFF counts as support; a null list or one holding only OFF leaves the
     * flag false. The reset first keeps a camera without autofocus from inheriting the previous
     * camera's result.
     */
    private fun checkAutoFocus(characteristics: CameraCharacteristics) {
        autoFocusSupported = false
        val modes: IntArray? =
            characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
        modes?.forEach {
            if (it != CaptureRequest.CONTROL_AF_MODE_OFF) {
                autoFocusSupported = true
                // Returns from checkAutoFocus itself at the first matching mode, since forEach is
                // inline.
                return
            }
        }
    }

    /**
     * Closes the session before the device and nulls both, so later calls to startRepeatingRequest
     * and createCaptureSession return early.
     */
    internal fun closeCamera() {
        try {
            cameraOpenCloseLock.acquire()

            captureSession?.close()
            captureSession = null

            cameraDevice?.close()
            cameraDevice = null

        } catch (e: InterruptedException) {
            e.printStackTrace()
            throw RuntimeException("Interrupted while trying to lock camera closing.")
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    /**
     * Builds a matrix only when the display rotation is 90 or 270 degrees; other rotations set an
     * identity transform. ROTATION_90 has value 1, so the rotation is 90 × (1 − 2) = −90 degrees,
     * and ROTATION_270 (3) gives 90.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        val previewSize = previewSize
        if (this.surfaceView == null || previewSize == null) {
            return
        }
        val rotation = ContextExtensionsKt.getDefaultDisplay(context).rotation

        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())

        // The buffer rectangle uses the preview's height as width and its width as height.
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())

        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            // Centering the buffer on the view's center makes setRectToRect, the scale and the
            // rotation all work about the same point.
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)

            // Example: a 400×300 view with a 640×480 preview gives max(300/480, 400/640) = 0.625.
            val scale = max(
                viewHeight.toFloat() / previewSize.height,
                viewWidth.toFloat() / previewSize.width
            )
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate(90f * (rotation - 2), centerX, centerY)
        }

        this.surfaceView!!.setTransform(matrix)
    }

    /**
     * Used as a height-per-width factor: setting 0 gives 4/3, 1 gives 16/9, and any other value
     * gives a square 1.0.
     */
    private fun getAspectRatio(): Double {
        return when (appSettings.fenvodorRatio) {
            0 -> 4 / 3.0
            1 -> 16 / 9.0
            else -> 1.0
        }
    }

    /**
     * Sizes the texture's buffers to previewSize, creates the request builder from the template
     * setting (0 for preview, anything else for record) and adds the texture's Surface as its
     * target. On CameraAccessException the returned list is empty.
     */
    private fun createSurfaces(): MutableList<Surface> {
        val surfaces = ArrayList<Surface>()
        try {

            surfaceView!!.surfaceTexture!!.run {
                setDefaultBufferSize(previewSize!!.width, previewSize!!.height)
                val templateType = when (appSettings.camera2ApiTemplateType) {
                    0 -> CameraDevice.TEMPLATE_PREVIEW
                    else -> CameraDevice.TEMPLATE_RECORD
                }
                captureRequestBuilder = cameraDevice!!.createCaptureRequest(templateType)

                val previewSurface = Surface(this)
                surfaces.add(previewSurface)
                captureRequestBuilder!!.addTarget(previewSurface)
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
        return surfaces
    }

    @SuppressLint("MissingPermission")
    internal fun openCamera(width: Int, height: Int) {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // Gives up after three seconds with a RuntimeException when another open or close
            // holds the permit.
            if (!cameraOpenCloseLock.tryAcquire(3000, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            // The first camera with this facing, or the first camera when none has it.
            val currentCameraId = cameraManager.cameraIdList.firstOrNull {
                cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == cameraFacing
            } ?: cameraManager.cameraIdList[0]

            // The camera facing the other way is used when the device has one.
            val oppositeCameraId = {
                val oppositeCameraFacing =
                    if (cameraFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        CameraCharacteristics.LENS_FACING_FRONT
                    } else {
                        CameraCharacteristics.LENS_FACING_BACK
                    }
                var result: String? = null
                for (cameraId in cameraManager.cameraIdList) {
                    val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                    if (characteristics.get(CameraCharacteristics.LENS_FACING)!! == oppositeCameraFacing) {
                        result = cameraId
                        break
                    }
                }
                result
            }()

            // The same id is passed to cameraManager.openCamera below, so the autofocus check and
            // size list describe the device actually opened.
            val characteristics = cameraManager.getCameraCharacteristics(
                when (oppositeCameraId) {
                    null -> currentCameraId
                    else -> oppositeCameraId
                }
            )

            checkAutoFocus(characteristics)

            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

            // Ratios 0 and 2 both take the first 4:3 size in getOutputSizes order with width under
            // 1440 and height at most 1080, so 1440×1080 is rejected and 1280×960 passes. Ratio 1
            // takes the first 16:9 size up to 1920×1080. The check uses integer arithmetic.
            previewSize = when (appSettings.fenvodorRatio) {
                0, 2 -> {
                    map!!.getOutputSizes(SurfaceTexture::class.java)
                        .firstOrNull() {
                            it.width == it.height * 4 / 3 && it.width < 1440 && it.height <= 1080
                        }
                }
                else -> {
                    map!!.getOutputSizes(SurfaceTexture::class.java)
                        .firstOrNull() {
                            it.width == it.height * 16 / 9 && it.width <= 1920 && it.height <= 1080
                        }
                }
            }

            // Follows the same orientation rule as updateDimensions: width-first when setting 0 is
            // in landscape or the setting is 2, height-first otherwise.
            when (appSettings.cameraOrientation) {
                0 -> when (context.resources.configuration.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> surfaceView!!.setAspectRatio(
                        previewSize!!.width,
                        previewSize!!.height
                    )
                    else -> surfaceView!!.setAspectRatio(
                        previewSize!!.height,
                        previewSize!!.width
                    )
                }
                2 -> surfaceView!!.setAspectRatio(
                    previewSize!!.width,
                    previewSize!!.height
                )
                else -> surfaceView!!.setAspectRatio(
                    previewSize!!.height,
                    previewSize!!.width
                )
            }

            configureTransform(width, height)
            // A null handler makes CameraManager deliver callbacks on the calling thread's looper.
            // The permit stays held on this path within openCamera.
            cameraManager.openCamera(oppositeCameraId ?: currentCameraId, deviceCallback, null)

        } catch (e: CameraAccessException) {
            // Returning the permit on failure keeps a later open or close from waiting on it.
            cameraOpenCloseLock.release()
            e.printStackTrace()
        } catch (e: NullPointerException) {
            cameraOpenCloseLock.release()
            e.printStackTrace()
        } catch (e: InterruptedException) {
            // No permit was taken when tryAcquire is interrupted, so none is released here.
            e.printStackTrace()
            throw RuntimeException("Interrupted while trying to lock camera opening.")
        }
    }

    private fun applyControlMode(builder: CaptureRequest.Builder) {
        // AUTO control mode lets the separate auto-exposure, autofocus and white-balance modes,
        // such as the AF mode set in startRepeatingRequest, take effect.
        builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
    }

    internal fun createCaptureSession() {
        // Returns without a session unless a device is open, the texture is available and a
        // preview size was found.
        if (cameraDevice == null || !surfaceView!!.isAvailable || previewSize == null) {
            return
        }

        try {
            // When MediaFileHelper.isAtLeastR() is true, session callbacks run on the main
            // executor; otherwise they run on the background thread's handler.
            if (MediaFileHelper.isAtLeastR()) {
                val outputs = createSurfaces().map { OutputConfiguration(it) }
                val sessionConfiguration = SessionConfiguration(
                    SessionConfiguration.SESSION_REGULAR,
                    outputs,
                    context.mainExecutor,
                    sessionCallback
                )
                cameraDevice!!.createCaptureSession(sessionConfiguration)
            } else {
                cameraDevice!!.createCaptureSession(createSurfaces(), sessionCallback, backgroundThread!!.handler)
            }
        } catch (e: CameraAccessException) {
            Logger.error("Error access camera device.")
            e.printStackTrace()
        }
    }

    private fun swapDimensions() {
        val tmp = viewWidth
        viewWidth = viewHeight
        viewHeight = tmp
    }

    /**
     * The texture's size becomes the view size used by configureTransform.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        openCamera(width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Only recomputes the matrix; the camera stays open.
        configureTransform(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        closeCamera()
        // The camera is closed, so returning true lets the TextureView release the SurfaceTexture.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * Applies the new window size to the TextureView, then closes and reopens the camera so
     * preview size, aspect and transform are chosen again.
     */
    fun restart() {
        updateDimensions()

        val lp = surfaceView!!.layoutParams as FrameLayout.LayoutParams
        lp.width = viewWidth
        lp.height = viewHeight
        surfaceView!!.layoutParams = lp

        closeCamera()
        openCamera(surfaceView!!.width, surfaceView!!.height)
    }

    /**
     * The camera is not closed here directly; the TextureView reports onSurfaceTextureDestroyed
     * when it leaves the window.
     */
    fun release() {
        backgroundThread?.stop()
        // Runs only while previewView is non-null and then clears it, so a second call leaves the
        // window manager alone.
        previewView?.run {
            windowManager.removeView(this)
            previewView = null
        }
    }

    init {
        previewView = LayoutInflater.from(context).inflate(R.layout.record_face_layout, null) as WindowPreview
        surfaceView = previewView!!.findViewById(R.id.surfaceView)
        btnResize = previewView!!.findViewById(R.id.btnResize)
        borderLayout = previewView!!.findViewById(R.id.borderLayout)
        // The border width converted from dp to pixels serves both as the inset of the inner
        // layout and as the stroke width of the drawn border.
        val margin = AppUtils.INSTANCE.dpToPx(appSettings.borderFenvodorWidth.toFloat()).toInt()
        val borderParams = borderLayout!!.layoutParams as FrameLayout.LayoutParams
        borderParams.marginStart = margin
        borderParams.topMargin = margin
        borderParams.marginEnd = margin
        borderParams.bottomMargin = margin
        (previewView!!.background as GradientDrawable).apply {
            setColor(Color.TRANSPARENT)
            setStroke(margin, appSettings.borderFenvodorColor)
        }
        // Must run before the default position and the TextureView size below, which use viewWidth
        // and viewHeight.
        updateDimensions()
        layoutParams.x = appSettings.lastXPositionOfCamera
        layoutParams.y = appSettings.lastYPositionOfCamera

        //if first time
        if (layoutParams.x == -1 && layoutParams.y == -1) {
            val metrics = DisplayMetrics()
            ContextExtensionsKt.getDefaultDisplay(context).getRealMetrics(metrics)
            layoutParams.x = metrics.widthPixels - viewWidth
            layoutParams.y = metrics.heightPixels - viewHeight
        }

        surfaceView?.run {
            this.layoutParams = FrameLayout.LayoutParams(viewWidth, viewHeight)

            // Set before addView so that the surface becoming available after attachment triggers
            // openCamera.
            surfaceTextureListener = this@CameraOverlay
            previewView!!.setOnTouchListener(
                WindowPreviewTouchListener(
                    this@CameraOverlay.context,
                    windowManager,
                    this@CameraOverlay.layoutParams,
                    previewView!!,
                    OverlayExtension.FENVODOR,
                    appSettings,
                    CameraSwitchAction(
                        this@CameraOverlay
                    ),
                    btnResize!!,
                    surfaceView!!,
                    getAspectRatio()
                )
            )

            AppUtils.INSTANCE.setViewAlpha(this, appSettings.cameraOpacity.toFloat())

            windowManager.addView(previewView, this@CameraOverlay.layoutParams)

            // Started before any camera call, because startRepeatingRequest and the session path
            // for older releases pass its handler.
            backgroundThread = BackgroundThread()
            backgroundThread?.start()

            surfaceView?.run {

                // Only the square ratio clips the view to the outline from CornerOutlineProvider.
                if (getAspectRatio() == 1.0) {
                    outlineProvider = CornerOutlineProvider()
                    clipToOutline = true
                }

                // An already available texture will not report onSurfaceTextureAvailable again, so
                // the camera is opened directly.
                if (isAvailable) {
                    openCamera(width, height)
                } else {
                    surfaceTextureListener = this@CameraOverlay
                }
            }
        }
    }
}
