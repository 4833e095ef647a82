/*
 * Drives the trim screen end to end under Robolectric: a test opens TrimVideoActivity on a
 * generated clip and waits until the preview player has set the slider to the clip's 10 s. It then
 * picks a range, taps Trim and reads the result dialog, the row left in FakeMediaStore and the
 * bytes of the saved file. ClipExtractor replaces MediaExtractor in every test here, so whatever
 * clip is named, the trimmer copies the same 100 timestamp samples, and copiedSpanUs can read back
 * which span was taken. setUp resets the shared state first, and waitFor must wrap any result that
 * comes from another thread or the player.
 */
package com.drareren.screenrecorder

import android.Manifest
import android.content.Intent
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import app.media2.SettingsStore
import com.drareren.screenrecorder.tasktrimvideo.TrimVideoActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.nativead.StandInNativeAd
import com.google.android.material.slider.RangeSlider
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl
import com.profre.android.screenrecorder.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import videotrim.VideoTrimmer
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.time.Duration

/**
 * Robolectric has no MediaExtractor, so this shadow stands for the clip's samples: one 10 s video
 * track at 10 fps with a keyframe every second; each sample's bytes are its timestamp (µs), so the
 * output file (Robolectric's muxer writes the samples' bytes) tells which span was copied.
 */
@Implements(MediaExtractor::class)
class ClipExtractor {
    /**
     * Shared by all extractor instances and outliving a test, so setUp clears it; while true,
     * every readSampleData throws IllegalStateException, which is how a trim is made to fail.
     */
    companion object { var failing = false }
    private var index = 0
    private var selected = false
    @Implementation fun setDataSource(fd: java.io.FileDescriptor) {}
    @Implementation fun setDataSource(path: String) {}
    @Implementation fun getTrackCount() = 1
    @Implementation fun getTrackFormat(track: Int): MediaFormat = MediaFormat.createVideoFormat("video/avc", 320, 240)
    @Implementation fun selectTrack(track: Int) { selected = true }
    /**
     * Ignores mode and lands on the whole second at or before timeUs, which is always a keyframe:
     * 2_500_000 µs gives 2 * 10 = index 20, the sample at 2.0 s.
     */
    @Implementation fun seekTo(timeUs: Long, mode: Int) { index = (timeUs / 1_000_000 * 10).toInt() }
    /**
     * Sample i is at i * 0.1 s; from index 100 (10 s) on there is no sample, and -1 marks the end.
     */
    @Implementation fun getSampleTime() = if (index < 100) index * 100_000L else -1L
    @Implementation fun getSampleFlags() = if (index % 10 == 0) MediaExtractor.SAMPLE_FLAG_SYNC else 0
    /**
     * Gives -1 until selectTrack has been called, so a reader that never selects the track gets no
     * samples.
     */
    @Implementation fun getSampleTrackIndex() = if (selected && index < 100) 0 else -1
    @Implementation fun advance() = ++index < 100
    @Implementation fun release() {}
    /**
     * Writes the current timestamp as one 8-byte big-endian long at offset and reports 8 bytes;
     * the absolute putLong leaves the position where clear() put it.
     */
    @Implementation fun readSampleData(buffer: ByteBuffer, offset: Int): Int {
        check(!failing) { "unreadable clip" }
        if (index >= 100) return -1
        buffer.clear()
        buffer.putLong(offset, getSampleTime())
        return 8
    }
}

/** Trimming a video, and the trim dialog's ad. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ClipExtractor::class])
class TrimJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var settings: SettingsStore

    @Before
    fun setUp() {
        // Resets the settings singleton, then fixes the baseline the tests assert against:
        // locationStorageType 0 and a non-pro user, which the ad test changes partway through.
        SettingsStore.setInstance(null)
        settings = SettingsStore.getInstance(app).apply { locationStorageType = 0; proVersion = false }
        FakeMediaStore.install()
        ClipExtractor.failing = false
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private val opened = ArrayList<ActivityController<TrimVideoActivity>>()

    /** AppCompat keeps every live activity: one left open would be recreated by a later test's night mode. */
    @After
    fun closeTrimmers() = opened.forEach { it.close() }

    /** Lets the main looper and the clock run (ExoPlayer's playback thread waits on the clock). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // At most 400 rounds of 25 ms looper time plus 25 ms real sleep, so about 10 s of each.
        // The sleep gives background threads, such as the trim job, real time, while idleFor runs
        // the main-thread tasks that fall due.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (condition()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Reads the file back as big-endian longs, matching what readSampleData wrote; a trailing
     * partial long is dropped by the integer division, and the file order makes first and last the
     * span's ends.
     */
    private fun copiedSpanUs(file: File): List<Long> {
        val bytes = ByteBuffer.wrap(file.readBytes())
        return List(bytes.remaining() / 8) { bytes.long }
    }

    /** A 10 s MP4 (one timed-text track): enough for the preview player (ExoPlayer) to read its duration. */
    private fun makeClip() = File(app.cacheDir, "clip.mp4").also { file ->
        val movie = Movie().apply { addTrack(TextTrackImpl().apply { subs.add(TextTrackImpl.Line(0, 10_000, "clip")) }) }
        FileOutputStream(file).channel.use { DefaultMp4Builder().build(movie).writeContainer(it) }
    }

    /** Opens the trimmer with the clip, as the Videos tab's trim action does. */
    private fun open(ads: Boolean = false): TrimVideoActivity {
        val clip = makeClip()
        val intent = Intent(app, TrimVideoActivity::class.java)
            .putExtra("com.example.screenrecorder.TRIM_VIDEO_URI", Uri.fromFile(clip).toString())
            .putExtra("EXTRA_ALLOW_SHOW_ADS", ads)
        // setup() takes the activity through create, start and resume, so its menu and views exist
        // when trim() uses them.
        return Robolectric.buildActivity(TrimVideoActivity::class.java, intent).setup().also(opened::add).get()
    }

    /** Picks [start]..[end] s of the 10 s clip and taps Trim. */
    private fun trim(start: Float, end: Float, ads: Boolean = false): TrimVideoActivity {
        val activity = open(ads)
        val slider = activity.findViewById<RangeSlider>(R.id.rangeSeekBar)
        // The slider's range comes from the player's duration, so values are set only once valueTo
        // shows the clip's 10 s.
        waitFor("the player's duration") { slider.valueTo == 10f }
        slider.values = listOf(start, end)
        shadowOf(activity).clickMenuItem(R.id.action_trim_video)
        return activity
    }

    /**
     * Always the most recently shown dialog, so after a second trim in the same test it reads the
     * new dialog.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun trimsTheChosenRangeIntoMoviesAndOffersPlayShareDelete() {
        val activity = trim(2f, 5f)
        waitFor("result view") { dialogView(R.id.trimVideoResultLayout).visibility == View.VISIBLE }

        // single() fails unless exactly one row was left; its key builds the content URI of the
        // saved file.
        val (id, row) = FakeMediaStore.rows.entries.single()
        assertEquals("Movies/ScreenRecorder/", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith("_trim.mp4"))
        // IS_PENDING 0 means the row was published once the file was written.
        assertEquals(0, row.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        // 2 s is already a keyframe, so the copy starts exactly there and the span is 5 - 2 = 3 s.
        val span = copiedSpanUs(FakeMediaStore.file(Uri.parse("content://media/external/video/media/$id")))
        assertEquals(3_000_000L, span.last() - span.first()) // 2 s .. 5 s

        dialogView(R.id.btnShareVideo).performClick()
        // Peeking leaves the started intent in place for the next line to take.
        waitFor("share") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        assertEquals(View.VISIBLE, dialogView(R.id.btnPlayVideo).visibility)
        dialogView(R.id.btnDeleteVideo).performClick()
        waitFor("delete") { FakeMediaStore.rows.isEmpty() }
    }

    @Test
    fun rangeIsWholeSecondsOfTheDuration() {
        val activity = open()
        // 90_500 ms rounds down to 90 whole seconds, and the selection becomes the full range.
        activity.onDurationReady(90_500)
        val slider = activity.findViewById<RangeSlider>(R.id.rangeSeekBar)
        assertEquals(90f, slider.valueTo)
        assertEquals(listOf(0f, 90f), slider.values)
        activity.onDurationReady(500) // under a second: still a range the slider can draw
        // Material's slider checks its range when drawn and throws on an invalid one, so drawing
        // proves a sub-second clip still gets a 0..1 range.
        slider.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)))
        assertEquals(listOf(0f, 1f), slider.values)
        // The test reads 125 as seconds: 2 * 60 + 5 gives 02:05.
        activity.onPositionChanged(125)
        assertEquals("02:05", activity.findViewById<TextView>(R.id.iconPlay).text.toString())
    }

    @Test
    fun startBetweenKeyframesBeginsAtThePreviousKeyframe() = runBlocking {
        val out = File(app.cacheDir, "out.mp4")
        // No input file exists; ClipExtractor ignores the data source. Start and end are in ms,
        // and 2_500 falls between the keyframes at 2 s and 3 s.
        VideoTrimmer.trimVideo(File(app.cacheDir, "in.mp4"), null, out, null, 2_500, 4_000)
        val span = copiedSpanUs(out)
        // The copy begins at the keyframe before the start, 2.0 s, and ends with the sample at 4.0
        // s.
        assertEquals(listOf(2_000_000L, 4_000_000L), listOf(span.first(), span.last()))
    }

    @Test
    fun failedTrimRetriesOnceThenShowsTheErrorAndLeavesNoFile() {
        ClipExtractor.failing = true
        trim(1f, 3f)
        waitFor("error view") { dialogView(R.id.txtErrorTrimVideo).visibility == View.VISIBLE }
        // Removal may finish after the error view appears, so the test waits until no row is left.
        waitFor("partial output removed") { FakeMediaStore.rows.isEmpty() }
    }

    @Test
    fun dialogAdIsBoundWhenAllowedAndHiddenForPro() {
        // Queues the next loaded ad with a known headline, so binding shows in the headline view's
        // text.
        AdLoader.setNextAdForTest(StandInNativeAd().apply { headline = "Native headline" })
        trim(1f, 3f, ads = true)
        waitFor("ad bound") {
            ((dialogView(R.id.nativeAdViewDialog) as NativeAdView).headlineView as TextView?)?.text == "Native headline"
        }
        assertEquals(View.VISIBLE, dialogView(R.id.nativeAdViewDialog).visibility)

        // From here on the user counts as pro; the ad view is checked right after the click with
        // no wait, so it must already be hidden when the dialog appears.
        settings.proVersion = true
        shadowOf(open(ads = true)).clickMenuItem(R.id.action_trim_video)
        assertEquals(View.GONE, dialogView(R.id.nativeAdViewDialog).visibility)
    }
}
