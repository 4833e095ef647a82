/*
 * Touch handler for the floating camera preview, which either resizes or moves it. ACTION_DOWN
 * records the surface size, window position and raw touch point. Each ACTION_MOVE then either
 * resizes surfaceView from those start values when window.isResizeTouch is set, or drags the
 * window by the finger's offset once it passes touchSlop. ACTION_UP or ACTION_CANCEL saves the
 * position and ends resize mode.
 */
package app.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.media2.SettingsStore
import com.drareren.screenrecorder.customview.WindowPreview
import com.profre.android.screenrecorder.R
import kotlin.math.hypot

class WindowPreviewTouchListener(
    private val context: Context,
    windowManager: WindowManager,
    layoutParams: WindowManager.LayoutParams,
    private val window: WindowPreview,
    floatingExtension: OverlayExtension,
    appSettings: SettingsStore,
    doubleTapAction: DoubleTapAction?,
    private val btnResize: AppCompatImageView,
    private val surfaceView: View,
    private val aspectRatio: Double
) : FloatingTouchListener(
    windowManager,
    layoutParams,
    window,
    floatingExtension,
    appSettings,
    doubleTapAction
) {

    private var startWidth = 0f
    private var startHeight = 0f

    /**
     * Both bounds read the same dimension resource.
     */
    private val minWidth = context.resources.getDimensionPixelSize(R.dimen.camera_width_small)
    private val minHeight = context.resources.getDimensionPixelSize(R.dimen.camera_width_small)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view == null || event == null) return false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startWidth = surfaceView.width.toFloat()
                startHeight = surfaceView.height.toFloat()

                // Here layoutParams means the inherited window parameters. The resize branch
                // shadows that name with the surface's own parameters.
                startParamX = layoutParams.x
                startParamY = layoutParams.y

                touchStartRawX = event.rawX
                touchStartRawY = event.rawY

                btnResize.visibility = View.VISIBLE
            }
            MotionEvent.ACTION_MOVE -> {
                if (window.isResizeTouch) {
                    btnResize.visibility = View.VISIBLE

                    //resize camera
                    val width = (startWidth + event.rawX - touchStartRawX).toInt()
                    val height = (startHeight + event.rawY - touchStartRawY).toInt()

                    val layoutParams = surfaceView.layoutParams as FrameLayout.LayoutParams

                    // A width under minWidth is ignored and the previous width is kept. The height
                    // below is then derived from that kept width.
                    if (width >= minWidth) {
                        layoutParams.width = width
                    }

                    // Height is never taken from the drag itself. In portrait the width is
                    // multiplied by aspectRatio, and in landscape it is divided, so a width of 200
                    // with a ratio of 1.5 gives 300 or 133. The vertical drag only decides whether
                    // that height is applied.
                    if (!OrientationUtilsKt.isLandscape(context)) {
                        if (height >= minHeight) {
                            layoutParams.height = (layoutParams.width * aspectRatio).toInt()
                        }
                    } else {
                        if (height >= minHeight) {
                            layoutParams.height = (layoutParams.width / aspectRatio).toInt()
                        }
                    }

                    // The smaller side is stored as the preview width for whichever camera API is
                    // enabled.
                    var previewSize = layoutParams.width
                    if (layoutParams.width > layoutParams.height) {
                        previewSize = layoutParams.height
                    }

                    if (appSettings.enableCamera2Api) {
                        appSettings.camera2PreviewWidth = previewSize
                    } else {
                        appSettings.camera1PreviewWidth = previewSize
                    }

                    surfaceView.layoutParams = layoutParams
                    // this.layoutParams is the window's own parameters, so the window is laid out
                    // again around the new surface size.
                    windowManager.updateViewLayout(window, this.layoutParams)
                } else {
                    if (!isPositionLocked()) {
                        btnResize.visibility = View.GONE

                        //move camera
                        val x = event.rawX - touchStartRawX
                        val y = event.rawY - touchStartRawY

                        // Moves under touchSlop are ignored. For example, offsets of 3 and 4 px
                        // give a distance of 5 px, which is compared with touchSlop.
                        if (hypot(x.toDouble(), y.toDouble()).toFloat() > touchSlop) {
                            this.layoutParams.x = startParamX + x.toInt()
                            this.layoutParams.y = startParamY + y.toInt()

                            windowManager.updateViewLayout(window, this.layoutParams)
                        }
                    } else {
                        // A locked window returns without consuming the event and without passing
                        // it to the gesture detector.
                        return false
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                appSettings.lastXPositionOfCamera = layoutParams.x
                appSettings.lastYPositionOfCamera = layoutParams.y

                btnResize.visibility = View.GONE
                window.isResizeTouch = false
            }
        }

        gestureDetector?.onTouchEvent(event)

        return true
    }
}
