/*
 * Callbacks and a helper for the Camera2 bubble of CameraOverlay. Opening the device leads to
 * building the capture session, and a configured session starts the repeating preview request. A
 * double tap flips the lens by closing and reopening the camera. BackgroundThread owns a looper
 * thread for camera work, and it must be started before its handler is used.
 */
package app.fenvodor

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.os.Handler
import android.os.HandlerThread
import app.logging.Logger
import app.overlay.DoubleTapAction

/** Opening the camera: on success the preview session is built; on failure the camera is closed. */
class CameraDeviceCallback(private val overlay: CameraOverlay) : CameraDevice.StateCallback() {
    override fun onOpened(camera: CameraDevice) {
        // The open/close lock is released on every outcome, so code waiting to open or close the
        // camera is not left waiting.
        overlay.cameraOpenCloseLock.release()
        overlay.cameraDevice = camera
        // cameraDevice is set first, because createCaptureSession and the later onConfigured need
        // it.
        overlay.createCaptureSession()
    }

    override fun onDisconnected(camera: CameraDevice) {
        overlay.cameraOpenCloseLock.release()
        camera.close()
        overlay.cameraDevice = null
    }

    override fun onError(camera: CameraDevice, error: Int) {
        // Any error is handled as a disconnect: the device is closed and forgotten.
        onDisconnected(camera)
    }
}

/** Starts the repeating preview request once the session is configured. */
class CameraSessionCallback(private val overlay: CameraOverlay) : CameraCaptureSession.StateCallback() {
    override fun onConfigured(session: CameraCaptureSession) {
        // A session that finishes configuring after the camera was closed is not used.
        if (overlay.cameraDevice == null) return
        overlay.captureSession = session
        overlay.startRepeatingRequest()
    }

    override fun onConfigureFailed(session: CameraCaptureSession) {
        Logger.error("Camera capture session configuration failed")
    }
}

/** Double tap on the Camera2 bubble: switches between the front and back lens. */
class CameraSwitchAction(private val overlay: CameraOverlay) : DoubleTapAction {
    override fun onAction() {
        // Any facing other than back, including front, switches to back.
        overlay.cameraFacing = if (overlay.cameraFacing == CameraCharacteristics.LENS_FACING_BACK) {
            CameraCharacteristics.LENS_FACING_FRONT
        } else {
            CameraCharacteristics.LENS_FACING_BACK
        }
        overlay.closeCamera()
        // Reopens at the preview's current size, so surfaceView must be set by then.
        overlay.openCamera(overlay.surfaceView!!.width, overlay.surfaceView!!.height)
    }
}

/** The camera's background thread and its handler. */
class BackgroundThread {
    private var thread: HandlerThread? = null
    var handler: Handler? = null
        private set

    fun start() {
        thread = HandlerThread("CameraBackground").also { it.start() }
        handler = Handler(thread!!.looper)
    }

    fun stop() {
        // quitSafely lets messages already due run before the loop ends, and join waits for the
        // thread to end unless it is interrupted.
        thread?.quitSafely()
        try {
            thread?.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        thread = null
        handler = null
    }
}
