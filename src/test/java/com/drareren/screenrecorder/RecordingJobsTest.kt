/*
 * Exercises a recording from the main screen's record button, through the consent step, to
 * ScreenRecorderService. It also covers the notifications the service posts, the size, storage and
 * screen-off rules, and the joining of pieces recorded below N. startFromRecordButton chains the
 * components by hand: each intent the shadow records as started is used to build the next
 * component, and the consent result comes from RecordingFixtures.consentData. The MainActivity it
 * builds is kept in mainScreen so it can be closed after the test. Piece tests write
 * mp4parser-built AAC files into the recorder's output file and read the merged result back with
 * MovieCreator.
 */
package com.drareren.screenrecorder

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import android.os.Build
import app.helper.ProjectionHelper
import app.media2.SettingsStore
import app.overlay.NotificationHelper
import app.receiver.ScreenOffReceiver
import app.recorder.ScreenRecorder2
import com.drareren.screenrecorder.RecordingFixtures.app
import com.drareren.screenrecorder.RecordingFixtures.peek
import com.drareren.screenrecorder.RecordingFixtures.stop
import com.drareren.screenrecorder.RecordingFixtures.waitFor
import com.drareren.screenrecorder.activity.MainActivity
import com.drareren.screenrecorder.service.ScreenRecorderService
import com.drareren.screenrecorder.taskrecording.ScreenRecordSupportActivity
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl
import com.profre.android.screenrecorder.R
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/** Recording from the record button, its notifications, and the merge of pieces. */
@RunWith(RobolectricTestRunner::class)
class RecordingJobsTest {

    /**
     * A getter, so each access returns the shadow of the current test's NotificationManager.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Engine 1's recorder sits in the service's recorder field, and its MediaRecorder sits in that
     * recorder's mediaRecorder field, which is null until created.
     */
    private fun mediaRecorder(service: ScreenRecorderService): MediaRecorder? =
        service.peek<ScreenRecorder2>("recorder").peek("mediaRecorder")

    private var mainScreen: ActivityController<MainActivity>? = null

    /** Its Videos list would otherwise go on reacting to later tests' broadcasts. */
    @After
    fun closeMainScreen() {
        // Null when the test never used the record button.
        mainScreen?.close()
    }

    /** Record button -> ScreenRecordSupportActivity (permissions, consent) -> ScreenRecorderService recording. */
    private fun startFromRecordButton(): ServiceController<ScreenRecorderService> {
        // The controller is stored before the click, so the activity is closed even if a later
        // step fails.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { mainScreen = it }.get()
        main.findViewById<View>(R.id.btnRecord).performClick()
        val support = Robolectric.buildActivity(ScreenRecordSupportActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The support activity is expected to have asked for consent for a result, and that
        // request is answered with RESULT_OK and the projection data.
        val consent = shadowOf(support).nextStartedActivityForResult
        shadowOf(support).receiveResult(consent.intent, Activity.RESULT_OK, RecordingFixtures.consentData())
        val serviceIntent = shadowOf(app).nextStartedService
        // The support activity must pass the result code on in the service intent.
        assertEquals(Activity.RESULT_OK, serviceIntent.getIntExtra("EXTRA_RESULT_CODE", 0))
        val controller = Robolectric.buildService(ScreenRecorderService::class.java, serviceIntent).create().startCommand(0, 1)
        // Recording has begun once the shadow MediaRecorder reports the recording state.
        waitFor("recording") { mediaRecorder(controller.get())?.let { shadowOf(it).state } == ShadowMediaRecorder.STATE_RECORDING }
        return controller
    }

    /**
     * Inflates the current foreground notification's big view. It must be read again after each
     * change, because a new notification replaces it.
     */
    private fun controls(service: ScreenRecorderService) =
        shadowOf(service).lastForegroundNotification.bigContentView.apply(app, FrameLayout(app))

    @Test
    fun recordButtonRecordsWithStoredSettingsAndStopKeepsTheVideo() {
        val settings = RecordingFixtures.setUp(engine = 1).apply { countDownTime = 1 } // the countdown overlay runs first
        val controller = startFromRecordButton()
        // Consent must have produced a projection.
        assertNotNull(ProjectionHelper.getProjection())
        // 1236 is the foreground notification id the service is expected to use while recording.
        assertEquals(1236, shadowOf(controller.get()).lastForegroundNotificationId)
        // setUp stored 1280x720, and the recording is expected to have rewritten it with a colon.
        assertEquals("1280:720", settings.videoSize)
        shadowOf(mediaRecorder(controller.get())!!).run {
            assertEquals(720 to 1280, videoWidth to videoHeight) // "1280x720" in portrait
            // videoBitRate 8 becomes 8 000 000, qualitySound 128 becomes 128 000, and sample-rate
            // setting 1 gives 44 100 Hz with 2 channels.
            assertEquals(30, videoFrameRate)
            assertEquals(8_000_000, videoEncodingBitRate)
            assertEquals(MediaRecorder.VideoEncoder.H264, videoEncoder)
            assertEquals(44100, audioSamplingRate)
            assertEquals(2, audioChannels)
            assertEquals(128_000, audioEncodingBitRate)
        }
        // Pause and resume from the notification reach the recorder and swap the notification's button.
        app.sendBroadcast(Intent("ACTION_PAUSE_RECORDING").setPackage(app.packageName))
        // The resume button showing means the pause reached the service and a new notification was
        // posted.
        waitFor("paused controls") { controls(controller.get()).findViewById<View>(R.id.btnResumeRecording).visibility == View.VISIBLE }
        app.sendBroadcast(Intent("ACTION_RESUME_RECORDING").setPackage(app.packageName))
        waitFor("resumed controls") { controls(controller.get()).findViewById<View>(R.id.btnPauseRecording).visibility == View.VISIBLE }

        val captured = stop(controller)
        // The single published row must sit under Movies/ScreenRecorder/.
        val row = FakeMediaStore.rows.values.single()
        assertEquals(0, row.getAsInteger(MediaStore.Video.Media.IS_PENDING))
        assertEquals("Movies/ScreenRecorder/", row.getAsString(MediaStore.Video.Media.RELATIVE_PATH))
        assertEquals(3, captured.actions.size) // share, trim, delete
        assertTrue(captured.contentIntent != null)
        // The README's start run shows the result of a recording.
        println("Recorded: ${captured.extras.getCharSequence(Notification.EXTRA_TITLE)} ${row.getAsString(MediaStore.Video.Media.DISPLAY_NAME)} [${captured.actions.joinToString { it.title }}]")
    }

    @Test
    fun maxFileSizeGoesOnInANewFile() {
        // maxFileSize 50 is multiplied by 1 000 000, giving 50 000 000 bytes on the recorder.
        RecordingFixtures.setUp(engine = 1).apply { enableMaxFileSize = true; maxFileSize = 50 }
        val controller = RecordingFixtures.startService()
        waitFor("recording") { mediaRecorder(controller.get())?.let { shadowOf(it).state } == ShadowMediaRecorder.STATE_RECORDING }
        val recorder = mediaRecorder(controller.get())!!
        assertEquals(50_000_000L, shadowOf(recorder).maxFileSize)
        // The size-limit event is fired by hand, because the shadow recorder never fills a file.
        shadowOf(recorder).infoListener.onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 0)
        // A second MediaStore row, with the same MediaRecorder back in the recording state, shows
        // that recording went on in a new file.
        waitFor("second file") { FakeMediaStore.rows.size == 2 && shadowOf(recorder).state == ShadowMediaRecorder.STATE_RECORDING }
        stop(controller)
        // Every file must be published on stop.
        assertTrue(FakeMediaStore.rows.values.all { it.getAsInteger(MediaStore.Video.Media.IS_PENDING) == 0 })
    }

    @Test
    fun notificationActionsReachTheirResults() {
        RecordingFixtures.setUp(engine = 0)
        // Both rows are inserted into the video collection, and the second is passed as the
        // screenshot's Uri.
        val video = app.contentResolver.insert(MediaStore.Video.Media.getContentUri("external"), android.content.ContentValues())!!
        val photo = app.contentResolver.insert(MediaStore.Video.Media.getContentUri("external"), android.content.ContentValues())!!
        NotificationHelper.showVideoNotification(app, uri = video)
        NotificationHelper.showScreenshotNotification(app, null, photo)
        // 1234 and 1235 are the ids the two helpers are expected to post under.
        val videoNotification = notifications.getNotification(1234)
        val photoNotification = notifications.getNotification(1235)

        // Fires a PendingIntent, waits for the activity it starts, and unwraps a chooser to the
        // intent inside it, so share actions can be compared by their real type.
        fun started(fire: () -> Unit): Intent {
            fire()
            var intent: Intent? = null
            waitFor("started activity") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
            return intent!!.let { if (it.action == Intent.ACTION_CHOOSER) it.getParcelableExtra(Intent.EXTRA_INTENT)!! else it }
        }
        assertEquals(Intent.ACTION_VIEW, started { videoNotification.contentIntent.send() }.action)
        assertEquals("video/*", started { videoNotification.actions[0].actionIntent.send() }.type)
        // The trim action must carry the video Uri as a string extra.
        val trim = started { videoNotification.actions[1].actionIntent.send() }
        assertEquals(video.toString(), trim.getStringExtra("com.example.screenrecorder.TRIM_VIDEO_URI"))
        assertEquals(Intent.ACTION_VIEW, started { photoNotification.contentIntent.send() }.action)
        assertEquals("image/*", started { photoNotification.actions[0].actionIntent.send() }.type)
        val edit = started { photoNotification.actions[1].actionIntent.send() }
        assertEquals(Intent.ACTION_EDIT, edit.action)
        assertTrue(edit.flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION != 0) // the editor saves in place

        // The third action of each notification deletes. The test waits until both rows are gone
        // and both notifications are cancelled.
        videoNotification.actions[2].actionIntent.send()
        photoNotification.actions[2].actionIntent.send()
        waitFor("deleted") { FakeMediaStore.rows.isEmpty() && notifications.size() == 0 }
        // Deleting also removed the video's backing file.
        assertTrue(!FakeMediaStore.file(video).exists())
    }

    /** Engine 1 below N: each piece gets the bytes a device writes to its file (none for null), pause and resume between pieces, then stop. */
    private fun recordPiecesBelowN(pieces: List<ByteArray?>): Notification {
        File(SettingsStore.getInstance(app).videoDirectory).deleteRecursively() // the folder outlives a test
        // Android creates the app's declared providers as the app starts; Robolectric only on first use.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            .forEach { app.contentResolver.acquireContentProviderClient(it.authority)!!.close() }
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 23) // below N a pause ends a piece
        // Starts only after SDK_INT is lowered, so the recorder sees 23.
        val controller = RecordingFixtures.startService()
        waitFor("recording") { mediaRecorder(controller.get())?.let { shadowOf(it).state } == ShadowMediaRecorder.STATE_RECORDING }
        val recorder = controller.get().peek<ScreenRecorder2>("recorder")
        // Each broadcast is followed by idling, so the pause or resume has taken effect before the
        // next file write.
        fun send(action: String) {
            app.sendBroadcast(Intent(action).setPackage(app.packageName))
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        Thread.sleep(1000 - System.currentTimeMillis() % 1000) // the taps below fall within one clock second
        // For pieces a, b, c the order is: write a, pause, resume, write b, pause, resume, write
        // c. Stop ends the last piece.
        pieces.forEachIndexed { n, piece ->
            if (n > 0) send("ACTION_RESUME_RECORDING")
            // outputFile is read again in every round, so each write goes to the file the recorder
            // currently holds.
            piece?.let { recorder.peek<File>("outputFile").writeBytes(it) } // Robolectric's MediaRecorder writes nothing
            if (n < pieces.size - 1) send("ACTION_PAUSE_RECORDING")
        }
        return stop(controller)
    }

    @Test
    fun engine1BelowNJoinsQuickPiecesIntoOnePublishedVideo() {
        val settings = RecordingFixtures.setUp(engine = 1)
        // Three pieces of 20, 35 and 10 AAC frames must merge into one file.
        recordPiecesBelowN(listOf(20, 35, 10).map { aacMp4(it).readBytes() })
        // The unique work named APPEND_VIDEO. single() fails if none, or more than one, was
        // enqueued.
        fun work() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("APPEND_VIDEO").get().single()
        waitFor("merge") { work().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        val video = File(settings.videoDirectory).listFiles()!!.single() // no piece is left
        assertTrue(video.name.endsWith(".mp4"))
        // The merged track must last (20 + 35 + 10) × 1024 = 66 560 samples.
        assertEquals((20 + 35 + 10) * 1024L, MovieCreator.build(video.path).tracks.single().sampleDurations.sum())
    }

    @Test
    fun engine1BelowNPublishesTheOnePieceOnDiskUnderThePatternsName() {
        val settings = RecordingFixtures.setUp(engine = 1)
        // Only the first piece reaches disk, so that piece alone becomes the video.
        val captured = recordPiecesBelowN(listOf(aacMp4(20).readBytes(), null)) // no file appears for the second piece
        val video = File(settings.videoDirectory).listFiles()!!.single()
        assertTrue(video.name.endsWith(".mp4"))
        assertEquals(20 * 1024L, MovieCreator.build(video.path).tracks.single().sampleDurations.sum())
        // The captured notification's text must end with the published file's name.
        assertTrue(captured.extras.getCharSequence(Notification.EXTRA_TEXT)!!.endsWith(video.name))
    }

    @Test
    fun sizeFollowsOrientationSetting() {
        val settings = RecordingFixtures.setUp(engine = 0)
        // Stored with a colon. The port qualifier makes the screen portrait for the auto case.
        settings.videoSize = "1920:1080"
        RuntimeEnvironment.setQualifiers("port")
        fun recordedSize(orientation: Int): Pair<Int, Int> {
            settings.videoOrientation = orientation
            // initialize alone configures the MediaRecorder, so its size can be read without a
            // service.
            val recorder = ScreenRecorder2(app, MainScope()).apply { initialize() }
            return shadowOf(recorder.peek<MediaRecorder>("mediaRecorder")).run { videoWidth to videoHeight }
        }
        // Orientation 0 follows the portrait screen, 1 gives portrait and 2 gives landscape,
        // whatever the screen.
        assertEquals(1080 to 1920, recordedSize(0)) // auto: follows the portrait screen
        assertEquals(1080 to 1920, recordedSize(1))
        assertEquals(1920 to 1080, recordedSize(2))
    }

    @Test
    fun unusableFolderFallsBackToMediaStore() {
        val settings = RecordingFixtures.setUp(engine = 0)
        // Storage type 1 with a tree Uri that cannot be used here. initialize is expected to reset
        // the type to 0 and write into one MediaStore row through a file descriptor.
        settings.locationStorageType = 1
        settings.externalStorageUri = "content://com.android.externalstorage.documents/tree/primary%3AGone"
        val recorder = ScreenRecorder2(app, MainScope()).apply { initialize() }
        assertEquals(0, settings.locationStorageType)
        assertNotNull(shadowOf(recorder.peek<MediaRecorder>("mediaRecorder")).outputFileDescriptor)
        assertEquals(1, FakeMediaStore.rows.size)
    }

    @Test
    fun screenOffStopsOrPausesAsTheStopOptionsSay() {
        val settings = RecordingFixtures.setUp(engine = 0)
        fun sentOnScreenOff(): String? {
            // Earlier broadcasts are cleared, so singleOrNull sees only what this call sent, and
            // null when nothing was sent.
            shadowOf(app).clearBroadcastIntents()
            ScreenOffReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_OFF))
            return shadowOf(app).broadcastIntents.singleOrNull()?.action
        }
        settings.stopWhenScreenOff = false
        settings.pauseRecordingWhenScreenOff = false
        assertNull(sentOnScreenOff())
        settings.stopWhenScreenOff = true
        assertEquals("ACTION_STOP_RECORDING", sentOnScreenOff())
        // With both options on, pause is expected rather than stop.
        settings.pauseRecordingWhenScreenOff = true // the Settings switch wins over the stop option
        assertEquals("ACTION_PAUSE_RECORDING", sentOnScreenOff())
    }

    /** An MP4 with one AAC track of [frames] frames (1024 samples each), made with mp4parser. */
    private fun aacMp4(frames: Int): File {
        val adts = ByteArrayOutputStream()
        // 7 + 8 matches the seven bytes and the eight zero bytes written for each frame below.
        val length = 7 + 8
        // 20 frames give 20 × 15 = 300 bytes of raw AAC.
        repeat(frames) {
            adts.write(byteArrayOf(0xFF.toByte(), 0xF1.toByte(), (1 shl 6 or (4 shl 2)).toByte(), (1 shl 6).toByte(),
                (length shr 3).toByte(), ((length and 7) shl 5 or 0x1F).toByte(), 0xFC.toByte()))
            adts.write(ByteArray(8))
        }
        val raw = File.createTempFile("piece", ".aac", app.cacheDir).apply { writeBytes(adts.toByteArray()) }
        // The MP4 takes the temp file's name with the other extension, so piece123.aac becomes
        // piece123.mp4.
        val mp4 = File(raw.path.replace(".aac", ".mp4"))
        // AACTrackImpl reads the frames from the raw file, and the tests expect 1024 samples per
        // frame.
        val movie = Movie().apply { addTrack(AACTrackImpl(FileDataSourceImpl(raw))) }
        // use closes the stream after the container is written through its channel.
        FileOutputStream(mp4).use { DefaultMp4Builder().build(movie).writeContainer(it.channel) }
        return mp4
    }
}
