/*
 * Drives the app's floating windows under Robolectric. Each test builds an overlay or starts a
 * service, finds the window it added through the shadow WindowManager's view list, feeds it
 * synthetic MotionEvents, and checks the stored settings, sent broadcasts, started activities or
 * opened camera. A window is found by any child id, so windowWith returns the first added window
 * that contains that id, or null while none is shown. Every test starts from
 * RecordingFixtures.setUp, which resets the settings singleton and the registries. Each test ends
 * by dismissing or destroying what it showed, so the view list is empty again.
 */
package com.drareren.screenrecorder

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.os.SystemClock
import android.util.Xml
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.helper.ProjectionHelper
import app.fenvodor.CameraOverlay
import app.overlay.BannerOverlay
import app.overlay.FenvoDorOverlay
import app.overlay.MagicButtonOverlay
import app.overlay.MagicButtonOverlay2
import app.overlay2.ToolBoxController
import com.drareren.screenrecorder.RecordingFixtures.app
import com.drareren.screenrecorder.RecordingFixtures.peek
import com.drareren.screenrecorder.RecordingFixtures.waitFor
import com.drareren.screenrecorder.activity.MainActivity
import com.drareren.screenrecorder.service.ScreenRecorderService
import com.drareren.screenrecorder.service.toolbox.ToolBoxService
import com.drareren.screenrecorder.taskrecording.ScreenRecordSupportActivity
import com.profre.android.screenrecorder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.xmlpull.v1.XmlPullParser
import java.time.Duration

/** The floating windows during a recording, and the floating toolbox. */
@RunWith(RobolectricTestRunner::class)
class OverlayJobsTest {

    /**
     * A getter rather than a stored value, so every access uses the application Robolectric
     * created for the current test.
     */
    private val wm get() = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Every view currently added through wm and not removed. Tests compare it with an empty list
     * to prove that teardown removed all overlays.
     */
    private val views: List<View> get() = Shadow.extract<ShadowWindowManagerImpl>(wm).views
    /**
     * Searches each window's whole tree, so any child id identifies its window. If two windows
     * hold the same id, the first one in the list wins.
     */
    private fun windowWith(id: Int) = views.firstOrNull { it.findViewById<View>(id) != null }
    /**
     * Builds a single-pointer event whose down time and event time are equal, and dispatches it
     * straight to the view. Explicit times let a test space its taps, for example 20 ms and then
     * 80 ms apart for a double tap.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float, time: Long = SystemClock.uptimeMillis()) =
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))

    @Test
    fun overlaysShowWhileRecordingAndGoOnStop() {
        // The magic button, its simple variant, the banner text and the logo are all switched on,
        // so starting a recording must add each of their windows.
        val settings = RecordingFixtures.setUp(1).apply {
            enableMagicButton = true; simpleEnableMagicButton = true; showText = true; showLogo = true
        }
        // setUp leaves overlay permission off, so this test grants it before the service starts.
        ProjectionHelper.setOverlayPermitted(true)
        val service = RecordingFixtures.startService()
        // The windows appear after start returns, so the test polls for the logo window and then
        // checks the other three without waiting.
        waitFor("overlays") { windowWith(R.id.logoImage) != null }
        for (id in listOf(R.id.txtCountDuration, R.id.btnOpenMagicButton, R.id.bannerTextPreview)) assertTrue(windowWith(id) != null)
        // The main looper is idled after the broadcast so that the receiver runs and the paint
        // menu window exists before it is looked up.
        app.sendBroadcast(Intent("ACTION_DRAW_PAINT_RECORDING"))
        shadowOf(Looper.getMainLooper()).idle()
        val menu = windowWith(R.id.btnClosePaint)!!
        // x is read before the drag. A move of 100 px right and none down must add exactly 100 to
        // the stored x, so 40 would become 140.
        val x = settings.lastXPositionOfDraw
        touch(menu, MotionEvent.ACTION_DOWN, 5f, 5f); touch(menu, MotionEvent.ACTION_MOVE, 105f, 5f); touch(menu, MotionEvent.ACTION_UP, 105f, 5f)
        assertEquals(x + 100, settings.lastXPositionOfDraw) // a sideways drag moves the paint menu

        app.sendBroadcast(Intent("ACTION_STOP_RECORDING").setPackage(app.packageName))
        // Waits until the service calls stopSelf and then destroys it. After that, no overlay
        // window may remain.
        RecordingFixtures.stopAndDestroy(service)
        assertEquals(emptyList<View>(), views)
    }

    @Test
    fun magicButtonGesturesSendTheirSettingsActions() {
        // Double tap is set to 1 and long press to 0. The test expects these to send the stop and
        // pause broadcasts.
        val settings = RecordingFixtures.setUp(0).apply { gestureDoubleTap = 1; gestureLongPress = 0 }
        val button = MagicButtonOverlay(app, wm, settings)
        // The magic button's window is the one that holds the duration counter.
        val view = windowWith(R.id.txtCountDuration)!!
        val t = SystemClock.uptimeMillis()
        // The first tap is down at t and up at t+20, and the second down comes at t+80, inside the
        // double-tap gap.
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f, t); touch(view, MotionEvent.ACTION_UP, 10f, 10f, t + 20)
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f, t + 80)
        // The stop broadcast is expected as soon as the second down arrives, before its up.
        assertEquals("ACTION_STOP_RECORDING", shadowOf(app).broadcastIntents.last().action)
        touch(view, MotionEvent.ACTION_UP, 10f, 10f, t + 100)
        // A second of looper time separates the finished double tap from the next press, so the
        // two cannot pair.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // A down with no up, followed by a second of idle time, counts as a long press, which the
        // settings map to pause.
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("ACTION_PAUSE_RECORDING", shadowOf(app).broadcastIntents.last().action)
        assertTrue(button.isPaused)
        // dismiss must take the window out of wm.
        button.dismiss()
        assertFalse(views.contains(view))
    }

    @Test
    fun panelOpensOnTapSendsItsButtonAndCollapsesOnOutsideTouch() {
        // The constructor alone adds the window, which the test finds by its open button.
        val panel = MagicButtonOverlay2(app, wm, RecordingFixtures.setUp(0))
        val view = windowWith(R.id.btnOpenMagicButton)!!
        // A tap with default times, followed by a second of idle so that delayed handling is done
        // before visibility is read.
        val tap = {
            touch(view, MotionEvent.ACTION_DOWN, 5f, 5f); touch(view, MotionEvent.ACTION_UP, 5f, 5f)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        tap()
        assertEquals(View.VISIBLE, panel.controlLayout.visibility)
        // Pressing a control inside the open panel sends its broadcast, and the panel is expected
        // to collapse as well.
        view.findViewById<View>(R.id.btnStopRecording).performClick()
        assertEquals("ACTION_STOP_RECORDING", shadowOf(app).broadcastIntents.last().action)
        assertEquals(View.GONE, panel.controlLayout.visibility)
        tap()
        // ACTION_OUTSIDE is the event Android sends a window for a touch outside its bounds.
        // Delivered here, it must collapse the reopened panel.
        touch(view, MotionEvent.ACTION_OUTSIDE, 500f, 500f)
        assertEquals(View.GONE, panel.controlLayout.visibility)
        panel.removeOverlay()
    }

    @Test
    fun dragSavesPositionAndLockKeepsIt() {
        // The start position is 10,20, so a drag of (100, 50) must save 110,70.
        val settings = RecordingFixtures.setUp(0).apply { lastXPositionOfBanner = 10; lastYPositionOfBanner = 20 }
        val banner = BannerOverlay(app, wm, settings)
        val view = windowWith(R.id.bannerTextPreview)!!
        // Down at (5,5) and a move to (105,55) give an offset of 100,50 from the press point.
        touch(view, MotionEvent.ACTION_DOWN, 5f, 5f); touch(view, MotionEvent.ACTION_MOVE, 105f, 55f); touch(view, MotionEvent.ACTION_UP, 105f, 55f)
        assertEquals(110 to 70, settings.lastXPositionOfBanner to settings.lastYPositionOfBanner)

        // With the lock on, a larger drag must change neither the stored position nor the window
        // itself.
        settings.lockPositionBannerText = true
        touch(view, MotionEvent.ACTION_DOWN, 5f, 5f); touch(view, MotionEvent.ACTION_MOVE, 305f, 305f); touch(view, MotionEvent.ACTION_UP, 305f, 305f)
        assertEquals(110 to 70, settings.lastXPositionOfBanner to settings.lastYPositionOfBanner)
        // This checks the window's own layout x, not only the settings.
        assertEquals(110, (view.layoutParams as WindowManager.LayoutParams).x)
        banner.removeBanner()
    }

    @Test
    fun toolboxItemsStartWhatTheyName() {
        val settings = RecordingFixtures.setUp(0)
        // Creating the service, with no start command, is enough for the toolbox menu to appear.
        // The menu is found by its record-video button.
        val service = Robolectric.buildService(ToolBoxService::class.java).create()
        val menu = windowWith(R.id.btnRecordVideo)!!
        // Screenshot opens ScreenRecordSupportActivity with EXTRA_KEY_TAKE_ACTION set to 2, and
        // the menu is hidden meanwhile.
        menu.findViewById<View>(R.id.btnTakeScreenShot).performClick()
        val shot = shadowOf(app).nextStartedActivity
        assertEquals(ScreenRecordSupportActivity::class.java.name, shot.component!!.className)
        assertEquals(2, shot.getIntExtra("EXTRA_KEY_TAKE_ACTION", 0))
        assertEquals(View.GONE, menu.visibility)
        // Reporting the toolbox as inactive through the controller is expected to make the menu
        // visible again.
        ToolBoxController.setActive(ToolBoxService.Companion, false)
        assertEquals(View.VISIBLE, menu.visibility)

        // Settings opens MainActivity with EXTRA_KEY_OPEN_FRAGMENT set to 2.
        menu.findViewById<View>(R.id.btnOpenSettings).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals(2, open.getIntExtra("EXTRA_KEY_OPEN_FRAGMENT", 0))
        // setUp turns recordSound on, so one press of the audio button must turn it off.
        menu.findViewById<View>(R.id.btnRecordAudio).performClick()
        assertFalse(settings.recordSound)
        // Close only asks the system to stop ToolBoxService, and Robolectric records that request.
        // The test then destroys the service itself and expects it to report not running and to
        // have removed its window.
        menu.findViewById<View>(R.id.btnClose).performClick()
        assertEquals(ToolBoxService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        assertFalse(ToolBoxService.isRunning())
        assertEquals(emptyList<View>(), views)
    }

    @Test
    fun shortcutStartsToolboxWhichDragsRecordsAndShowsAgain() {
        // The engine is 1, and the floating toolbox setting is on for the shortcut path.
        RecordingFixtures.setUp(1).showFloatingToolbox = true
        // The launcher reads MainActivity's static shortcuts and starts the shortcut's intent.
        val launcher = app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), PackageManager.GET_META_DATA)
        // The shortcuts XML is the resource that MainActivity's android.app.shortcuts meta-data
        // points to.
        val parser = app.resources.getXml(launcher.metaData.getInt("android.app.shortcuts"))
        // Advances the parser to the first intent start tag, which holds the shortcut's target.
        while (parser.next() != XmlPullParser.START_TAG || parser.name != "intent") Unit
        // Reads that element's attributes into an Intent, as a launcher does.
        val shortcut = Intent.parseIntent(app.resources, parser, Xml.asAttributeSet(parser))
        // The shortcut opens ScreenRecordSupportActivity, which is expected to start
        // ToolBoxService rather than a recording.
        Robolectric.buildActivity(ScreenRecordSupportActivity::class.java, shortcut).setup()
        val started = shadowOf(app).nextStartedService
        assertEquals(ToolBoxService::class.java.name, started.component!!.className)
        // The toolbox is created from the exact intent the activity started.
        val toolbox = Robolectric.buildService(ToolBoxService::class.java, started).create()
        val menu = windowWith(R.id.btnRecordVideo)!!
        // Idled before x is read, so any position set after the window was added is already in
        // place.
        shadowOf(Looper.getMainLooper()).idle()
        val x = (menu.layoutParams as WindowManager.LayoutParams).x
        // A drag of 100 right and 60 down must move the window's x by exactly 100.
        touch(menu, MotionEvent.ACTION_DOWN, 2f, 2f); touch(menu, MotionEvent.ACTION_MOVE, 102f, 62f); touch(menu, MotionEvent.ACTION_UP, 102f, 62f)
        assertEquals(x + 100, (menu.layoutParams as WindowManager.LayoutParams).x)

        // Record hides the menu while the recording is set up and running.
        menu.findViewById<View>(R.id.btnRecordVideo).performClick()
        assertEquals(View.GONE, menu.visibility)
        // Builds the activity that the record button started. The consent request it made is then
        // answered with RESULT_OK and the projection intent from consentData.
        val support = Robolectric.buildActivity(ScreenRecordSupportActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(support).receiveResult(shadowOf(support).nextStartedActivityForResult.intent, Activity.RESULT_OK, RecordingFixtures.consentData())
        // That result started ScreenRecorderService, which is created here and sent one start
        // command.
        val recording = Robolectric.buildService(ScreenRecorderService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // The recording counts as begun once the service's recorder field is set.
        waitFor("recording") { recording.get().peek<app.recorder.ScreenRecorder?>("recorder") != null }
        app.sendBroadcast(Intent("ACTION_STOP_RECORDING").setPackage(app.packageName))
        RecordingFixtures.stopAndDestroy(recording)
        // Once the recording service is destroyed, the toolbox menu must show again.
        assertEquals(View.VISIBLE, menu.visibility)
        menu.findViewById<View>(R.id.btnClose).performClick()
        toolbox.destroy()
        assertFalse(views.contains(menu))
    }

    @Test
    fun cameraBubbleOpensChosenCameraAndSwitchesOnDoubleTap() {
        // cameraId 1 chooses the second of the two cameras added below.
        val settings = RecordingFixtures.setUp(0).apply { cameraId = 1 }
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // Camera 0 faces front and camera 1 faces back, so the last opened id shows which one the
        // overlay picked.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val bubble = FenvoDorOverlay(app, wm, settings)
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        val view = windowWith(R.id.surfaceView)!!
        val t = SystemClock.uptimeMillis()
        // Two taps 80 ms apart form a double tap, which switches from camera 1 to camera 0. The
        // overlay must still hold an open camera after the switch.
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f, t); touch(view, MotionEvent.ACTION_UP, 10f, 10f, t + 20)
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f, t + 80); touch(view, MotionEvent.ACTION_UP, 10f, 10f, t + 100)
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        assertTrue(bubble.peek<Camera>("camera") != null)

        // A drag that starts on the resize corner resizes the preview and stores its new width.
        shadowOf(Looper.getMainLooper()).idle()
        // Idled first so the view is laid out and its width and height are real.
        val (w, h) = view.width.toFloat() to view.height.toFloat()
        // Presses 2 px inside the bottom-right corner, then moves 50 px further out on both axes.
        touch(view, MotionEvent.ACTION_DOWN, w - 2, h - 2); touch(view, MotionEvent.ACTION_MOVE, w + 48, h + 48)
        touch(view, MotionEvent.ACTION_UP, w + 48, h + 48)
        // The stored width is expected to be the texture view's width plus the 50 px drag.
        assertEquals(bubble.peek<View>("textureView").width + 50, settings.camera1PreviewWidth)
        bubble.dismiss()
        assertEquals(emptyList<View>(), views)
    }

    @Test
    fun camera2BubbleWithOneCameraSurvivesFailedOpenAndSwitch() {
        // enableCamera2Api selects CameraOverlay, and cameraId 0 is the only camera registered.
        val settings = RecordingFixtures.setUp(0).apply { enableCamera2Api = true; cameraId = 0 }
        // One front camera with no stream configuration, so no preview size can be chosen.
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", front)
        val bubble = CameraOverlay(app, wm, settings)
        // No stream sizes: the open fails quietly and must leave the open/close lock free for the switch.
        bubble.onSurfaceTextureAvailable(SurfaceTexture(0), 120, 160)
        // A double tap requests a switch when only one camera exists. Neither this switch nor the
        // failed open before it may throw or block.
        val view = windowWith(R.id.surfaceView)!!
        val t = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f, t); touch(view, MotionEvent.ACTION_UP, 10f, 10f, t + 20)
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f, t + 80); touch(view, MotionEvent.ACTION_UP, 10f, 10f, t + 100)
        // release must remove the window even though no camera session ever opened.
        bubble.release()
        assertEquals(emptyList<View>(), views)
    }
}
