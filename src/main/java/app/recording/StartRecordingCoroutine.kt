package app.recording

import android.content.Intent
import app.service.ServiceRegistry
import com.drareren.screenrecorder.service.ScreenRecorderService
import kotlinx.coroutines.delay

/**
 * Hands the intent to the controller (or shows its controls), then starts capturing after a short delay.
 */
class StartRecordingCoroutine(
    private val intent: Intent?,
    private val service: ScreenshotController
) {

    suspend fun invoke() {
        // If the recorder service is already running, the intent is never processed and only the
        // controls are shown.
        if (ServiceRegistry.isServiceRunning(ScreenRecorderService.Companion).not()) {
            val resultData = intent
            if (resultData != null) {
                this.service.processIntent(resultData)
            } else this.service.setControlsVisible(true)
        } else {
            this.service.setControlsVisible(true)
        }
        // Capture always starts 300 ms after either branch.
        delay(300)
        this.service.beginCapture()
    }
}
