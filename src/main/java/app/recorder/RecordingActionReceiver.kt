/*
 * Handles recording-control broadcasts for a ScreenRecorder2 using the same action strings: toggle
 * the camera overlay, pause, resume, stop, and show the paint overlay. Pause and resume do not set
 * a flag. Instead they update the notification, call the recorder's pauseHandler and set both
 * magic buttons. Each action closes system dialogs before doing its own work, and the receiver
 * stores nothing apart from the recorder it was built with.
 */
package app.recorder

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

class RecordingActionReceiver internal constructor(private val recorder: ScreenRecorder2) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without an action is ignored, and unlisted actions match no branch and have no
        // effect.
        when (intent.action ?: return) {
            "ACTION_FENVODOR_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                // Both projection availability and a running service are required; after that
                // check getService must return non-null, or these calls throw.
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
                // Pause and resume mirror each other across the notification, pause handler and both
                // magic buttons. Change both together.
                recorder.updateNotification(2)
                // When pauseHandler is null, only the notification and the buttons reflect the
                // pause.
                recorder.pauseHandler?.pause()
                recorder.simpleMagicButton?.setPaused(true)
                recorder.magicButton?.paused = true
            }
            "ACTION_STOP_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                // Stopping is left to the service rather than to the recorder.
                ScreenRecorderService.stopService()
            }
            "ACTION_RESUME_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                recorder.updateNotification(1)
                recorder.pauseHandler?.resume()
                recorder.simpleMagicButton?.setPaused(false)
                recorder.magicButton?.paused = false
            }
            "ACTION_DRAW_PAINT_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                if (ProjectionHelper.isAvailable()) {
                    // The paint overlay is created once, on the first paint action, and the same
                    // instance is shown again on later ones.
                    if (recorder.paintOverlay == null) {
                        recorder.paintOverlay = PaintOverlay(context, context.getSystemService(Context.WINDOW_SERVICE) as WindowManager,recorder.settings)
                    }
                    recorder.paintOverlay!!.showOverlay()
                }
            }
        }
    }
}
