/*
 * Gives a view a rounded outline whose corner radius is half its width.
 */
package app.media2

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips a square camera preview to a circle. */
class CornerOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // A 200 by 200 view gets radius 100, which makes a full circle.
        outline.setRoundRect(0, 0, view.width, view.height, view.width / 2f)
    }
}
