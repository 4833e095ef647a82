/*
 * Keeps one MediaProjection, built from the capture consent result, and an overlay permission
 * flag, shared by every caller in the process. Each initProjection replaces the projection, and it
 * is cleared again when the system stops it.
 */
package app.helper

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import app.media2.ContextExtensionsKt

/**
 * Holds the MediaProjection made from the screen-capture consent result, and whether overlay
 * windows may be shown (set by ScreenRecordSupportActivity). One object for every caller.
 */
object ProjectionHelper {

    private var projection: MediaProjection? = null

    private var overlayPermitted = false

    fun getProjection(): MediaProjection? = projection

    fun setOverlayPermitted(permitted: Boolean) {
        overlayPermitted = permitted
    }

    fun isOverlayPermitted(): Boolean = overlayPermitted

    /**
     * Every caller gates an overlay window on this, so it answers whether overlays may be shown.
     */
    fun isAvailable(): Boolean = overlayPermitted

    /**
     * A null result from getMediaProjection clears any earlier projection.
     */
    fun initProjection(context: Context, resultCode: Int, data: Intent) {
        projection = ContextExtensionsKt.getMediaProjectionManager(context).getMediaProjection(resultCode, data)?.also {
            // Newer systems refuse a virtual display until a callback is registered; a stopped
            // projection is dropped.
            it.registerCallback(object : MediaProjection.Callback() {
                override fun onStop() {
                    // The identity check keeps the stop of an older projection from clearing a
                    // newer one.
                    if (projection === it) projection = null
                }
            }, Handler(Looper.getMainLooper()))
        }
    }
}
