/*
 * Coroutine exception handler bound to one service. Installed in a coroutine context under the key
 * it is given, it logs any uncaught throwable and then launches the delayed stop in the service's
 * lifecycle scope.
 */
package app.util

import app.logging.Logger
import app.recorder2.DelayedServiceStop
import com.drareren.screenrecorder.service.ScreenRecorderService
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Logs a failure of the recording coroutine and stops the service. */
class ServiceExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val service: ScreenRecorderService
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error(exception, "Recording failed -> ")
        // handleException cannot suspend, so the delayed stop runs in a newly launched coroutine.
        service.lifecycleScope.launch { DelayedServiceStop(service).invokeOn(this) }
    }
}
