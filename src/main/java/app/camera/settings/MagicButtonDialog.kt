/*
 * Builds the settings dialog for the floating magic button: four radio groups choose the action
 * for single tap, double tap, long press and swipe, a slider resizes the button, and two buttons
 * open a color picker for background and text. Each control starts from the value held in
 * SettingsStore and writes back to it, while a preview of the button inside the dialog is resized
 * and recolored live. Radio choices save on every change, the size saves only when the slider is
 * released, and colors save only when the picker's OK is pressed. The picker then hands the chosen
 * color to a callback that repaints the preview.
 */
package app.camera.settings

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.databinding.ColorPickerLayoutBinding
import app.databinding.MagicButtonBinding
import app.media2.AppUtils
import app.media2.SettingsStore
import app.media2.createDialogBuilder
import app.media2.setDrawableColor
import com.google.android.material.slider.Slider
import com.profre.android.screenrecorder.R
import kotlin.math.roundToInt

class MagicButtonDialog(private val context: Context) {
	/**
	 * Shared store that supplies every initial value and receives every write made by the dialog's
	 * listeners.
	 */
	val settings: SettingsStore = SettingsStore.getInstance(context)

	@SuppressLint("InflateParams")
	fun show() {
		// Inflated without a parent because the view is given to the dialog builder, which is what
		// the lint suppression above covers.
		val root = LayoutInflater.from(context).inflate(R.layout.simple_magicbutton_custom_layout, null, false)
		val binding: MagicButtonBinding = MagicButtonBinding.bind(root)

		// All four groups share one label made of two strings joined by a slash.
		val pauseResumeText = "${context.getString(R.string.pause)}/${context.getString(R.string.resume)}"
		binding.pauseResumeLabel1.text = pauseResumeText
		binding.pauseResumeLabel2.text = pauseResumeText
		binding.pauseResumeLabel3.text = pauseResumeText
		binding.pauseResumeLabel4.text = pauseResumeText

		// Gesture actions: 0 = pause/resume, 1 = stop, 2 = draw, 3 = screenshot
		val singleTapGroup = binding.singleTapGroup
		val singleTapAction = settings.gestureSingleTap
		// Any stored value outside 0 to 2 selects the screenshot option, so an unknown value still
		// leaves one button checked.
		singleTapGroup.check(
			when (singleTapAction) {
				0 -> R.id.cbSingleTapPauseAndResume
				1 -> R.id.cbSingleTapStop
				2 -> R.id.cbSingleTapDraw
				else -> R.id.cbSingleCaptureScreenShot
			}
		)
		// Saves on every change; any id not listed, including -1 when the group is cleared, is
		// stored as 3.
		singleTapGroup.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
			settings.gestureSingleTap = when (checkedId) {
				R.id.cbSingleTapPauseAndResume -> 0
				R.id.cbSingleTapStop -> 1
				R.id.cbSingleTapDraw -> 2
				else -> 3
			}
		}

		// The double tap, long press and swipe groups repeat the same two-way mapping with their
		// own ids and settings.
		val doubleTapGroup = binding.doubleTapGroup
		val doubleTapAction = settings.gestureDoubleTap
		doubleTapGroup.check(
			when (doubleTapAction) {
				0 -> R.id.cbDoubleTapPauseAndResume
				1 -> R.id.cbDoubleTapStop
				2 -> R.id.cbDoubleTapDraw
				else -> R.id.cbDoubleTapCaptureScreenShot
			}
		)
		doubleTapGroup.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
			settings.gestureDoubleTap = when (checkedId) {
				R.id.cbDoubleTapPauseAndResume -> 0
				R.id.cbDoubleTapStop -> 1
				R.id.cbDoubleTapDraw -> 2
				else -> 3
			}
		}

		val longPressGroup = binding.longPressGroup
		val longPressAction = settings.gestureLongPress
		longPressGroup.check(
			when (longPressAction) {
				0 -> R.id.cbLongPressPauseAndResume
				1 -> R.id.cbLongPressTapStop
				2 -> R.id.cbLongPressTapDraw
				else -> R.id.cbLongPressCaptureScreenShot
			}
		)
		longPressGroup.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
			settings.gestureLongPress = when (checkedId) {
				R.id.cbLongPressPauseAndResume -> 0
				R.id.cbLongPressTapStop -> 1
				R.id.cbLongPressTapDraw -> 2
				else -> 3
			}
		}

		val swipeGroup = binding.swipeGroup
		val swipeAction = settings.gestureSwipe
		swipeGroup.check(
			when (swipeAction) {
				0 -> R.id.cbSwipePauseAndResume
				1 -> R.id.cbSwipeStop
				2 -> R.id.cbSwipeDraw
				else -> R.id.cbSwipeCaptureScreenShot
			}
		)
		swipeGroup.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
			settings.gestureSwipe = when (checkedId) {
				R.id.cbSwipePauseAndResume -> 0
				R.id.cbSwipeStop -> 1
				R.id.cbSwipeDraw -> 2
				else -> 3
			}
		}

		// The shown size is this base plus the stored offset, e.g. an offset of 10 displays 92 dp.
		val baseSizeDp = 82
		val sizeSliderBaseSize = settings.simpleMagicButtonOffsetSize
		binding.dpValueText.text = context.getString(R.string.dp_value, baseSizeDp + sizeSliderBaseSize)

		val buttonWidth = context.resources.getDimensionPixelSize(R.dimen.magic_button_width)
		val buttonHeight = context.resources.getDimensionPixelSize(R.dimen.magic_button_height)
		val buttonTransparentBgHeight = context.resources.getDimensionPixelSize(R.dimen.transparent_background_height_default)

		// The offset is converted to pixels and added to each default dimension; it is a var
		// because the slider listener overwrites it.
		var offsetInPixels = AppUtils.INSTANCE.dpToPx(sizeSliderBaseSize.toFloat()).toInt()

		val layoutParams = binding.wrapperLayout.layoutParams
		layoutParams.width = buttonWidth + offsetInPixels
		layoutParams.height = buttonHeight + offsetInPixels
		binding.wrapperLayout.layoutParams = layoutParams

		// Only the height of the transparent background grows with the offset; its width stays as
		// laid out.
		val tbLayoutParams = binding.transparentBackgroundView.layoutParams
		tbLayoutParams.height = buttonTransparentBgHeight + offsetInPixels
		binding.transparentBackgroundView.layoutParams = tbLayoutParams

		// Set before the listener is attached, so restoring the stored value does not fire it.
		binding.sizeSlider.value = sizeSliderBaseSize.toFloat()
		// Runs on every slider move and only updates the preview; nothing is saved here.
		binding.sizeSlider.addOnChangeListener { _, value, _ ->
			offsetInPixels = AppUtils.INSTANCE.dpToPx(value).toInt()

			val lp = binding.wrapperLayout.layoutParams
			lp.width = buttonWidth + offsetInPixels
			lp.height = buttonHeight + offsetInPixels
			binding.wrapperLayout.layoutParams = lp

			val tblp = binding.transparentBackgroundView.layoutParams
			tblp.height = buttonTransparentBgHeight + offsetInPixels
			binding.transparentBackgroundView.layoutParams = tblp

			binding.dpValueText.text = context.getString(R.string.dp_value, (baseSizeDp + value.toInt()))
		}
		binding.sizeSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
			override fun onStartTrackingTouch(slider: Slider) {
			}

			// Saves once per drag, rounding the float, e.g. 10.6 becomes 11.
			override fun onStopTrackingTouch(slider: Slider) {
				settings.simpleMagicButtonOffsetSize = slider.value.roundToInt()
			}
		})

		val magicButtonBackgroundView = binding.simpleMagicButtonBackground
		setDrawableColor(magicButtonBackgroundView, settings.simpleMagicButtonBackgroundColor)

		val magicButtonTextColor = root.findViewById<View>(R.id.simpleMagicButtonTextColor)
		setDrawableColor(magicButtonTextColor, settings.simpleMagicButtonTextColor)

		// Its background must be a GradientDrawable or the cast throws; it gets the same stored
		// background color as the inner preview view.
		val wrapperLayout = root.findViewById<RelativeLayout>(R.id.wrapperLayout)
		(wrapperLayout.background as GradientDrawable).setColor(settings.simpleMagicButtonBackgroundColor)
		AppUtils.INSTANCE.setViewAlpha(wrapperLayout, settings.magicButtonOpacity.toFloat())

		val txtCountDuration = root.findViewById<TextView>(R.id.txtCountDuration)
		txtCountDuration.setTextColor(settings.simpleMagicButtonTextColor)

		// Each button builds a fresh callback bound to the preview views it must repaint after the
		// picker's OK.
		binding.backgroundButton.setOnClickListener({
			val title = context.getString(R.string.background)
			showColorPicker(DIALOG_TYPE_BACKGROUND, title, BackgroundColorListener(binding, wrapperLayout))
		})

		binding.textColorButton.setOnClickListener({
			val title = context.getString(R.string.text_color)
			showColorPicker(DIALOG_TYPE_TEXT, title, ColorUpdater(magicButtonTextColor, txtCountDuration))
		})

		// Every choice is already saved by the listeners above, so the OK button needs no listener
		// of its own.
		context.createDialogBuilder()
			.setPositiveButton(android.R.string.ok, null)
			.setView(root)
			.show()
	}

	/**
	 * Opens a picker whose result is saved under the setting chosen by dialogType and passed to
	 * changeColor; cancelling leaves both the setting and the preview untouched.
	 */
	private fun showColorPicker(dialogType: Int, title: String, changeColor: (Int) -> Unit) {
		val root: View = LayoutInflater.from(context).inflate(R.layout.color_picker_layout, null, false)
		val binding: ColorPickerLayoutBinding = ColorPickerLayoutBinding.bind(root)

		val picker = binding.picker
		picker.addOpacityBar(binding.opacityBar)
		picker.addSaturationBar(binding.saturationBar)
		picker.addValueBar(binding.valueBar)

		// Any type other than background is treated as the text color.
		val currentSimpleMagicButtonColor = if (DIALOG_TYPE_BACKGROUND == dialogType) {
			settings.simpleMagicButtonBackgroundColor
		} else {
			settings.simpleMagicButtonTextColor
		}
		picker.setOldCenterColor(currentSimpleMagicButtonColor)

		context.createDialogBuilder()
			.setTitle(title)
			.setView(root)
			.setPositiveButton(android.R.string.ok, { dialog, _ ->
				val simpleMagicButtonColor = binding.picker.color
				// The color is saved before the callback runs, so the stored value is already
				// current when the preview repaints.
				if (DIALOG_TYPE_BACKGROUND == dialogType) {
					settings.simpleMagicButtonBackgroundColor = simpleMagicButtonColor
					changeColor(simpleMagicButtonColor)
				} else {
					settings.simpleMagicButtonTextColor = simpleMagicButtonColor
					changeColor(simpleMagicButtonColor)
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show()
	}

	/**
	 * These values only tell the two picker modes apart inside showColorPicker.
	 */
	companion object {
		private const val DIALOG_TYPE_BACKGROUND = 1
		private const val DIALOG_TYPE_TEXT = 2
	}
}
