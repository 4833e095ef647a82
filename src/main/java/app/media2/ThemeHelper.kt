/*
 * Holds the app's theme and dialog helpers: an in-memory themeMode set by setThemeMode and read by
 * getThemeMode and applyThemeToActivity, a mapping from app mode codes to AppCompatDelegate night
 * modes, and a choice of dialog theme from the stored night mode. It also builds a border editor
 * dialog that is filled from SettingsStore for one OverlayType and whose slider updates its label
 * live. Only the OK button writes the color and width back to SettingsStore and passes them to the
 * change callback.
 */
package app.media2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.MaterialAlertBuilder
import com.google.android.material.slider.Slider
import com.drareren.screenrecorder.utils.OverlayType
import com.larswerkman.holocolorpicker.ColorPicker
import com.larswerkman.holocolorpicker.OpacityBar
import com.larswerkman.holocolorpicker.SaturationBar
import com.larswerkman.holocolorpicker.ValueBar
import com.profre.android.screenrecorder.R
import java.util.Calendar

fun Context.createDialogBuilder() = MaterialAlertBuilder(this)

// Day Night Mode
// 0 auto (using timer), 1 for day 2 for night, 3 for amoled, 4 using system day night mode
private var themeMode = 0

/**
 * themeMode starts at 0 and nothing in this file saves it, so it reads 0 until setThemeMode runs
 * in this process.
 */
fun getThemeMode() = themeMode

fun getDefaultThemeMode(): Int {
    return if (isDaytime())
        AppCompatDelegate.MODE_NIGHT_NO
    else
        AppCompatDelegate.MODE_NIGHT_YES
}

/**
 * Mode 0 picks day or night from the clock at the moment of the call, so the result does not
 * change on its own later. Mode 3 and any unlisted code map to MODE_NIGHT_AUTO_BATTERY.
 */
fun resolveThemeMode(mode: Int): Int {
    return when (mode) {
        0 -> {
            getDefaultThemeMode()
        }
        1 -> {
            AppCompatDelegate.MODE_NIGHT_NO
        }
        2 -> {
            AppCompatDelegate.MODE_NIGHT_YES
        }
        3 -> {
            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
        }
        4 -> {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        else -> {
            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
        }
    }
}

/**
 * Reads the stored night mode rather than themeMode. Values 1, 2 and 3 pick fixed light, dark and
 * AMOLED dialog themes, and every other value, 0 and 4 included, follows the clock: 14:00 gives
 * the light theme and 22:00 the dark one.
 */
fun SettingsStore.getDialogThemeRes(): Int {
    return when (getNightMode()) {
        1 -> {
            R.style.Theme_Light_Dialog_Alert_Service
        }
        2 -> {
            R.style.Theme_Dialog_Alert_Service
        }
        3 -> {
            R.style.Theme_AMOLED_Dialog_Alert_Service
        }
        else -> {
            if (isDaytime()) {
                R.style.Theme_Light_Dialog_Alert_Service
            } else {
                R.style.Theme_Dialog_Alert_Service
            }
        }
    }
}


/**
 * Only mode 3 changes the theme. setTheme affects only views inflated afterwards, so this must run
 * before the activity sets its content.
 */
fun Activity.applyThemeToActivity() {
    if (themeMode == 3) {
        setTheme(R.style.AMOLEDTheme)
    }
}

fun setThemeMode(mode: Int) {
    themeMode = mode
}

/**
 * Hours 6 to 19 count as day, so 19:59 gives true and 20:00 gives false. Early morning such as
 * 03:00 counts as night.
 */
fun isDaytime(): Boolean {
    return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) in 6..19
}

/**
 * The view's background must be a GradientDrawable, or the cast throws ClassCastException.
 */
fun setDrawableColor(view: View, color: Int) {
    val drawable = view.background as GradientDrawable
    drawable.setColor(color)
}


fun Context.showCustomBorderDialog(borderType: OverlayType,
                                   title: String,
                                   appSettings: SettingsStore,
                                   change: (Int, Int) -> Unit) {
    val borderView = LayoutInflater.from(this).inflate(R.layout.custom_border_layout, null, false)

    val opacityBar = borderView.findViewById<OpacityBar>(R.id.opacitybar)
    val saturationBar = borderView.findViewById<SaturationBar>(R.id.saturationbar)
    val valueBar = borderView.findViewById<ValueBar>(R.id.valuebar)

    val textViewBorderWidth = borderView.findViewById<AppCompatTextView>(R.id.txtBorderWidth)
    val seekBarBorderWidth = borderView.findViewById<Slider>(R.id.seekBarBorderWidth)

    val picker = borderView.findViewById<ColorPicker>(R.id.picker)

    // Linking the bars makes their changes feed the picker's color, which saveBorderSettings
    // reads.
    picker.addOpacityBar(opacityBar)
    picker.addSaturationBar(saturationBar)
    picker.addValueBar(valueBar)

    val currentColor: Int = when (borderType) {
        OverlayType.BANNER_TEXT -> {
            appSettings.getBorderBannerTextColor()
        }
        OverlayType.LOGO -> {
            appSettings.getBorderLogoColor()
        }
        OverlayType.FENVODOR -> {
            appSettings.getBorderFenvodorColor()
        }
    }

    // Setting both center halves to the stored color makes the picker open with no old/new
    // difference showing.
    picker.setOldCenterColor(currentColor)
    picker.setNewCenterColor(currentColor)

    val borderWidth: Int = when (borderType) {
        OverlayType.BANNER_TEXT -> {
            appSettings.getBorderBannerTextWidth()
        }
        OverlayType.LOGO -> {
            appSettings.getBorderLogoWidth()
        }
        OverlayType.FENVODOR -> {
            appSettings.getBorderFenvodorWidth()
        }
    }

    val captionMessage = getString(R.string.text_size)
    textViewBorderWidth.text = getString(R.string.size_dp_value, captionMessage, borderWidth)
    seekBarBorderWidth.value = borderWidth.toFloat()
    // The label follows the slider live, but nothing is stored until OK; cancel discards both
    // color and width.
    seekBarBorderWidth.addOnChangeListener { _, value, _ ->
        updateSizeText(textViewBorderWidth, this, captionMessage, value)
    }

    createDialogBuilder().setTitle(title)
        .setView(borderView)
        .setPositiveButton(android.R.string.ok) { di, which ->
            saveBorderSettings(picker, seekBarBorderWidth, borderType, appSettings, change, di, which)
        }.setNegativeButton(android.R.string.cancel, null).show()
}

private fun updateSizeText(textView: AppCompatTextView,
                           context: Context,
                           captionMessage: String,
                           size: Float) {
    // The float slider value is truncated, so 3.7 shows as 3, which matches what
    // saveBorderSettings stores.
    textView.text = context.getString(R.string.size_dp_value, captionMessage, size.toInt())
}

private fun saveBorderSettings(picker: ColorPicker,
                                   seekBarBorderWidth: Slider,
                                   borderType: OverlayType,
                                   appSettings: SettingsStore,
                                   change: (Int, Int) -> Unit,
                                   di: DialogInterface,
                                   which: Int) {

    // Stores the color and width for the chosen overlay type, then reports the same two values to
    // change, so the caller can redraw without rereading settings.
    val newColor = picker.color
    val newWidth = seekBarBorderWidth.value.toInt()

    when (borderType) {
        OverlayType.BANNER_TEXT -> {
            appSettings.setBorderBannerTextColor(newColor)
            appSettings.setBorderBannerTextWidth(newWidth)
        }
        OverlayType.LOGO -> {
            appSettings.setBorderLogoColor(newColor)
            appSettings.setBorderLogoWidth(newWidth)
        }
        OverlayType.FENVODOR -> {
            appSettings.setBorderFenvodorColor(newColor)
            appSettings.setBorderFenvodorWidth(newWidth)
        }
    }

    change(newColor, newWidth)
}
