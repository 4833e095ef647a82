/*
 * Implemented in ScreenRecorder, where resume starts a new piece after pause has ended the
 * previous one.
 */
package app.recorder

/** Pauses and resumes the running recorder (notification and floating-button actions). */
interface PauseHandler {
    fun pause()
    fun resume()
}
