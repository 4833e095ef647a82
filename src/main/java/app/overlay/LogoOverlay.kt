/*
 * Shows the logo image in its own overlay window. init copies the saved position into the
 * inherited layoutParams, inflates the layout, styles the circular image and attaches a
 * FloatingTouchListener, then adds the view. Because the window is added during construction,
 * creating the object shows the logo. Nothing in this class adds the view again after hideLogo.
 */
package app.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import app.media2.AppUtils
import app.media2.MediaFileHelper
import app.media2.SettingsStore
import com.profre.android.screenrecorder.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Draggable logo added to the window on construction at the last saved position, with the logo's
 * border, size and opacity settings; hideLogo detaches it.
 */
@SuppressLint("ClickableViewAccessibility", "InflateParams")
class LogoOverlay(
    val context: Context, val windowManager: WindowManager, val appSettings: SettingsStore
) : OverlayWindowBase() {

    /**
     * Non-null only while the logo is attached to the window manager; hideLogo uses it to decide
     * whether there is anything to remove.
     */
    private var frameLayout: FrameLayout? = null

    /**
     * A second call does nothing because frameLayout is cleared.
     */
    fun hideLogo() {
        frameLayout?.run {
            windowManager.removeView(this)
            frameLayout = null
        }
    }

    init {
        // The position is set before addView so that the window first appears where it was left.
        layoutParams.x = appSettings.lastXPositionOfLogo
        layoutParams.y = appSettings.lastYPositionOfLogo

        val layout = LayoutInflater.from(context).inflate(R.layout.logo_overlay_layout, null) as FrameLayout
        val logoImage = layout.findViewById<CircleImageView>(R.id.logoImage)
        MediaFileHelper.loadLogoImage(context, logoImage, appSettings)
        // The border width setting is in dp; it is converted to pixels and truncated to whole
        // pixels.
        logoImage.borderWidth = AppUtils.INSTANCE.dpToPx(appSettings.borderLogoWidth.toFloat()).toInt()
        logoImage.borderColor = appSettings.borderLogoColor
        AppUtils.INSTANCE.setViewAlpha(logoImage, appSettings.logoOpacity.toFloat())
        // The listener receives the same layoutParams instance that the window is added with.
        layout.setOnTouchListener(FloatingTouchListener(windowManager, layoutParams, layout, OverlayExtension.LOGO, appSettings, null))
        frameLayout = layout
        // Added last, once the styling and the touch listener are in place.
        windowManager.addView(layout, layoutParams)
    }
}
