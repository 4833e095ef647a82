/*
 * Repaints both background layers of the magic button preview with one color; being an (Int) ->
 * Unit, it can be handed to a color picker as its callback.
 */
package app.camera.settings

import android.graphics.drawable.GradientDrawable
import android.widget.RelativeLayout
import app.databinding.MagicButtonBinding
import app.media2.setDrawableColor

internal class BackgroundColorListener(
    private val binding: MagicButtonBinding,
    private val layout: RelativeLayout,
) : (Int) -> Unit {
    override fun invoke(color: Int) {
        applyColor(color)
    }

    fun applyColor(color: Int) {
        setDrawableColor(binding.simpleMagicButtonBackground, color)
        (layout.background as GradientDrawable).setColor(color)
    }
}
