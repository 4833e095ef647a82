/*
 * Shows a centred, non-touchable overlay with a number and animates a countdown on it. The
 * constructor inflates the layout and adds the window at once, so the number is visible before
 * startCountdown is called. startCountdown suspends its caller while a coroutine launched in
 * coroutineScope plays one animation round per count, and each round suspends until its animator
 * set ends. dismiss removes the window afterwards.
 */
package app.overlay

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import app.media2.SettingsStore
import com.profre.android.screenrecorder.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class CountDownDialog(
    val context: Context,
    val windowManager: WindowManager,
    val appSettings: SettingsStore,
    private val count: Int,
    private val coroutineScope: CoroutineScope
) : OverlayWindowBase() {

    private var layout: FrameLayout?
    val countText: TextView

    /**
     * The null check makes every call after the first removal do nothing.
     */
    fun dismiss() {
        if (layout != null) {
            windowManager.removeView(layout)
            layout = null
        }
    }

    suspend fun startCountdown() = suspendCancellableCoroutine<Unit> { cont ->
        val scaleX = ObjectAnimator.ofFloat(countText, View.SCALE_X, 1f, 3f)
        val scaleY = ObjectAnimator.ofFloat(countText, View.SCALE_Y, 1f, 3f)
        val fadeOut = ObjectAnimator.ofFloat(countText, View.ALPHA, 1f, 0f)

        coroutineScope.launch {
            // it runs from 0, so countNumber counts down to 1: count 3 gives rounds 3, 2, 1, and
            // count 0 resumes the caller at once.
            repeat(count) {
                runAnimations(scaleX, scaleY, fadeOut, count - it)
            }
            cont.resume(Unit)
        }
    }

    /**
     * Each round takes the 200 ms start delay plus 800 ms of animation. It returns only when the
     * continuation handed to AnimationEndListener is resumed.
     */
    private suspend fun runAnimations(scaleX: ObjectAnimator, scaleY: ObjectAnimator, fadeOut: ObjectAnimator, countNumber: Int) =
        suspendCancellableCoroutine<Unit> { cont ->
            AnimatorSet().apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 800
                startDelay = 200

                playTogether(scaleX, scaleY, fadeOut)
                addListener(CountAnimatorListener(this@CountDownDialog, countNumber))
                addListener(AnimationEndListener(cont))
            }.start()
        }

    init {
        layoutParams.apply {
            flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            gravity = Gravity.CENTER
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        layout = LayoutInflater.from(context).inflate(R.layout.down_time_dialog_layout, null) as FrameLayout
        countText = layout!!.findViewById(R.id.txtCountDownTime)
        countText.text = count.toString()

        windowManager.addView(layout, layoutParams)
    }
}
