/*
 * If the recorder service isn't running, a non-null intent starts projection and a null one
 * refreshes the controls; if it is running, the controls are refreshed. Each path then waits 300
 * ms before capture starts.
 */
package app.recording

import android.content.Intent
import app.service.ServiceRegistry
import com.drareren.screenrecorder.service.ScreenRecorderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hands the intent to the controller (or shows its controls), then starts capturing after a short delay.
 */
class StartRecordingCoroutine(
    private val intent: Intent?,
    private val controller: ScreenshotController
) {

    /**
     * Returns the Job, so the caller can cancel the run during the delay.
     */
    fun launchIn(scope: CoroutineScope) = scope.launch { invoke() }

    suspend fun invoke() {
        if (ServiceRegistry.isServiceRunning(ScreenRecorderService.Companion).not()) {
            if (intent != null) {
                ScreenshotController.runStartProjection(this.controller, intent)
            } else ScreenshotController.runUpdateControls(this.controller, true)
        } else {
            ScreenshotController.runUpdateControls(this.controller, true)
        }
        // Runs after every branch above, so capture always starts 300 ms later.
        delay(300)
        ScreenshotController.runStartScreenCapture(this.controller)
    }
}
