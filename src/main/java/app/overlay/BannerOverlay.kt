/*
 * Shows the banner text as a window overlay as soon as it is constructed, placed at the saved
 * banner position and styled from the settings, with a touch listener attached. removeBanner()
 * takes it off the window manager.
 */
package app.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import app.media2.MediaFileHelper
import app.media2.SettingsStore
import com.profre.android.screenrecorder.R

@SuppressLint("ClickableViewAccessibility")
class BannerOverlay(
        val context: Context, val windowManager: WindowManager, val appSettings: SettingsStore
) : OverlayWindowBase() {

    /**
     * This is declared before init so its null initializer runs first; below init, it would wipe
     * the inflated view and removeBanner would remove nothing.
     */
    private var frameLayout: FrameLayout? = null

    /**
     * Clearing the field makes any later call do nothing.
     */
    fun removeBanner() {
        frameLayout?.run {
            windowManager.removeView(frameLayout)
            frameLayout = null
        }
    }

    init {
        layoutParams.run {
            x = appSettings.lastXPositionOfBanner
            y = appSettings.lastYPositionOfBanner
        }

        frameLayout = LayoutInflater.from(context).inflate(R.layout.banner_text_layout, null) as FrameLayout
        frameLayout!!.apply {
            MediaFileHelper.applyBannerTextStyle(appSettings, findViewById(R.id.bannerTextPreview))
            setOnTouchListener(FloatingTouchListener(windowManager, this@BannerOverlay.layoutParams, frameLayout!!,
                    OverlayExtension.BANNER_TEXT, appSettings, null))
        }
        // The view is added with the same layoutParams given to the touch listener, so both work
        // on one set of window coordinates.
        windowManager.addView(frameLayout, layoutParams)
    }
}
