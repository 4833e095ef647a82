/*
 * Toggles the visibility of the running toolbox's menu layout through the companion's instance.
 * When there is no instance, menu or layout, the calls do nothing.
 */
package app.overlay2

import android.view.View
import com.drareren.screenrecorder.service.toolbox.ToolBoxService

/** Shows and hides the running toolbox's menu around recordings and screenshots. */
object ToolBoxController {

    /** While a recording or screenshot is active the menu is hidden; once idle it shows again. */
    @JvmStatic
    fun setActive(companion: ToolBoxService.Companion, active: Boolean) = setVisible(companion, !active)

    @JvmStatic
    fun setVisible(companion: ToolBoxService.Companion, visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden menu takes up no space.
        companion.instance?.menu?.menuLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
