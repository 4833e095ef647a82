/*
 * Runs full recordings through ScreenRecorderService with two engine settings, and separately
 * checks the audio format and muxer start rules. Before each test, AVC and AAC encoders that copy
 * their input to their output are registered with ShadowMediaCodec, and they are cleared
 * afterwards so that no test sees another test's codecs. Engine 0 is forced below N by overwriting
 * Build.VERSION.SDK_INT, while engine 2 runs at the default SDK and writes into FakeMediaStore
 * rows, which the tests read to confirm the video was published. Private recorder state is reached
 * through peek and the recorder's static accessors.
 */
package com.drareren.screenrecorder

import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.media.MediaMuxer
import android.provider.MediaStore
import app.audio.AudioCapture
import app.audio.RecorderCallback
import app.audio.ScreenRecorder
import app.recorder.ScreenRecorder2
import com.drareren.screenrecorder.RecordingFixtures.app
import com.drareren.screenrecorder.RecordingFixtures.peek
import com.drareren.screenrecorder.RecordingFixtures.waitFor
import com.drareren.screenrecorder.service.ScreenRecorderService
import com.profre.android.screenrecorder.R
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.ByteBuffer

/** Recording engines 0 below N (MediaRecorder, one file) and 2 (MediaCodec + MediaMuxer). */
@RunWith(RobolectricTestRunner::class)
class RecordingEnginesTest {

    @Before
    fun encoders() {
        // The encoders Robolectric offers: each copies its input to its output.
        val copy = ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input, output -> output.put(input) }
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy)
    }

    @After
    fun clear() = ShadowMediaCodec.clearCodecs()

    /**
     * Scoped to the app's package so that only its own receivers get the broadcast.
     */
    private fun send(action: String) = app.sendBroadcast(Intent(action).setPackage(app.packageName))

    @Test
    fun engine0BelowNRecordsOneFileWithoutPauseAndKeepsIt() {
        val settings = RecordingFixtures.setUp(engine = 0)
        // SDK_INT is set after setUp but before the service starts, so the recorder sees 23.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 23) // Settings offers engine 0 below N
        val controller = RecordingFixtures.startService()
        // Engine 0's recorder lives in the service's recorder2 field.
        val recorder = controller.get().peek<ScreenRecorder2?>("recorder2")!!
        // The field stays null until the MediaRecorder exists, hence the safe call.
        waitFor("recording") {
            recorder.peek<android.media.MediaRecorder?>("mediaRecorder")?.let { shadowOf(it).state } == ShadowMediaRecorder.STATE_RECORDING
        }
        waitFor("controls") { shadowOf(controller.get()).lastForegroundNotification != null }
        // Inflates the notification's big view into a throwaway parent so that button visibility
        // can be read.
        val controls = shadowOf(controller.get()).lastForegroundNotification.bigContentView.apply(app, FrameLayout(app))
        assertEquals(View.GONE, controls.findViewById<View>(R.id.btnPauseRecording).visibility) // MediaRecorder can't pause below N
        // Read before stop, while the recorder still refers to its output file.
        val file = recorder.peek<File>("outputFile")
        RecordingFixtures.stop(controller)
        // Below Q the video is a file in the video folder, not a MediaStore entry.
        assertEquals(File(settings.videoDirectory), file.parentFile)
        assertTrue(FakeMediaStore.rows.isEmpty())
    }

    @Test
    fun engine2EncodesMuxesPausesAndKeepsANonEmptyVideo() {
        RecordingFixtures.setUp(engine = 2)
        val controller = RecordingFixtures.startService()
        // Engine 2's recorder lives in the recorder3 field.
        val recorder = controller.get().peek<ScreenRecorder>("recorder3")
        // The muxer starts only once every enabled track's format is known, as the last test
        // checks.
        waitFor("muxer started") { ScreenRecorder.isMuxerStarted(recorder) }
        // Robolectric draws nothing on the encoder's input surface: the test hands it the frames.
        val encoder = ScreenRecorder.getVideoEncoder(recorder)!!
        repeat(5) { n ->
            val (index, buffer) = (0 until 10).firstNotNullOf { i -> encoder.getInputBuffer(i)?.let { i to it } }
            buffer.put(ByteArray(100) { 7 })
            // 100 bytes of 7s go in at timestamps of 33 000, 66 000 and up to 165 000 µs, roughly
            // 30 frames per second.
            encoder.queueInputBuffer(index, 0, 100, (n + 1) * 33_000L, 0)
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // Waits until the single MediaStore row's backing file has bytes. single() fails if the
        // recorder made more than one row.
        waitFor("frames written") { FakeMediaStore.file(FakeMediaStore.rows.keys.single().let { android.content.ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), it) }).length() > 0 }
        send("ACTION_PAUSE_RECORDING")
        // isSplitting is expected to be true while paused and false again after resume.
        waitFor("paused") { ScreenRecorder.isSplitting(recorder) }
        send("ACTION_RESUME_RECORDING")
        waitFor("resumed") { !ScreenRecorder.isSplitting(recorder) }
        RecordingFixtures.stop(controller)
        val id = FakeMediaStore.rows.keys.single()
        // IS_PENDING 0 means the row was published rather than left pending.
        assertEquals(0, FakeMediaStore.rows[id]!!.getAsInteger(MediaStore.Video.Media.IS_PENDING))
        assertTrue(FakeMediaStore.file(android.content.ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id)).length() > 0)
    }

    @Test
    fun internalAudioBelowQRecordsTheVideoAlone() {
        RecordingFixtures.setUp(engine = 2).audioSource = 3
        // Only a started muxer and a clean stop are checked, so the video records even though this
        // audio source cannot be used at SDK 28.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28) // playback capture needs Q
        val controller = RecordingFixtures.startService()
        waitFor("muxer started") { ScreenRecorder.isMuxerStarted(controller.get().peek("recorder3")) }
        RecordingFixtures.stop(controller)
    }

    @Test
    fun audioFormatFollowsSettings() {
        // These settings are expected to become 44 100 Hz, 2 channels, AAC HE and 96 000 bit/s.
        // qualitySound counts kbit/s, so 96 becomes 96 000.
        val settings = RecordingFixtures.setUp(engine = 2).apply {
            audioSampleRate = 1; audioChannel = 1; audioEncoder = 2; qualitySound = 96
        }
        // Every method does nothing, since only the configured format is read.
        val callback = object : RecorderCallback {
            override suspend fun onError(p0: Exception?): Any = Unit
            override fun onAudioFormatChanged(format: MediaFormat?): Any = Unit
            override fun onAudioEncoded(byteBuffer: ByteBuffer?, bufferInfo: android.media.MediaCodec.BufferInfo?, i: Int): Any = Unit
            override suspend fun queueInput(p0: Int, p1: Int, p2: Int, p3: Long, p4: Int): Any = Unit
        }
        // Only prepare is called, which is enough for the codec's input format to be read.
        val capture = AudioCapture(app, settings, 0, callback, MainScope(), null).apply { prepare() }
        val format = capture.codec!!.inputFormat
        assertEquals(44100, format.getInteger(MediaFormat.KEY_SAMPLE_RATE))
        assertEquals(2, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT))
        assertEquals(MediaCodecInfo.CodecProfileLevel.AACObjectHE, format.getInteger(MediaFormat.KEY_AAC_PROFILE))
        assertEquals(96_000, format.getInteger(MediaFormat.KEY_BIT_RATE))
    }

    @Test
    fun muxerStartsOnlyWhenEveryEnabledTrackIsKnown() {
        RecordingFixtures.setUp(engine = 2)
        // Builds the recorder directly, with no service, and has it write to a muxer in the cache
        // dir.
        val recorder = ScreenRecorder(app, MainScope())
        recorder.muxer = MediaMuxer(File(app.cacheDir, "m.mp4").path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        // With audio enabled, a video format alone must not start the muxer.
        ScreenRecorder.setAudioEnabled(recorder, true)
        ScreenRecorder.setVideoFormat(recorder, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280))
        ScreenRecorder.requestMuxerStart(recorder)
        assertFalse(ScreenRecorder.isMuxerStarted(recorder))
        // Once the audio format arrives, the muxer starts. Video gets track 0 and audio gets track
        // 1.
        ScreenRecorder.setAudioFormat(recorder, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2))
        ScreenRecorder.requestMuxerStart(recorder)
        assertTrue(ScreenRecorder.isMuxerStarted(recorder))
        assertEquals(0 to 1, ScreenRecorder.getVideoTrack(recorder) to ScreenRecorder.getAudioTrack(recorder))
    }
}
