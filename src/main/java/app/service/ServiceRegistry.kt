/*
 * Static helpers around the ScreenRecorderService companion's instance. register stores the
 * instance, and passing null clears it. The service counts as running exactly while an instance is
 * set.
 */
package app.service

import androidx.lifecycle.lifecycleScope
import app.recorder2.DelayedServiceStop
import com.drareren.screenrecorder.service.ScreenRecorderService
import kotlinx.coroutines.launch

/** The running ScreenRecorderService, kept in its Companion's instance. */
object ServiceRegistry {

    @JvmStatic
    fun register(companion: ScreenRecorderService.Companion, service: ScreenRecorderService?) {
        companion.setInstance(service)
    }

    @JvmStatic
    fun getService(companion: ScreenRecorderService.Companion): ScreenRecorderService? = companion.getInstance()

    @JvmStatic
    fun isServiceRunning(companion: ScreenRecorderService.Companion): Boolean = companion.getInstance() != null

    /** Stops the running service; its ON_DESTROY teardown stops and releases the recording. */
    @JvmStatic
    fun stopService(companion: ScreenRecorderService.Companion) {
        // Does nothing when no instance is set.
        val service = companion.getInstance() ?: return
        // The stop runs in the service's own lifecycle scope after DelayedServiceStop's wait, so
        // the caller returns at once. If that scope is cancelled first, the stop does not happen.
        service.lifecycleScope.launch { DelayedServiceStop(service).invokeOn(this) }
    }
}
