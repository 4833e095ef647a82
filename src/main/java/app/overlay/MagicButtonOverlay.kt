/*
 * Shows a small floating button that displays recording time text or a pause icon. The constructor
 * inflates and colours the button, sizes it from a dimension plus an offset setting, and registers
 * a receiver for the ACTION_UPDATE_TIME broadcast. It then attaches gesture and drag handling and
 * adds the button at the saved position. It also publishes itself through the companion instance
 * so other code can reach the live overlay. startTimer schedules a task once per second, setPaused
 * swaps the label for a pause icon, and dismiss undoes the receiver, timer, window and instance
 * together.
 */
package app.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.media2.AppUtils
import app.media2.SettingsStore
import com.profre.android.screenrecorder.R
import java.util.Timer

@SuppressLint("InflateParams", "ClickableViewAccessibility")
class MagicButtonOverlay(
    val context: Context,
    val windowManager: WindowManager,
    val appSettings: SettingsStore
) : OverlayWindowBase() {

    private var timer: Timer? = null
    @JvmField
    var isPaused = false
    var recordingDuration = -1L

    private val recordingTimeReceiver: RecorderTimeReceiver = RecorderTimeReceiver(this)

    private var simpleMagicButton: FrameLayout? = null

    lateinit var txtCountDuration: TextView

    val gestureDetector: GestureDetector

    init {
        instance = this
        val contentView = LayoutInflater.from(context).inflate(R.layout.simple_magic_button, null, false) as FrameLayout
        simpleMagicButton = contentView

        txtCountDuration = simpleMagicButton!!.findViewById(R.id.txtCountDuration)
        txtCountDuration.setTextColor(appSettings.simpleMagicButtonTextColor)

        val wrapperLayout = contentView.findViewById<RelativeLayout>(R.id.wrapperLayout)
        val border = wrapperLayout.background as GradientDrawable
        border.setColor(appSettings.simpleMagicButtonBackgroundColor)

        // The final size is the dimension resource plus the offset setting converted from dp. For
        // example, a 56px dimension with a 4dp offset at density 2 gives 64px.
        val buttonWidth = wrapperLayout.context.resources.getDimensionPixelSize(R.dimen.magic_button_width)
        val buttonHeight = wrapperLayout.context.resources.getDimensionPixelSize(R.dimen.magic_button_height)
        val offsetSize = AppUtils.INSTANCE.dpToPx(appSettings.simpleMagicButtonOffsetSize.toFloat()).toInt()

        val layoutParams = wrapperLayout.layoutParams
        layoutParams.width = buttonWidth + offsetSize
        layoutParams.height = buttonHeight + offsetSize
        wrapperLayout.layoutParams = layoutParams

        AppUtils.INSTANCE.setViewAlpha(wrapperLayout, appSettings.magicButtonOpacity.toFloat())

        gestureDetector = GestureDetector(context, RecorderGestureListener(this))
        contentView.setOnTouchListener(RecorderDragListener(this))
        registerTimeReceiver()

        this.layoutParams.run {
            gravity = Gravity.TOP or Gravity.START
            x = appSettings.lastSimpleMagicButtonX
            y = appSettings.lastSimpleMagicButtonY
            // From Android O, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps,
            // while older versions use TYPE_SYSTEM_ERROR.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            }
        }
        windowManager.addView(contentView, this.layoutParams)
    }

    /**
     * purge and then cancel stop any future runs of the task. A null timer is skipped, and the
     * field is cleared either way.
     */
    private fun cancelTimer() {
        timer?.run {
            purge()
            cancel()
        }
        timer = null
    }

    /**
     * Clearing the text leaves only the white pause drawable on the start side of the label.
     */
    private fun showPauseIcon() {
        txtCountDuration.text = null
        val pauseIcon = ContextCompat.getDrawable(context, R.drawable.ic_pause_white_24dp)
        pauseIcon!!.setTint(Color.WHITE)
        txtCountDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(pauseIcon, null, null, null)
    }

    private fun hidePauseIcon() {
        txtCountDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    fun setButtonHidden(isHide: Boolean) {
        simpleMagicButton?.apply {
            visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }

    fun startTimer() {
        timer = Timer()
        // The first run is immediate, then the task repeats every 1000 ms at a fixed rate on the
        // Timer's own thread, not the main thread.
        timer!!.scheduleAtFixedRate(RecordingTimerTask(this), 0, 1000)
    }

    fun registerTimeReceiver() {
        context.registerReceiver(recordingTimeReceiver, IntentFilter("ACTION_UPDATE_TIME"))
    }

    /**
     * Clears the static instance first, then unregisters the receiver that init registered once,
     * so this is meant to run once per overlay.
     */
    fun dismiss() {
        instance = null
        unregisterTimeReceiver()
        cancelTimer()
        simpleMagicButton?.apply {
            windowManager.removeView(this)
            simpleMagicButton = null
        }
    }

    /**
     * Synchronized so that calls from different threads do not interleave the flag update and the
     * icon change.
     */
    @Synchronized
    fun setPaused(paused: Boolean) {
        isPaused = paused
        if (isPaused) {
            showPauseIcon()
        } else {
            hidePauseIcon()
        }
    }

    fun unregisterTimeReceiver() {
        context.unregisterReceiver(recordingTimeReceiver)
    }

    /**
     * Holds the live overlay from init until dismiss, and only this class can set it.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: MagicButtonOverlay? = null
            private set
    }
}
