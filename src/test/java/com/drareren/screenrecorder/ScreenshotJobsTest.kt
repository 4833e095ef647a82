/*
 * Drives a screenshot end to end under Robolectric: the support activity's consent result starts
 * TakeScreenShotService, which sets up a ScreenshotController on the MediaProjection.
 * requestScreenshot runs that sequence and returns the controller. showRed then feeds one red
 * frame into the controller's ImageReader, and the save only goes ahead once that frame arrives.
 * The save finishes after the calls return, so the tests poll with waitFor for the FakeMediaStore
 * row, the notification and the service stop. The last test checks how the format setting maps to
 * compression options, and checks ImageStorage writing to a DocumentFile.
 */
package com.drareren.screenrecorder

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.os.Looper
import android.provider.MediaStore
import android.view.OrientationEventListener
import android.view.Surface
import androidx.documentfile.provider.DocumentFile
import app.helper.ProjectionHelper
import app.media2.ImageStorage
import app.media2.ScreenshotSaver
import app.recording.ScreenshotController
import app.service.ServiceRegistry
import com.drareren.screenrecorder.RecordingFixtures.app
import com.drareren.screenrecorder.RecordingFixtures.peek
import com.drareren.screenrecorder.RecordingFixtures.waitFor
import com.drareren.screenrecorder.service.ScreenRecorderService
import com.drareren.screenrecorder.service.TakeScreenShotService
import com.drareren.screenrecorder.taskrecording.ScreenRecordSupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** A screenshot through the MediaProjection, saved in the chosen format and place. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenshotJobsTest {

    /** The screenshot request through the support screen's consent, up to the controller that waits for a frame. */
    private fun requestScreenshot(): ScreenshotController {
        val support = Robolectric.buildActivity(ScreenRecordSupportActivity::class.java,
            Intent(app, ScreenRecordSupportActivity::class.java).putExtra("EXTRA_KEY_TAKE_ACTION", 2)).setup().get()
        val consent = shadowOf(support).nextStartedActivityForResult
        // Answering the consent activity with RESULT_OK and the projection data is what makes the
        // support screen start the service.
        shadowOf(support).receiveResult(consent.intent, Activity.RESULT_OK, RecordingFixtures.consentData())
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(TakeScreenShotService::class.java.name, serviceIntent.component!!.className)

        // Robolectric only records started services, so the service is built and its command is
        // run here. Idling 400 ms of looper time lets the controller set up its display and
        // reader.
        Robolectric.buildService(TakeScreenShotService::class.java, serviceIntent).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // No call returns the controller, so it is read from the projection's registered
        // callbacks: the key whose class is ProjectionCallback holds it.
        return ProjectionHelper.getProjection()!!.peek<Map<Any, Any>>("mCallbacks").keys
            .first { it.javaClass.simpleName == "ProjectionCallback" }.peek("controller")
    }

    /** The screen: what the virtual display would mirror into the controller's ImageReader. */
    private fun showRed(controller: ScreenshotController) {
        val surface = ScreenshotController.getImageReader(controller).surface
        // Draws into the surface the reader consumes, so the reader receives one fully red frame.
        surface.unlockCanvasAndPost(surface.lockHardwareCanvas().apply { drawColor(Color.RED) })
    }

    @Test
    fun screenshotRequestSavesPngToMediaStoreAndPostsNotification() {
        // Value 4 selects PNG, as the table in formatAndQualitySettingPicksCompression shows.
        RecordingFixtures.setUp(0).screenshotFormatAndQuality = 4
        val controller = requestScreenshot()
        // A rotation rebuilds the capture for the new size, and the old reader goes.
        val oldSurface = ScreenshotController.getImageReader(controller).surface
        shadowOf(ScreenshotController.getDisplay(controller)).setRotation(Surface.ROTATION_90)
        controller.peek<OrientationEventListener>("orientationListener").onOrientationChanged(90)
        assertFalse(oldSurface.isValid)
        showRed(controller)

        // A row counts as saved only once IS_PENDING is 0, which comes after its bytes are
        // written.
        waitFor("saved") { FakeMediaStore.rows.values.any { it.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0 } }
        val (id, row) = FakeMediaStore.rows.entries.first()
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"))
        assertEquals("image/png", row.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // The bytes for row id are kept in media-<id>.mp4 in the cache dir, whatever the image
        // type. 0x89 is the first byte of the PNG signature.
        val file = File(app.cacheDir, "media-$id.mp4")
        assertEquals(0x89, file.readBytes()[0].toInt() and 0xff)
        assertEquals(Color.RED, BitmapFactory.decodeFile(file.path).getPixel(5, 5))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification with id 1235 and the service's stop both come after the save, so both
        // are polled together.
        waitFor("notification and stop") { notifications.getNotification(1235) != null && shadowOf(app).nextStoppedService != null }
        assertNotNull(notifications.getNotification(1235).contentIntent)
    }

    @Test
    fun screenshotWhileRecordingKeepsTheRecordingAndReleasesItsDisplay() {
        RecordingFixtures.setUp(1).screenshotFormatAndQuality = 4
        val recording = RecordingFixtures.startService()
        val displays = app.getSystemService(DisplayManager::class.java)
        // Two displays are the default display plus the recorder's. The screenshot adds its own
        // display and must release it, which brings the count back to 2.
        waitFor("the recorder's display") { displays.displays.size == 2 }
        showRed(requestScreenshot())
        waitFor("saved") { FakeMediaStore.rows.values.any { it.getAsString(MediaStore.MediaColumns.MIME_TYPE) == "image/png" && it.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0 } }
        waitFor("the screenshot's display released") { displays.displays.size == 2 }
        assertTrue(ServiceRegistry.isServiceRunning(ScreenRecorderService.Companion))
        RecordingFixtures.stop(recording)
    }

    @Test
    fun formatAndQualitySettingPicksCompression() {
        val settings = RecordingFixtures.setUp(0)
        val expected = listOf(100 to Bitmap.CompressFormat.JPEG, 90 to Bitmap.CompressFormat.JPEG, 80 to Bitmap.CompressFormat.JPEG,
            70 to Bitmap.CompressFormat.JPEG, 100 to Bitmap.CompressFormat.PNG, 100 to Bitmap.CompressFormat.WEBP)
        // The list index is used as the setting value: 0 to 3 are JPEG at qualities 100 down to
        // 70, 4 is PNG and 5 is WEBP.
        expected.forEachIndexed { value, options ->
            settings.screenshotFormatAndQuality = value
            assertEquals(options, ScreenshotSaver.getCompressOptions(settings))
        }
        // A JPEG setting written to a chosen folder's document: JPEG bytes, then the callback runs.
        settings.screenshotFormatAndQuality = 3
        val target = File(app.cacheDir, "shot.jpg")
        var done = false
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        ImageStorage.saveImage(app, bitmap, DocumentFile.fromFile(target), null, settings) { done = true }
        waitFor("saved") { done }
        // 0xFF 0xD8 is the JPEG start-of-image marker. The save also recycles the bitmap it was
        // given.
        assertEquals(listOf(0xFF, 0xD8), target.readBytes().take(2).map { it.toInt() and 0xff })
        assertTrue(bitmap.isRecycled)
    }
}
