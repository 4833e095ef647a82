/*
 * Exercises MainActivity's Settings tab and the pages it opens, all reading one SettingsStore that
 * is rebuilt before each test and cleared after it. Helpers open the tab, click a view by id, pick
 * an item in the latest AlertDialog, and start the FullScreenActivity a row asks for. Each helper
 * idles the main looper so that posted work and dialog callbacks finish before the assertions run.
 */
package com.drareren.screenrecorder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.camera.settings.BannerTextFragment
import app.camera.settings.CameraSettingsFragment
import app.camera.settings.MagicButtonSettingsFragment
import app.camera.settings.StopOptionsFragment
import app.media2.SettingsStore
import app.storage.UriPathResolver
import com.drareren.screenrecorder.activity.MainActivity
import com.drareren.screenrecorder.tasksettings.FullScreenActivity
import com.drareren.screenrecorder.tasksettings.logo.LogoActivity
import com.drareren.simplefilechooser.FileChooserActivity
import com.profre.android.screenrecorder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Settings tab, its sub-pages, the logo screen and the folder chooser. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var settings: SettingsStore

    @Before
    fun freshSettings() {
        // Clearing the instance first makes getInstance build a new store, so no value set by an
        // earlier test is read here.
        SettingsStore.setInstance(null)
        settings = SettingsStore.getInstance(app)
    }

    @After
    fun forgetSettings() = forgetStoredSettings()

    /**
     * Clicks and dialog choices post their effects to the main looper; running its queue makes
     * those effects visible before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun settingsTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("EXTRA_KEY_OPEN_FRAGMENT", 2)).setup().get()
        idle()
        return activity
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun choose(position: Int) {
        // The click goes through the dialog's list view, so the dialog's listener stores the
        // choice just as a tap would.
        latestDialog().listView.performItemClick(null, position, position.toLong())
        idle()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Opens the page a Settings row starts, as FullScreenActivity shows it. */
    private fun subPage(activity: Activity, row: Int): Pair<FragmentActivity, Fragment> {
        click(activity, row)
        // Robolectric records a started activity without launching it, so the page is built from
        // the recorded intent. Its fragment sits in R.id.frame.
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(FullScreenActivity::class.java, intent).setup().get()
        idle()
        return page to page.supportFragmentManager.findFragmentById(R.id.frame)!!
    }

    @Test
    fun rowsShowStoredValuesAndDialogsStoreTheChoice() {
        settings.videoFrameRate = 60
        val activity = settingsTab()
        assertEquals("Frame rate (60 fps)", text(activity, R.id.txtFrameRate))

        click(activity, R.id.btnFrameRate)
        // Item 2 of the frame-rate list stores 30, and the row's text is then rebuilt from the
        // store.
        choose(2)
        assertEquals(30, settings.videoFrameRate)
        assertEquals("Frame rate (30 fps)", text(activity, R.id.txtFrameRate))

        click(activity, R.id.btnVideoBitRate)
        // Item 11 of the bit-rate list reads back as 8 Mbps.
        choose(11)
        assertEquals("Bit rate (8 Mbps)", text(activity, R.id.txtVideoBitrate))

        click(activity, R.id.btnNightMode)
        choose(2)
        assertEquals(2, settings.nightMode)
    }

    @Test
    fun customResolutionPreviewsAndStoresEvenSizesInTheChosenRatio() {
        val activity = settingsTab()
        click(activity, R.id.btnVideoSize)
        // The last item of the size list opens the custom-resolution dialog.
        choose(latestDialog().listView.count - 1)

        val dialog = latestDialog()
        dialog.findViewById<RadioGroup>(R.id.ratioCheckBoxGroup)!!.check(R.id.btnRatio_16_9)
        dialog.findViewById<EditText>(R.id.editTextVideoHeight)!!.setText("721")
        // The preview width 1284 matches height 722, the even value stored for the 721 typed here:
        // 722 × 16 / 9 ≈ 1283.6.
        assertEquals("Width: 1284", dialog.findViewById<TextView>(R.id.txtVideoWidth)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("1284:722", settings.videoSize)
        // Ratio index 1 is what gets stored for the 16:9 button checked above.
        assertEquals(1, settings.customVideoResolutionAspectRatio)
        assertEquals("1284x722", text(activity, R.id.txtVideoSize))
    }

    @Test
    fun showTouchStoresAndWarnsWithItsMessage() {
        val activity = settingsTab()
        click(activity, R.id.btnShowTouch)
        // One click both stores the setting and shows a warning whose message names the Show taps
        // option.
        assertTrue(settings.showTouch)
        assertTrue(latestDialog().findViewById<TextView>(android.R.id.message)!!.text.contains("Show taps"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachRowOpensItsOwnSubPage() {
        val activity = settingsTab()
        assertTrue(subPage(activity, R.id.btnStopOptions).second is StopOptionsFragment)
        assertTrue(subPage(activity, R.id.btnAddBannerText).second is BannerTextFragment)
        assertTrue(subPage(activity, R.id.btnCameraSettings).second is CameraSettingsFragment)
        val (page, fragment) = subPage(activity, R.id.btnMagicButton)
        assertTrue(fragment is MagicButtonSettingsFragment)
        // The sub-page is drawn to target/screens/ next to the tabs (the README's start command).
        drawScreen(page.window.decorView, "settings-magic-button")

        // The starting value is read first, so the check holds whichever way the toggle starts.
        val enabled = settings.enableMagicButton
        click(page, R.id.btnMagicButtonSettings)
        assertEquals(!enabled, settings.enableMagicButton)
    }

    @Test
    fun subPagesStoreTheirChanges() {
        val activity = settingsTab()
        val (banner) = subPage(activity, R.id.btnAddBannerText)
        assertEquals("Text: " + settings.textContent, text(banner, R.id.txtCurrentText))
        val shown = settings.showText
        click(banner, R.id.btnShowBannerText)
        assertEquals(!shown, settings.showText)

        // With the camera permission granted, one click turns enableShowCamera on.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        settings.enableShowCamera = false
        val (camera) = subPage(activity, R.id.btnCameraSettings)
        click(camera, R.id.btnShowCamera)
        assertTrue(settings.enableShowCamera)
    }

    @Test
    fun stopOptionsKeepAtLeastOneWayOn() {
        settings.stopWhenScreenOff = true
        settings.stopRecordingByNotification = false
        val (page) = subPage(settingsTab(), R.id.btnStopOptions)

        // With notification stopping off, screen-off is the only stop option left, so the click is
        // refused: the setting stays true and the stop_option_message toast appears.
        click(page, R.id.btnScreenOff)
        assertTrue(settings.stopWhenScreenOff)
        assertEquals(app.getString(R.string.stop_option_message), ShadowToast.getTextOfLatestToast())

        click(page, R.id.btnShowNotification)
        // Once notification stopping is on, screen-off can be turned off.
        click(page, R.id.btnScreenOff)
        assertFalse(settings.stopWhenScreenOff)
        assertTrue(settings.stopRecordingByNotification)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun logoScreenStoresTheCroppedImageWhereTheOverlayReadsIt() {
        val activity = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        val cropped = File(activity.externalCacheDir, "cropped")
        cropped.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Any old logo is deleted so that the check below sees only the newly written file.
        val logo = File(activity.externalCacheDir, "logo.png").apply { delete() }

        // onActivityResult is called directly through reflection, with request code 6709,
        // RESULT_OK and the cropped file as EXTRA_OUTPUT.
        LogoActivity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(activity, 6709, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)))
        // logo.png appears some time after the call returns, so the loop idles the looper and
        // sleeps in 20 ms steps until the file exists or 5 seconds pass.
        val deadline = System.currentTimeMillis() + 5000
        while (!logo.exists() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(logo.length() > 0)

        val shown = settings.showLogo
        click(activity, R.id.btnShowLogo)
        assertEquals(!shown, settings.showLogo)
    }

    @Test
    fun folderChooserReturnsTheFolderWalkedInto() {
        val root = File(app.filesDir, "chooser").apply { File(this, "Movies").mkdirs(); File(this, "note.txt").writeText("x") }
        val controller = Robolectric.buildActivity(FileChooserActivity::class.java,
            Intent(app, FileChooserActivity::class.java).putExtra("INIT_DIRECTORY_EXTRA", root.path)).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.fileList)
        // The list is measured and laid out here so that its view holders exist and can be
        // clicked.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        // Only the Movies folder is listed; the file note.txt is not.
        assertEquals(1, list.adapter!!.itemCount)
        // Clicking the folder walks into it, so selecting returns Movies rather than the start
        // folder.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        click(controller.get(), R.id.btnSelectDirectory)
        assertEquals(File(root, "Movies").absolutePath,
            shadowOf(controller.get()).resultIntent.getStringExtra("RESULT_DIRECTORY_EXTRA"))
    }

    @Test
    fun documentTreeUrisResolveToStoragePaths() {
        val tree = "content://com.android.externalstorage.documents/tree/"
        // The primary volume maps to the external storage directory; %3A and %2F are the encoded
        // colon and slash of the document ID.
        assertEquals(File(Environment.getExternalStorageDirectory(), "Movies").path,
            UriPathResolver.getPath(app, Uri.parse(tree + "primary%3AMovies")))
        // Any other volume ID maps under /storage/<id>, with the rest of the path taken from the
        // tree ID.
        assertEquals("/storage/ABCD-1234/DCIM/Rec",
            UriPathResolver.getPath(app, Uri.parse(tree + "ABCD-1234%3ADCIM%2FRec/document/ABCD-1234%3ADCIM%2FRec")))
    }
}
