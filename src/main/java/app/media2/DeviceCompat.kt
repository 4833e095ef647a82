package app.media2

import android.os.Build

/** Device and API checks for the recording engines. */
object DeviceCompat {

    /**
     * MediaRecorder can pause and resume only from Android N, so below it the default engine is
     * not used and the engine that records pauses as separate pieces takes over.
     */
    fun useAlternativeRecorder(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
}
