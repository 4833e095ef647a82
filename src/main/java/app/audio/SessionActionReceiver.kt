/*
 * Receives recording-control broadcasts for a ScreenRecorder and maps each action string to one
 * change. The actions toggle the camera overlay, pause or resume by setting the session's paused
 * flag and both magic buttons, stop the recorder service, or show the paint overlay. The receiver
 * keeps no state of its own and writes directly into the session's fields. Every action closes
 * system dialogs, and only stop does so after it has changed the session.
 */
package app.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import app.helper.ProjectionHelper
import app.helper.getService
import app.helper.isRunning
import app.helper.stopService
import app.overlay.PaintOverlay
import app.media2.AppUtils
import com.drareren.screenrecorder.service.ScreenRecorderService

class SessionActionReceiver internal constructor(private val session: ScreenRecorder) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An intent with no action returns at once, and an action string not listed below falls
        // through the when and does nothing.
        when (intent.action ?: return) {
            "ACTION_FENVODOR_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                // The overlay is toggled only when projection is available and the service reports
                // running; the calls below then require getService to return a non-null service.
                if (ProjectionHelper.isAvailable() && ScreenRecorderService.isRunning()) {
                    if (ScreenRecorderService.getService()!!.hasCameraOverlay()) {
                        ScreenRecorderService.getService()!!.stopCameraOverlays()
                    } else {
                        ScreenRecorderService.getService()!!.showCameraOverlay()
                    }
                }
            }
            "ACTION_PAUSE_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                // Pause sets paused to true and resume sets it back to false. Keep both
                // branches in step.
                session.paused = true
                // Either magic button may be absent, and a null one is skipped, so the paused flag
                // changes even when no button is shown.
                session.simpleMagicButton?.setPaused(true)
                session.magicButton?.paused = true
            }
            "ACTION_STOP_RECORDING" -> {
                // stopping is set before closing dialogs and stopping the service.
                session.stopping = true
                AppUtils.INSTANCE.closeSystemDialogs(context)
                // The recorder's own cleanup is not called here; only the service stop is
                // requested.
                ScreenRecorderService.stopService()
            }
            "ACTION_RESUME_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                session.paused = false
                session.simpleMagicButton?.setPaused(false)
                session.magicButton?.paused = false
            }
            "ACTION_DRAW_PAINT_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                // Without an available projection the paint action closes dialogs and does nothing
                // else.
                if (ProjectionHelper.isAvailable()) {
                    // The paint overlay is built on the first tap and reused on later
                    // taps.
                    if (session.paintOverlay == null) {
                        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        // The overlay gets the window manager from this receiver's context and the
                        // session's settings at creation.
                        session.paintOverlay = PaintOverlay(context, wm, session.settings)
                    }
                    session.paintOverlay!!.showOverlay()
                }
            }
        }
    }
}
