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

class RecordingActionReceiver internal constructor(private val controller: ScreenRecorder2) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Intents with no action are ignored.
        when (intent.action ?: return) {
            "ACTION_FENVODOR_RECORDING" -> {
                // Every action calls closeSystemDialogs first.
                AppUtils.INSTANCE.closeSystemDialogs(context)
                // Toggles overlays: hides them if any are shown, otherwise shows the camera
                // overlay. This only happens while projection is available and the service runs.
                if (ProjectionHelper.isAvailable() && ScreenRecorderService.isRunning()) {
                    if (ScreenRecorderService.getService()!!.hasOverlays()) {
                        ScreenRecorderService.getService()!!.stopOverlays()
                    } else {
                        ScreenRecorderService.getService()!!.showCameraOverlay()
                    }
                }
            }
            "ACTION_PAUSE_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                // Pause and resume mirror each other across the notification, listener, paint and
                // fenvoDor. Change both together.
                controller.updateNotification(2)
                controller.callListener?.pause()
                controller.paint?.setPaused(true)
                controller.fenvoDor?.locked = true
            }
            "ACTION_STOP_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                // Stopping is left to the service rather than to the controller.
                ScreenRecorderService.stopService()
            }
            "ACTION_RESUME_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                controller.updateNotification(1)
                controller.callListener?.resume()
                controller.paint?.setPaused(false)
                controller.fenvoDor?.locked = false
            }
            "ACTION_DRAW_PAINT_RECORDING" -> {
                AppUtils.INSTANCE.closeSystemDialogs(context)
                if (ProjectionHelper.isAvailable()) {
                    // The paint overlay is created on the first tap and reused on later ones.
                    if (controller.controller == null) {
                        controller.controller = PaintOverlay(context, context.getSystemService(Context.WINDOW_SERVICE) as WindowManager,controller.settings)
                    }
                    controller.controller!!.showOverlay()
                }
            }
        }
    }
}
