/*
 * Lets the user pick, crop and adjust the logo overlay: whether it shows, position lock, border,
 * size and opacity. onCreate copies the stored settings into the views and wires up the click and
 * slider listeners. Tapping Choose Image opens the picker. Its result reaches onActivityResult,
 * goes to startCrop, and the crop result returns to handleCropResult, which shows the image and
 * stores the bitmap through ImageStorage. The sliders update the preview on every change but write
 * to SettingsStore only when a touch ends.
 */
package com.drareren.screenrecorder.tasksettings.logo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import app.base.BaseActivity
import app.databinding.ActivityLogoBinding
import app.logging.Logger
import app.media2.AppUtils
import app.media2.ImageStorage
import app.media2.MediaFileHelper
import app.media2.SettingsStore
import app.media2.setDrawableColor
import app.media2.showCustomBorderDialog
import app.media2.ContextExtensionsKt
import com.google.android.material.slider.Slider
import com.drareren.screenrecorder.utils.OverlayType
import com.profre.android.screenrecorder.R
import com.soundcloud.android.crop.Crop
import java.io.File
import java.io.IOException

class LogoActivity : BaseActivity() {

    private lateinit var binding: ActivityLogoBinding

    private lateinit var appSettings: SettingsStore

    /**
     * One listener is shared by every clickable row, and onViewClick dispatches on the view id.
     */
    private val clickListener = View.OnClickListener { onViewClick(this, it) }

    private fun startCrop(uri: Uri?) {
        try {
            if (uri != null) {
                // Each crop is written to the same file in the external cache, so it overwrites
                // the previous one.
                val outputUri = Uri.fromFile(File(externalCacheDir, "cropped"))

                // android-crop 1.0.1 (the served release) has no asPng; the crop is re-encoded as
                // PNG when it is stored (SaveLogoToCache).
                val crop: Crop = Crop.of(uri, outputUri)

                // asSquare fixes a 1:1 aspect ratio. start opens the crop screen, whose result
                // comes back to onActivityResult under Crop.REQUEST_CROP.
                crop
                    .asSquare()
                    .start(this)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    private fun handleCropResult(resultCode: Int, result: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // The output URI is the same on every crop, and ImageView skips reloading an
                // unchanged URI. Clearing the drawable first forces the new crop to be shown.
                binding.logoImage.setImageDrawable(null)

                val uri = Crop.getOutput(result)
                if (uri != null) {
                    binding.logoImage.setImageURI(uri)
                    saveBitmap(uri)
                }
            }
            // crop error result
            Crop.RESULT_ERROR -> {
                // Crop.getError reads the Throwable stored in the result intent. A toast is shown
                // only when that error carries a message.
                val error = Crop.getError(result).message
                if (error != null) {
                    ContextExtensionsKt.showToastMessage(
                        this@LogoActivity,
                        error, Toast.LENGTH_SHORT
                    )
                }
            }
        }
    }

    /**
     * Each branch changes one setting and mirrors the change in the views.
     */
    private fun onViewClick(activity: LogoActivity, view: View) {
        when (view.id) {
            R.id.btnShowLogo -> {
                // The row works as a toggle: the switch is flipped and its new state is written to
                // showLogo.
                activity.binding.btnSwitchShowLogo.isChecked =
                    !activity.binding.btnSwitchShowLogo.isChecked
                activity.appSettings.showLogo = activity.binding.btnSwitchShowLogo.isChecked
            }

            R.id.btnChooseImage -> {
                Crop.pickImage(activity)
            }

            // These ids are read from binding at runtime rather than being constants. They are
            // checked only after the two fixed ids above fail to match.
            activity.binding.lockPositionLayout.root.id -> {
                val lockChecked = !activity.binding.lockPositionLayout.btnSwitchLockPosition.isChecked

                activity.appSettings.lockPositionLogo = lockChecked
                activity.binding.lockPositionLayout.btnSwitchLockPosition.isChecked = lockChecked
            }

            activity.binding.showBorderLayout.showBorderRow.id -> {
                val dialogTitle = activity.getString(R.string.border)

                // The callback gets the chosen colour and a width in dp. The width is converted to
                // pixels for the preview border, and the swatch is recoloured to match.
                activity.showCustomBorderDialog(
                    OverlayType.LOGO,
                    dialogTitle,
                    activity.appSettings,
                    { colorCode, width ->
                        activity.binding.logoImage.setBorderWidth(AppUtils.INSTANCE.dpToPx(width.toFloat()).toInt())
                        activity.binding.logoImage.setBorderColor(colorCode)

                        setDrawableColor(
                            activity.binding.showBorderLayout.previewBorderColor,
                            colorCode
                        )
                    })
            }
        }
    }

    /**
     * Only updates the preview and label; fromUser is ignored. The stored size is written by
     * onStopTrackingTouch.
     */
    private fun onSizeChanged(
        activity: LogoActivity,
        slider: Slider,
        value: Float,
        fromUser: Boolean
    ) {
        // The slider value is truncated to whole dp, so 48.7 becomes 48 for both the preview size
        // and the label.
        val logoSize = value.toInt()

        MediaFileHelper.setLogoSize(activity.binding.logoImage, logoSize)

        activity.binding.resizeLayout.txtResizeValue.text =
            activity.getString(R.string.dp_value, logoSize)
    }

    private fun onOpacityChanged(
        activity: LogoActivity,
        slider: Slider,
        value: Float,
        fromUser: Boolean
    ) {
        // The preview alpha gets the unrounded value, while the label shows it truncated to an
        // integer percent.
        AppUtils.INSTANCE.setViewAlpha(activity.binding.logoImage, value)
        activity.updateOpacityLabel(value.toInt())
    }

    private fun saveBitmap(uri: Uri) {
        try {
            // Reads the cropped file back as a bitmap for ImageStorage. Any IOException in this
            // block is logged and not shown to the user.
            val bitmap =
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            if (bitmap != null) {
                ImageStorage.store(bitmap, applicationContext)
            } else {
                Logger.warning("handleCrop: Bitmap null")
            }
        } catch (e: IOException) {
            Logger.error(e, "handleCrop: Error save bitmap ->")
        }

    }

    private fun updateOpacityLabel(progress: Int) {
        binding.opacityLayout.txtOpacityValue.text = getString(R.string.percent_value, progress)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and results without data are ignored for both request codes. The when
        // below is the whole body of this if.
        if (resultCode != Activity.RESULT_CANCELED && data != null)

            when (requestCode) {
                // image picked
                Crop.REQUEST_PICK -> {
                    // This is the picked image's URI. startCrop does nothing if it is null.
                    val resultUri = data.data
                    startCrop(resultUri)
                }

                // image cropped
                Crop.REQUEST_CROP -> {
                    // handleCropResult acts only on RESULT_OK and Crop.RESULT_ERROR, so any other
                    // code is ignored.
                    handleCropResult(resultCode, data)
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Settings are loaded before super.onCreate because the theme has to be set before the
        // base activity creates its views.
        appSettings = SettingsStore.getInstance(this)

        // Only nightMode 3 switches to AMOLEDTheme here. Any other value keeps the default theme.
        if (appSettings.nightMode == 3) {
            setTheme(R.style.AMOLEDTheme)
        }

        super.onCreate(savedInstanceState)

        binding = ActivityLogoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnChooseImage.setOnClickListener(clickListener)
        binding.btnShowLogo.setOnClickListener(clickListener)

        binding.lockPositionLayout.root.setOnClickListener(clickListener)

        binding.showBorderLayout.showBorderRow.setOnClickListener(clickListener)

        binding.opacityLayout.txtOpacityType.text = getString(R.string.logo_opacity)

        // Setting isChecked does not trigger the row click listeners, so nothing is written back
        // to the settings.
        binding.btnSwitchShowLogo.isChecked = appSettings.showLogo
        binding.lockPositionLayout.btnSwitchLockPosition.isChecked = appSettings.lockPositionLogo

        updateOpacityLabel(appSettings.logoOpacity)

        binding.logoImage.setBorderWidth(
            AppUtils.INSTANCE.dpToPx(
                appSettings.borderLogoWidth.toFloat()
            ).toInt()
        )
        binding.logoImage.setBorderColor(appSettings.borderLogoColor)

        setDrawableColor(
            binding.showBorderLayout.previewBorderColor,
            appSettings.borderLogoColor
        )

        // Loads the saved logo into the preview. The border above and the alpha below apply to
        // whatever is loaded.
        MediaFileHelper.loadLogoImage(application, binding.logoImage, appSettings)

        AppUtils.INSTANCE.setViewAlpha(binding.logoImage, appSettings.logoOpacity.toFloat())

        binding.resizeLayout.txtResizeValue.text = getString(R.string.dp_value, appSettings.logoImageSize)

        binding.resizeLayout.seekBarResize.apply {
            // This is set before the change listener is attached, so it does not call
            // onSizeChanged. That is why the label is filled separately above.
            value = appSettings.logoImageSize.toFloat()

            addOnChangeListener { slider: Slider, value: Float, fromUser: Boolean ->
                onSizeChanged(
                    this@LogoActivity,
                    slider,
                    value,
                    fromUser
                )
            }

            addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {
                }

                override fun onStopTrackingTouch(slider: Slider) {
                    // Size is saved only when a drag ends, so the values passed through mid-drag
                    // are never stored.
                    appSettings.logoImageSize = slider.value.toInt()
                }
            })
        }

        binding.opacityLayout.opacity.apply {
            // As with size, the initial value is set before the listener, so the label comes from
            // updateOpacityLabel above.
            value = appSettings.logoOpacity.toFloat()

            addOnChangeListener { slider: Slider, value: Float, fromUser: Boolean ->
                onOpacityChanged(
                    this@LogoActivity,
                    slider,
                    value,
                    fromUser
                )
            }

            addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {
                }

                override fun onStopTrackingTouch(slider: Slider) {
                    // Stored as an Int, so the slider's fractional part is dropped.
                    appSettings.logoOpacity = slider.value.toInt()
                }
            })
        }
    }
}
