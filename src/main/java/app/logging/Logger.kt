/*
 * Writes every app log line to Logcat under one tag at debug, warning or error level; the extra
 * names forward to these.
 */
package app.logging

import android.util.Log

/**
 * The project's one logger.
 */
object Logger {

    private const val TAG = "ScreenRecorder"

    @JvmStatic
    val instance: Logger get() = this

    /**
     * With no arguments the message is printed unchanged, so a message containing % needs no
     * escaping; with arguments it goes through String.format.
     */
    private fun format(message: String, args: Array<out Any?>) =
        if (args.isEmpty()) message else message.format(*args)

    fun log(message: String, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    fun log(e: Throwable, message: String) {
        Log.d(TAG, message, e)
    }

    /**
     * Logs at debug level, like log.
     */
    fun d(e: Throwable, message: String) = log(e, message)

    fun debug(message: String) = log(message)

    fun warning(message: String) {
        Log.w(TAG, message)
    }

    fun error(message: String, vararg args: Any?) {
        Log.e(TAG, format(message, args))
    }

    fun error(e: Throwable, message: String) {
        Log.e(TAG, message, e)
    }

    fun logError(e: Throwable, message: String) = error(e, message)
}
