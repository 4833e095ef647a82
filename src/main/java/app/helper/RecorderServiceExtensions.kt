/*
 * Companion extensions on ScreenRecorderService that forward the service lookup, the running state
 * and stop requests to ServiceRegistry.
 */
package app.helper

import app.service.ServiceRegistry
import com.drareren.screenrecorder.service.ScreenRecorderService

fun ScreenRecorderService.Companion.getService(): ScreenRecorderService? = ServiceRegistry.getService(this)

fun ScreenRecorderService.Companion.isRunning(): Boolean = ServiceRegistry.isServiceRunning(this)

/** Stops the recording: the service stops itself and its teardown releases the recorder. */
fun ScreenRecorderService.Companion.stopService() = ServiceRegistry.stopService(this)

/**
 * Same as stopService.
 */
fun ScreenRecorderService.Companion.stopRunning() = stopService()
