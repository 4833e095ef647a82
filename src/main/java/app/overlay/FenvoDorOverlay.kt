/*
 * Shows a draggable floating window with a live preview from a front or back camera, using the
 * deprecated android.hardware.Camera API. Construction opens the camera chosen by cameraId. Only
 * if that succeeds does it inflate the preview layout, style its border, size the TextureView from
 * the settings and add it to the window manager. When the TextureView reports its SurfaceTexture,
 * startPreview binds the camera to it, sets the display rotation and a preview size for the chosen
 * ratio, and starts streaming. surfaceWidth, surfaceHeight and previewSize are shared between
 * these steps, and dismiss removes the window and releases the camera.
 */
package app.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.drawable.GradientDrawable
import android.hardware.Camera
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import app.logging.Logger
import app.media2.AppUtils
import app.media2.ContextExtensionsKt
import app.media2.CornerOutlineProvider
import app.media2.SettingsStore
import com.drareren.screenrecorder.customview.AutoFitTextureView
import com.drareren.screenrecorder.customview.WindowPreview
import com.profre.android.screenrecorder.R

@SuppressLint("InflateParams", "ClickableViewAccessibility")
class FenvoDorOverlay(
    val context: Context,
    val windowManager: WindowManager,
    val appSettings: SettingsStore
) : OverlayWindowBase(), TextureView.SurfaceTextureListener {

    var previewView: WindowPreview? = null
    private var resizeButton: AppCompatImageView? = null
    private var textureView: AutoFitTextureView? = null
    private var surfaceTexture: SurfaceTexture? = null

    /**
     * Pixel size of the TextureView. updateSurfaceSize recomputes it from the settings, so sizes
     * reported by the texture callbacks do not persist.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    private var camera: Camera? = null
    /**
     * Starts as the stored setting, but the find methods overwrite it with the index of the camera
     * they actually open, and setDisplayOrientation then reads that index.
     */
    var cameraId: Int = appSettings.cameraId
    @Suppress("DEPRECATION")
    private var previewSize: Camera.Size? = null
    private var borderLayout: FrameLayout? = null

    /**
     * openCamera must run first, because setupPreviewView builds and adds the window only when
     * camera is non-null and shows a toast otherwise.
     */
    init {
        openCamera()

        setupPreviewView()

    }

    /**
     * Used as height over width, so the surface is taller than it is wide. Setting 0 gives 4:3,
     * setting 1 gives 16:9, and any other value gives a square.
     */
    private val aspectRatio
        get() = when (appSettings.fenvodorRatio) {
            0 -> 4.0 / 3.0
            1 -> 16.0 / 9.0
            else -> 1.0
        }

    /**
     * With camera1PreviewWidth 300 and ratio setting 0, the height becomes 400. Orientation
     * setting 0 swaps this to 400x300 only while the device is landscape, setting 2 always swaps,
     * and other values keep the portrait shape.
     */
    private fun updateSurfaceSize() {
        surfaceWidth = appSettings.camera1PreviewWidth
        surfaceHeight = (surfaceWidth * aspectRatio).toInt()
        when (appSettings.cameraOrientation) {
            0 -> {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    swapSurfaceSize()
                }
            }
            2 -> swapSurfaceSize()
        }
    }

    private fun hasCameraFeature(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    private fun setupPreviewView() {
        if (camera == null) {
            Toast.makeText(context, context.getString(R.string.cant_open_camera), Toast.LENGTH_SHORT).show()
        } else {
            previewView = LayoutInflater.from(context).inflate(R.layout.record_face_layout, null) as WindowPreview
            textureView = previewView!!.findViewById(R.id.surfaceView)
            resizeButton = previewView!!.findViewById(R.id.btnResize)
            borderLayout = previewView!!.findViewById(R.id.borderLayout)

            // The width setting is in dp and is converted to pixels. The stroke is drawn on the
            // root background, and the inner layout is inset by the same width on every side, so
            // the stroke stays visible around the preview.
            val borderWidth = AppUtils.INSTANCE.dpToPx(appSettings.borderFenvodorWidth.toFloat()).toInt()
            val borderParams = borderLayout!!.layoutParams as FrameLayout.LayoutParams
            borderParams.marginStart = borderWidth
            borderParams.topMargin = borderWidth
            borderParams.marginEnd = borderWidth
            borderParams.bottomMargin = borderWidth

            val border = previewView!!.background as GradientDrawable
            border.setColor(Color.TRANSPARENT)
            border.setStroke(borderWidth, appSettings.borderFenvodorColor)

            // The size must be known before positioning, because the default position is computed
            // from it.
            updateSurfaceSize()
            layoutParams.apply {
                x = appSettings.lastXPositionOfCamera
                y = appSettings.lastYPositionOfCamera
                // A value of -1 for both coordinates means no position was saved, so the window
                // goes to the bottom-right corner. For example, a 1080x2340 real display with a
                // 300x400 surface gives x 780 and y 1940.
                if (x == -1 && y == -1) {
                    val dm = DisplayMetrics()
                    ContextExtensionsKt.getDefaultDisplay(context).getRealMetrics(dm)
                    x = dm.widthPixels - surfaceWidth
                    y = dm.heightPixels - surfaceHeight
                }
            }
            textureView!!.run {
                layoutParams = FrameLayout.LayoutParams(surfaceWidth, surfaceHeight)
                // Registering this class as the listener makes onSurfaceTextureAvailable start the
                // preview once the view is attached.
                surfaceTextureListener = this@FenvoDorOverlay
            }
            // The touch listener gets the same layoutParams object and the aspectRatio value read
            // once here, so a later change to the ratio setting does not reach it.
            val windowPreviewListener = WindowPreviewTouchListener(context, windowManager, layoutParams, previewView!!, OverlayExtension.FENVODOR, appSettings, WindowRelayoutAction(this), resizeButton!!, textureView!!, aspectRatio)
            previewView!!.apply {
                setOnTouchListener(windowPreviewListener)
                textureView!!.apply { AppUtils.INSTANCE.setViewAlpha(this, appSettings.cameraOpacity.toFloat()) }
            }

            windowManager.addView(previewView, layoutParams)
            // Only the square ratio has its outline clipped, using CornerOutlineProvider.
            if (aspectRatio == 1.0) {
                borderLayout!!.apply {
                    outlineProvider = CornerOutlineProvider()
                    clipToOutline = true
                }
            }
        }
    }

    /**
     * Walks camera ids from 0 upward and returns the first front-facing camera that opens. If
     * Camera.open throws, the error is printed and the search moves on. It returns null without
     * the camera feature, with no cameras, or when none opens, and then cameraId keeps the last
     * front-facing index tried.
     */
    private fun findFrontCamera(): Camera? {
        if (hasCameraFeature(context)) {
            val cameraInfo = Camera.CameraInfo()
            val numberOfCameras = Camera.getNumberOfCameras()
            if (numberOfCameras > 0) {
                var i = 0
                while (true) {
                    Camera.getCameraInfo(i, cameraInfo)
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        try {
                            cameraId = i
                            return Camera.open(i)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    i++
                    if (i >= numberOfCameras) {
                        return null
                    }
                }
            }
        }
        return null
    }

    fun openCamera() {
        // A stored camera id of 0 selects the front camera
        camera = if (cameraId == 0) findFrontCamera() else findBackCamera()
    }

    /**
     * Same search as findFrontCamera, but it matches back-facing cameras.
     */
    private fun findBackCamera(): Camera? {
        if (hasCameraFeature(context)) {
            val cameraInfo = Camera.CameraInfo()
            val numberOfCameras = Camera.getNumberOfCameras()
            if (numberOfCameras > 0) {
                var i = 0
                while (true) {
                    Camera.getCameraInfo(i, cameraInfo)
                    if (Camera.CameraInfo.CAMERA_FACING_BACK == cameraInfo.facing) {
                        try {
                            cameraId = i
                            return Camera.open(i)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    i++
                    if (i >= numberOfCameras) {
                        return null
                    }
                }
            }
        }
        return null
    }

    /**
     * stopPreview runs before release. A null camera skips both, so calling this again only clears
     * previewSize.
     */
    fun releaseCamera() {
        camera?.run {
            stopPreview()
            release()
            camera = null
        }
        // The other camera may not offer the cached size, so it is picked again on the next open.
        previewSize = null
    }

    /**
     * Computes the clockwise rotation of preview frames from the sensor mount angle and the
     * display rotation. A front camera's preview is mirrored, so the sum is negated: sensor 270
     * with rotation 90 gives (270+90)%360 = 0, then (360-0)%360 = 0. A back camera subtracts
     * instead: sensor 90 with rotation 0 gives 90.
     */
    private fun setDisplayOrientation(cameraId: Int, camera: Camera) {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val rotation = windowManager.defaultDisplay.rotation
        val degrees = when (rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }

        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360
        } else {
            result = (info.orientation - degrees + 360) % 360
        }
        camera.setDisplayOrientation(result)
    }

    /**
     * startPreview calls updateSurfaceSize, which replaces the width and height stored here with
     * sizes taken from the settings.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
        surfaceWidth = width
        surfaceHeight = height
        startPreview()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    /**
     * Returning false leaves releasing the SurfaceTexture to the app instead of the TextureView.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = false

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    private fun swapSurfaceSize() {
        // also evaluates surfaceHeight first, assigns the old width to surfaceHeight, then stores
        // the old height in surfaceWidth.
        surfaceWidth = surfaceHeight.also { surfaceHeight = surfaceWidth }
    }

    /**
     * Returns early until a SurfaceTexture has been received. Stopping first lets this run again
     * on a camera that is already previewing; any exception from that stop is only logged.
     */
    fun startPreview() {
        val surface = surfaceTexture ?: return

        try {
            camera!!.stopPreview()
        } catch (e: Exception) {
            Logger.error("Error show camera -> %s", e.localizedMessage)
        }

        // Recomputing the size here means a changed orientation or ratio setting takes effect on
        // each restart.
        updateSurfaceSize()

        textureView!!.run {
            val params = layoutParams as FrameLayout.LayoutParams
            params.width = surfaceWidth
            params.height = surfaceHeight
            layoutParams = params
        }

        try {
            camera!!.run {
                setPreviewTexture(surface)
                setDisplayOrientation(cameraId, this)

                val parameters = parameters
                // Caches the first supported size that matches the ratio within the size cap; for
                // example, 1440x1080 passes the 4:3 test because 1080*4/3 is 1440 in integer math.
                // Settings 0 and 2 both pick 4:3 here. If no size matches, previewSize stays null,
                // the !! below throws, the outer catch logs it, and no preview starts.
                if (previewSize == null) {
                    previewSize = when (appSettings.fenvodorRatio) {
                        0, 2 -> {
                            parameters.supportedPreviewSizes.find {
                                it.width == it.height * 4 / 3 && it.width <= 1440 && it.height <= 1080
                            }
                        }
                        else -> {
                            parameters.supportedPreviewSizes.find {
                                it.width == it.height * 16 / 9 && it.width <= 1920 && it.height <= 1080
                            }
                        }
                    }
                }
                previewSize!!.run {
                    parameters.setPreviewSize(width, height)
                }

                // The parameters object is a copy, so it must be written back for setPreviewSize
                // to take effect before startPreview.
                this.parameters = parameters

                startPreview()
            }
        } catch (e: Exception) {
            Logger.error("Error start camera preview -> %s", e.toString())
        }

    }

    /**
     * Nulling previewView makes a second call skip removeView, while releaseCamera runs either
     * way.
     */
    fun dismiss() {
        previewView?.let {
            windowManager.removeView(it)
            previewView = null
        }
        releaseCamera()
    }

}
