/*
 * Shows the banner-text overlay settings screen and keeps its rows in step with the shared
 * SettingsStore. onViewCreated must run first, because it sets the lateinit binding and
 * appSettings that every handler reads. It then fills the labels and swatches and wires one click
 * listener to each row. The listener routes each click by view id, either to a toggle or to a
 * dialog for text, size, colors or border. Each dialog's OK handler writes the store, refreshes
 * its own label or swatch, then restyles the preview through MediaFileHelper.applyBannerTextStyle;
 * cancel leaves the store untouched.
 */
package app.camera.settings

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.databinding.TextOverlaySettingsBinding
import app.dialog.MaterialAlertBuilder
import app.media2.SettingsStore
import app.media2.MediaFileHelper
import app.media2.createDialogBuilder
import app.media2.setDrawableColor
import app.media2.showCustomBorderDialog
import com.google.android.material.textfield.TextInputEditText
import com.drareren.screenrecorder.utils.OverlayType
import com.larswerkman.holocolorpicker.ColorPicker
import com.larswerkman.holocolorpicker.OpacityBar
import com.larswerkman.holocolorpicker.SaturationBar
import com.larswerkman.holocolorpicker.ValueBar
import com.profre.android.screenrecorder.R

class BannerTextFragment : Fragment(R.layout.fragment_banner_text) {
    private lateinit var binding: TextOverlaySettingsBinding
    private lateinit var appSettings: SettingsStore

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view that the Fragment constructor inflated from fragment_banner_text, so
        // no inflation happens here.
        binding = TextOverlaySettingsBinding.bind(view)
        appSettings = SettingsStore.getInstance(requireContext())

        // Switches start from the stored values, so the screen reflects the saved state before any
        // click.
        binding.btnSwitchShowBannerText.isChecked = appSettings.showText
        binding.lockPosition.btnSwitchLockPosition.isChecked = appSettings.lockPositionBannerText

        binding.txtCurrentText.text = getString(R.string.current_text) + appSettings.textContent
        binding.txtCurrentTextSize.text = appSettings.textSize.toString()
        setDrawableColor(binding.textColorPreview, appSettings.textColor)
        setDrawableColor(binding.textBackgroundColorPreview, appSettings.textBackgroundColor)
        // The preview is styled from all current settings at once, not only the text.
        MediaFileHelper.applyBannerTextStyle(appSettings, binding.bannerTextPreview)
        setDrawableColor(binding.showBorder.previewBorderColor, appSettings.borderBannerTextColor)

        binding.btnShowBannerText.setOnClickListener(clickListener)
        binding.lockPosition.root.setOnClickListener(clickListener)
        binding.btnAddText.setOnClickListener(clickListener)
        binding.btnTextSize.setOnClickListener(clickListener)
        binding.btnTextColor.setOnClickListener(clickListener)
        binding.btnTextBackgroundColor.setOnClickListener(clickListener)
        binding.showBorder.showBorderRow.setOnClickListener(clickListener)
    }

    /**
     * Built when the fragment is constructed but only touches binding when a click arrives, which
     * can only happen after onViewCreated has wired it.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.btnShowBannerText -> {
                // The switch is flipped first and its new state is then saved, so a checked switch
                // becomes unchecked and false is stored.
                binding.btnSwitchShowBannerText.isChecked = (!binding.btnSwitchShowBannerText.isChecked)
                appSettings.showText = binding.btnSwitchShowBannerText.isChecked
            }

            R.id.btnAddText -> showAddTextDialog()

            // This branch matches on an id read from the binding at click time rather than a fixed
            // resource constant; the new value is computed once and written to both the store and
            // the switch.
            binding.lockPosition.root.id -> {
                val value = !binding.lockPosition.btnSwitchLockPosition.isChecked
                appSettings.lockPositionBannerText = value
                binding.lockPosition.btnSwitchLockPosition.isChecked = value
            }

            R.id.btnTextSize -> showTextSizeDialog()

            R.id.btnTextColor -> showColorPicker(0, getString(R.string.banner_text_color))

            R.id.btnTextBackgroundColor -> showColorPicker(1, getString(R.string.banner_text_bg_color))

            // The callback's second argument is ignored; the preview is restyled from appSettings
            // and the border swatch is painted with the returned color.
            binding.showBorder.showBorderRow.id -> requireContext().showCustomBorderDialog(
                OverlayType.BANNER_TEXT,
                getString(R.string.border),
                appSettings
            ) { color, _ ->
                MediaFileHelper.applyBannerTextStyle(appSettings, binding.bannerTextPreview)
                setDrawableColor(binding.showBorder.previewBorderColor, color)
            }
        }
    }

    private fun showAddTextDialog() {
        // Inflated with no parent because the dialog takes ownership of the view.
        val contentView =
            LayoutInflater.from(requireContext()).inflate(R.layout.add_banner_text_layout, null, false)
        val txtContent = contentView.findViewById<TextInputEditText>(R.id.txtContent).apply {
            inputType = InputType.TYPE_CLASS_TEXT
            setText(appSettings.textContent)
            // post defers the selection, focus and keyboard request until the view is attached, so
            // typing replaces the whole old text.
            post {
                selectAll()
                requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        createDialogBuilder()
            .withTitle(R.string.text)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                appSettings.textContent = txtContent.text.toString()
                binding.txtCurrentText.text = getString(R.string.current_text) + appSettings.textContent
                MediaFileHelper.applyBannerTextStyle(appSettings, binding.bannerTextPreview)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setView(contentView).show()
    }

    // type 0 edits the text color, any other value the background color
    private fun showColorPicker(type: Int, title: String) {
        val layoutView =
            LayoutInflater.from(requireContext()).inflate(R.layout.color_picker_layout, null, false)
        val opacityBar = layoutView.findViewById<OpacityBar>(R.id.opacitybar)
        val saturationBar = layoutView.findViewById<SaturationBar>(R.id.saturationbar)
        val valueBar = layoutView.findViewById<ValueBar>(R.id.valuebar)
        // The bars are linked so that their changes feed into the picker's color; oldCenterColor
        // shows the currently saved color for comparison.
        val colorPicker = layoutView.findViewById<ColorPicker>(R.id.picker).apply {
            addOpacityBar(opacityBar)
            addSaturationBar(saturationBar)
            addValueBar(valueBar)
            oldCenterColor = if (type == 0) appSettings.textColor else appSettings.textBackgroundColor
        }
        createDialogBuilder()
            .setTitle(title)
            .setView(layoutView)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val color = colorPicker.color
                if (type == 0) {
                    appSettings.textColor = color
                    setDrawableColor(binding.textColorPreview, appSettings.textColor)
                } else {
                    appSettings.textBackgroundColor = color
                    setDrawableColor(binding.textBackgroundColorPreview, appSettings.textBackgroundColor)
                }
                MediaFileHelper.applyBannerTextStyle(appSettings, binding.bannerTextPreview)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showTextSizeDialog() {
        val contentView =
            LayoutInflater.from(requireContext()).inflate(R.layout.add_banner_text_layout, null, false)
        // Reuses the add-text layout but does not set inputType, so the field keeps the layout's
        // own input type.
        val txtContent = contentView.findViewById<TextInputEditText>(R.id.txtContent).apply {
            setText(appSettings.textSize.toString())
            post {
                selectAll()
                requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        createDialogBuilder()
            .withTitle(R.string.text_size)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                try {
                    // toInt throws for "", "12a" or values beyond Int range; the catch below then
                    // discards the input and no setting changes.
                    val size = txtContent.text.toString().toInt()
                    
                    // "0" is ignored, but a parsed negative such as "-5" passes this check and is
                    // stored.
                    if (size != 0) {
                        appSettings.textSize = size
                        binding.txtCurrentTextSize.text = appSettings.textSize.toString()
                        MediaFileHelper.applyBannerTextStyle(appSettings, binding.bannerTextPreview)
                    }
                } catch (ignore: NumberFormatException) {
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setView(contentView).show()
    }

    /**
     * requireContext throws if the fragment is no longer attached, so this is only called from
     * handlers that run while the screen is shown.
     */
    private fun createDialogBuilder(): MaterialAlertBuilder {
        return requireContext().createDialogBuilder()
    }
}
