/*
 * Shows a draggable overlay menu over other apps and turns its button taps into actions. The view
 * is inflated and added to the window manager during construction, so it appears as soon as the
 * object exists and stays until removeMenu detaches it. Every button shares one click handler:
 * record and screenshot hide the menu and open the recording activity with a different action
 * code, settings opens the main screen, close stops the toolbox service, and the mic button flips
 * the stored sound setting. Dragging goes through FloatingTouchListener, which is given the same
 * layoutParams the window uses.
 */
package app.overlay2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.media2.SettingsStore
import app.overlay.FloatingTouchListener
import app.overlay.OverlayWindowBase
import app.overlay.OverlayExtension
import com.drareren.screenrecorder.activity.MainActivity
import com.drareren.screenrecorder.service.toolbox.ToolBoxService
import com.drareren.screenrecorder.taskrecording.ScreenRecordSupportActivity
import com.profre.android.screenrecorder.R

@SuppressLint("ClickableViewAccessibility")
class OverlayMenu(
    val context: Context,
    val windowManager: WindowManager,
    val appSettings: SettingsStore
) : OverlayWindowBase() {

    /**
     * Inflated with no parent, so the window manager's layoutParams alone set its size and
     * position.
     */
    val menuLayout = LayoutInflater.from(context)
        .inflate(R.layout.menu_controller_layout, null, false) as FrameLayout
    private val recordVideoButton: ImageView = menuLayout.findViewById(R.id.btnRecordVideo)
    private val takeScreenshotButton: ImageView = menuLayout.findViewById(R.id.btnTakeScreenShot)
    private val openSettingsButton: ImageView = menuLayout.findViewById(R.id.btnOpenSettings)
    private val closeButton: ImageView = menuLayout.findViewById(R.id.btnClose)
    /**
     * The first icon follows the stored recordSound value, and toggleRecordAudio keeps the icon
     * and the setting matched after that.
     */
    private val recordAudioButton: ImageView = menuLayout.findViewById<ImageView>(R.id.btnRecordAudio).apply {
        this.setImageResource(if (appSettings.recordSound) R.drawable.ic_mic_black_36dp else R.drawable.ic_mic_black_off_36dp)
    }

    init {
        recordVideoButton.setOnClickListener(::onMenuClick)
        takeScreenshotButton.setOnClickListener(::onMenuClick)
        openSettingsButton.setOnClickListener(::onMenuClick)
        closeButton.setOnClickListener(::onMenuClick)
        recordAudioButton.setOnClickListener(::onMenuClick)
        // The listener gets the same layoutParams object that addView receives below, so a drag
        // that changes it moves this window.
        menuLayout.setOnTouchListener(
            FloatingTouchListener(
                windowManager,
                layoutParams,
                menuLayout,
                OverlayExtension.OTHER,
                appSettings,
                null
            )
        )
        // Gravity is set before addView, so the first layout already uses it.
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        windowManager.addView(menuLayout, layoutParams)
    }

    private fun onMenuClick(view: View) {
        // The branches compare the tapped view's id with each button's id, so each button needs
        // its own id in the layout.
        when (view.id) {
            recordVideoButton.id -> {
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("com.drareren.screenrecorder.FINSH_ACTIVITY"))
                // The menu is only hidden here and stays attached to the window manager.
                menuLayout.visibility = View.GONE
                // Action code 1 is sent for the record button; the screenshot branch sends 2.
                val intent = Intent(context, ScreenRecordSupportActivity::class.java)
                    .putExtra("EXTRA_KEY_TAKE_ACTION", 1)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                // The context may not be an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
                // one from it.
                context.startActivity(intent)
            }
            takeScreenshotButton.id -> {
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("com.drareren.screenrecorder.FINSH_ACTIVITY"))
                menuLayout.visibility = View.GONE
                val intent = Intent(context, ScreenRecordSupportActivity::class.java)
                    .putExtra("EXTRA_KEY_TAKE_ACTION", 2)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            openSettingsButton.id -> {
                // open Application

                val launchIntent = Intent(context, MainActivity::class.java)
                    .putExtra("EXTRA_KEY_OPEN_FRAGMENT", 2)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(launchIntent)
            }
            closeButton.id -> {
                // Stopping the service does not remove this view; removeMenu does that.
                context.stopService(Intent(context, ToolBoxService::class.java))
            }
            recordAudioButton.id -> {
                toggleRecordAudio()
            }
        }
    }

    private fun toggleRecordAudio() {
        // The new value is worked out first, so the icon and the saved setting both get it: true
        // becomes false, showing the mic-off icon.
        val recordSound = !appSettings.recordSound
        recordAudioButton.setImageResource(if (recordSound) R.drawable.ic_mic_black_36dp else R.drawable.ic_mic_black_off_36dp)
        appSettings.recordSound = recordSound
    }

    fun removeMenu() {
        windowManager.removeView(menuLayout)
    }

}
