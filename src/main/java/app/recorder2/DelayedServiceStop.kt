/*
 * Wraps a delayed stopSelf in a suspending call; if the calling coroutine is cancelled during the
 * delay, the stop does not happen.
 */
package app.recorder2

import com.drareren.screenrecorder.service.ScreenRecorderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedServiceStop(private val service: ScreenRecorderService) {
    suspend fun invokeOn(scope: CoroutineScope) {
        // The service is stopped only after a 100 ms suspension, not right away.
        delay(100L)
        service.stopSelf()
    }
}
