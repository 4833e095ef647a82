/*
 * Extension on ScreenRecorder2 that runs the three start steps one after another in a single
 * suspending call.
 */
package app.recorder

/**
 * Order matters: the recorder is prepared, then the virtual display is set up, and the media
 * recorder starts last.
 */
internal suspend fun ScreenRecorder2.startRecordingSteps() {
    prepareRecorder()
    setupVirtualDisplay()
    startMediaRecorder()
}
