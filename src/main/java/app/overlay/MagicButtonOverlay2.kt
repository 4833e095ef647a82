/*
 * Floating control button drawn over other apps for controlling a recording. The init block
 * inflates the layout, collapses it to a square open button and wires the control buttons, drag
 * and tap handling and two broadcast receivers. It then restores the last saved position and adds
 * the window. instance points at this overlay until removeOverlay clears it. Control clicks send
 * plain action broadcasts and then collapse the panel through showHideControlLayout, which
 * switches between the collapsed square and the expanded wrap-content panel. startTimer runs
 * FloatingTimerTask every second until removeOverlay cancels it along with the receivers and the
 * window.
 */
package app.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.media2.SettingsStore
import app.media2.ContextExtensionsKt
import app.recording.ScreenshotController
import com.drareren.screenrecorder.customview.SquareTextView
import com.profre.android.screenrecorder.R
import java.util.Timer

@SuppressLint("ClickableViewAccessibility", "InflateParams")
class MagicButtonOverlay2(
    val context: Context,
    val windowManager: WindowManager,
    val appSettings: SettingsStore
) : OverlayWindowBase() {

    companion object {

        /**
         * Set in init and cleared in removeOverlay. It is a static reference to an overlay that
         * holds a Context, so it must be cleared before the overlay can be released.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: MagicButtonOverlay2? = null
            private set

    }

    private var timer: Timer? = null
    var lastTime = -1L

    /**
     * Side length in pixels of the collapsed square window and of the open button inside it.
     */
    val buttonWidth = context.resources.getDimensionPixelSize(R.dimen.control_magic_button_width_default)
    val closeReceiver = FloatingReceiver(this)

    var layout: FrameLayout?
    val gestureDetector: GestureDetector
    val metrics: DisplayMetrics

    //////////////////////////////////////////////////////////////////////
    //Magic Button

    private val wrapperLayout: LinearLayout
    val controlLayout: LinearLayout
    val resumeButton: ImageView
    val pauseButton: ImageView
    private val stopButton: ImageView
    private val paintButton: ImageView
    private val fenvoDorButton: ImageView
    private val screenshotButton: ImageView
    lateinit var openButton: SquareTextView
    //////////////////////////////////////////////////////////////////////
    
    private fun handleClick(v: View?) {
        // Recording actions are only broadcast. The screenshot button instead starts a
        // ScreenshotController directly, with a null argument.
        when (v?.id) {
            R.id.btnStopRecording -> context.sendBroadcast(Intent("ACTION_STOP_RECORDING"))
            R.id.btnPauseRecording -> context.sendBroadcast(Intent("ACTION_PAUSE_RECORDING"))
            R.id.btnResumeRecording -> context.sendBroadcast(Intent("ACTION_RESUME_RECORDING"))
            R.id.btnPaint -> context.sendBroadcast(Intent("ACTION_DRAW_PAINT_RECORDING"))
            R.id.btnTakeScreenShot -> {
                val screenshotController = ScreenshotController(context)
                screenshotController.start(null)
            }
            R.id.btnFenvoDor -> context.sendBroadcast(Intent("ACTION_FENVODOR_RECORDING"))
        }

        // Every click routed here collapses the panel again, using the saved opacity.
        showHideControlLayout(true, appSettings.magicButtonOpacity.toFloat())
    }

    /**
     * Only the setter is synchronized; reads are not.
     */
    @set:Synchronized
    var paused = false

    /**
     * Does nothing when no timer exists, because every call goes through the null-safe operator.
     */
    private fun cancelTimer(){
        timer?.purge()
        timer?.cancel()
        timer = null
    }

    fun showHideControlLayout(isHideView: Boolean, opacity: Float) {
        if (layout == null) {
            return
        }

        // When collapsed, the controls are hidden and the round background is dropped, so only the
        // open button shows.
        if (isHideView) {
            controlLayout.visibility = View.GONE
            layout?.background = null

        } else {
            controlLayout.visibility = View.VISIBLE
            layout?.setBackgroundResource(R.drawable.round_background)
        }

        try {
            if (layout == null){
                return
            }

            if (isHideView) {
                openButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f)
                val layoutParams = openButton.layoutParams
                layoutParams.width = buttonWidth
                layoutParams.height = buttonWidth
                openButton.layoutParams = layoutParams

                // apply writes the size into this.layoutParams before updateViewLayout runs. If
                // the call throws because the view is not added yet, as during init, the size
                // still stays for the later addView.
                this.windowManager.updateViewLayout(layout, this.layoutParams.apply {
                    this.width = buttonWidth
                    this.height = buttonWidth
                })
            } else {
                openButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

                val layoutParams = openButton.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                openButton.layoutParams = layoutParams

                this.windowManager.updateViewLayout(layout, this.layoutParams.apply {
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                })
            }
        } catch (ignored: Exception) {

        }

        // opacity is a percentage: a setting of 80 gives alpha 0.8. Collapsing fades over 300 ms,
        // while expanding applies at once.
        wrapperLayout.animate().alpha(opacity * 0.01f).setDuration(if (isHideView) 300 else 0).setInterpolator(
            DecelerateInterpolator()).start()
    }

     /**
      * This pairs with the single registerReceivers call in init. Unregistering a receiver that is
      * not registered throws IllegalArgumentException, so this must run only once per
      * registration.
      */
     fun unregisterReceivers() {
        context.unregisterReceiver(closeReceiver)
    }

    /**
     * Hides the whole overlay while keeping the window attached, unlike removeOverlay.
     */
    fun setHidden(isHide: Boolean) {
        layout?.visibility = when {
            isHide -> View.GONE
            else -> View.VISIBLE
        }
    }

    fun startTimer() {
        timer = Timer()
        // Runs FloatingTimerTask immediately and then every 1000 ms on the Timer's own background
        // thread, not the main thread.
        timer?.scheduleAtFixedRate(FloatingTimerTask(this), 0L, 1000L)
    }


    fun registerReceivers() {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            addAction("ACTION_UPDATE_TIME")
        }

        context.registerReceiver(closeReceiver, intentFilter)
    }

    /**
     * Clears instance first, then releases the receivers, the timer and the window. Because layout
     * becomes null, showHideControlLayout and setHidden do nothing afterwards.
     */
    fun removeOverlay() {
        instance = null
        unregisterReceivers()
        cancelTimer()
        if (layout != null) {
            windowManager.removeView(layout)
            layout = null
        }
    }

    init {
        instance = this

        layout = LayoutInflater.from(context).inflate(R.layout.magic_button_layout, null, false) as FrameLayout

        wrapperLayout = layout!!.findViewById(R.id.wrapperLayout)
        openButton = layout!!.findViewById(R.id.btnOpenMagicButton)
        controlLayout = layout!!.findViewById(R.id.magicButtonControlLayout)
        resumeButton = layout!!.findViewById(R.id.btnResumeRecording)
        pauseButton = layout!!.findViewById(R.id.btnPauseRecording)
        stopButton = layout!!.findViewById(R.id.btnStopRecording)
        paintButton = layout!!.findViewById(R.id.btnPaint)
        fenvoDorButton = layout!!.findViewById(R.id.btnFenvoDor)
        screenshotButton = layout!!.findViewById(R.id.btnTakeScreenShot)

        // This runs before addView, so the window is first added at the collapsed square size.
        showHideControlLayout(true, appSettings.magicButtonOpacity.toFloat())

        val listener = View.OnClickListener { handleClick(it) }

        resumeButton.setOnClickListener(listener)
        pauseButton.setOnClickListener(listener)
        stopButton.setOnClickListener(listener)
        paintButton.setOnClickListener(listener)
        fenvoDorButton.setOnClickListener(listener)
        screenshotButton.setOnClickListener(listener)
        gestureDetector = GestureDetector(context, FloatingTapListener(this))
        layout?.setOnTouchListener(FloatingDragListener(this))

        registerReceivers()

        layoutParams.x = appSettings.lastXPositionOfMagicButton
        layoutParams.y = appSettings.lastYPositionOfMagicButton
        metrics = DisplayMetrics()
        ContextExtensionsKt.getDefaultDisplay(context).getRealMetrics(metrics)

        // Only -1 on both axes means no position was stored; a single -1 is kept as a real
        // coordinate.
        if (layoutParams.x == -1 && layoutParams.y == -1) {
            // The layout is not measured before addView; the collapsed window is buttonWidth
            // square, so it starts at the right edge, vertically centred.
            layoutParams.x = metrics.widthPixels - buttonWidth
            layoutParams.y = (metrics.heightPixels - buttonWidth) / 2
        }

        windowManager.addView(layout, layoutParams)
    }
}
