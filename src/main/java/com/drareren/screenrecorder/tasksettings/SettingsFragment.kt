/*
 * Builds the recorder's settings screen. On view creation it binds the layout, loads the shared
 * SettingsStore, routes every row's click to one dispatcher and fills each row's summary from the
 * stored values. A click does one of three things: it flips a switch and writes the boolean back,
 * it opens a dialog whose callback stores the choice and refreshes that row through its update
 * method, or it starts another screen. Storage location and microphone access go through
 * activity-result launchers registered at construction. Engine, audio source and storage type can
 * rewrite one another, so some callbacks refresh more than one row.
 */
package com.drareren.screenrecorder.tasksettings

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.InputType
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.drareren.screenrecorder.MyApplication
import com.drareren.screenrecorder.tasksettings.logo.LogoActivity
import com.drareren.simplefilechooser.FileChooserActivity
import com.profre.android.screenrecorder.R
import app.databinding.SettingsBinding
import app.dialog.MaterialAlertBuilder
import app.logging.Logger
import helpers.AppHelper
import app.media2.SettingsStore
import app.media2.ContextExtensionsKt
import app.media2.MediaFileHelper
import app.media2.createDialogBuilder
import app.media2.getThemeMode
import app.media2.resolveThemeMode
import app.media2.setThemeMode
import app.camera.settings.AspectRatioComparator
import app.camera.settings.StringKeyComparator
import app.camera.settings.VideoWidthWatcher
import app.storage.UriPathResolver
import java.io.File
import kotlin.math.abs

class SettingsFragment : Fragment(R.layout.fragment_settings) {

    /**
     * Assigned in onViewCreated. Every update and click method reads it, so none of them may run
     * before the view is created.
     */
    private lateinit var binding: SettingsBinding

    /**
     * Shared settings object, fetched once in onViewCreated. Every dialog writes through it and
     * every update method reads from it, so the summaries always show what is stored.
     */
    private lateinit var appSettings: SettingsStore

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started. The granted or denied result goes to onRecordSoundResult,
     * which sets both the switch and the stored flag.
     */
    private val recordSoundPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onRecordSoundResult
    )

    /**
     * Asks for the whole set returned by getStoragePermissions. onPermissionsResult opens the
     * storage dialog only when every entry comes back granted.
     */
    private val directoryPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        ::onPermissionsResult
    )

    /**
     * System folder picker used for storage type 1. A cancelled pick delivers a null Uri, which
     * onDocumentTreeResult ignores.
     */
    private val documentTreeLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocumentTree(),
        ::onDocumentTreeResult
    )

    /**
     * Starts the in-app FileChooserActivity used for a plain folder path. The chosen path comes
     * back in the RESULT_DIRECTORY_EXTRA string extra, which onDirectoryResult reads.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onDirectoryResult
    )

    /**
     * Binding and settings must be assigned before the listeners are set and the summaries are
     * filled, because both steps read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = SettingsBinding.bind(view)
        appSettings = SettingsStore.getInstance(requireContext())

        // The audio source row is shown only when MediaFileHelper.isAtLeastNougat() is true. txtUseMic is hidden on Q
        // and above.
        if (MediaFileHelper.isAtLeastNougat()) {
            binding.audioSourceButton.visibility = View.VISIBLE
        }

        if (MediaFileHelper.isAtLeastQ()) {
            binding.useMicText.visibility = View.GONE
        }

        setClickListeners()

        updateDelayText()

        updateRecordingEngineText()

        updateFileNameFormatText()

        updateVideoSizeText()

        updateVideoOrientationText()

        updateVideoBitRateText()

        updateFrameRateText()

        updateVideoEncoderText()

        updateAudioEncoderText()

        updateSoundQualityText()

        updateMaxFileSizeText()

        updateStoragePathText()

        updateNightModeText()

        updateAudioSampleRateText()

        updateAudioChannelText()

        updateAudioSourceText()

        updateScreenshotFormatText()

        updateSaveFilePrefixText()

        updateLanguageText()

        binding.pauseWhenScreenOffSwitch.isChecked = appSettings.pauseRecordingWhenScreenOff
        // The switch shows on only while the stored flag is set and RECORD_AUDIO is still granted.
        // If the permission was revoked, the row shows off but the stored value is left untouched.
        binding.recordSoundSwitch.isChecked = appSettings.recordSound && ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        binding.fixAudioVideoAsyncSwitch.isChecked = appSettings.fixAudioVideoAsync
        binding.showTouchSwitch.isChecked = appSettings.showTouch
        binding.showFloatingToolBoxSwitch.isChecked = appSettings.showFloatingToolbox
        binding.autoCreateNewFileSwitch.isChecked = appSettings.enableMaxFileSize
        binding.darkNotificationSwitch.isChecked = appSettings.darkNotification
        binding.dotNotificationSwitch.isChecked = appSettings.dotNotification
    }

    /**
     * Update the preview video size
     */
    private fun updateVideoSizeText() {
        // Sizes are stored as "width:height" and shown with an x, so "1280:720" is displayed as
        // "1280x720".
        binding.videoSizeText.text = appSettings.videoSize.replace(":", "x")
    }

    /**
     * Update the current language text
     */
    private fun updateLanguageText() {
        // The tag and name arrays are read by the same index, so they must stay in the same order.
        val languageTags = resources.getStringArray(R.array.language_tags)
        // When the stored tag is not in the list, indexOf gives -1 and coerceAtLeast(0) falls back
        // to the first language name instead of throwing.
        binding.languageText.text = resources.getStringArray(R.array.languages_array)[languageTags.indexOf(appSettings.appLanguage).coerceAtLeast(0)]
    }

    /**
     * Single handler for every settings row, chosen by view id. An id with no branch does nothing.
     * Switch rows keep the switch and the store equal by writing the switch's new state back right
     * after flipping it.
     */
    private fun onSettingClick(view: View) {
        when (view.id) {
            R.id.btnStopOptions -> {
                val intent = Intent(requireContext(), FullScreenActivity::class.java)
                // FullScreenActivity is opened with index 0 in EXTRA_KEY_FRAGMENT_INDEX. The
                // banner, camera and magic rows open the same activity with indices 1, 2 and 3.
                intent.putExtra("EXTRA_KEY_FRAGMENT_INDEX", 0)
                startActivity(intent)
            }

            R.id.btnTranslate -> {
                AppHelper(requireContext()).show()
            }

            R.id.btnMagicButton -> {
                val intent = Intent(requireContext(), FullScreenActivity::class.java)
                intent.putExtra("EXTRA_KEY_FRAGMENT_INDEX", 3)
                startActivity(intent)
            }

            R.id.btnPauseWhenScreenOff -> {
                binding.pauseWhenScreenOffSwitch.isChecked =
                    !binding.pauseWhenScreenOffSwitch.isChecked
                // The switch is flipped first and its new state is then saved, so the screen and
                // the store never disagree.
                appSettings.pauseRecordingWhenScreenOff = binding.pauseWhenScreenOffSwitch.isChecked
            }

            R.id.btnFixAudioVideoAsync -> {
                binding.fixAudioVideoAsyncSwitch.isChecked =
                    !binding.fixAudioVideoAsyncSwitch.isChecked
                appSettings.fixAudioVideoAsync = binding.fixAudioVideoAsyncSwitch.isChecked
            }

            R.id.btnShowTouch -> {
                binding.showTouchSwitch.isChecked = !binding.showTouchSwitch.isChecked
                appSettings.showTouch = binding.showTouchSwitch.isChecked
                // The warning dialog appears only when turning the option on. It offers to open
                // developer settings; turning the option off just saves.
                if (binding.showTouchSwitch.isChecked) {
                    showTouchWarningDialog()
                }
            }

            R.id.btnCountDownTime -> {
                showCountdownDialog()
            }

            R.id.btnFileNameFormat -> {
                showFileNameFormatDialog()
            }

            R.id.btnRecordingEngine -> {
                showRecordingEngineDialog()
            }

            R.id.btnVideoSize -> {
                showVideoSizeDialog()
            }

            R.id.btnVideoOrientation -> {
                showVideoOrientationDialog()
            }

            R.id.btnVideoBitRate -> {
                showVideoBitRateDialog()
            }

            R.id.btnFrameRate -> {
                showFrameRateDialog()
            }

            R.id.btnVideoEncoder -> {
                showVideoEncoderDialog()
            }

            R.id.btnAudioEncoder -> {
                showAudioEncoderDialog()
            }

            R.id.btnRecordSound -> {
                // The switch is flipped before the permission check. If the permission is missing,
                // nothing is stored here; onRecordSoundResult later sets both the switch and the
                // store from the grant result.
                binding.recordSoundSwitch.isChecked = !binding.recordSoundSwitch.isChecked
                val isRecordAudio = binding.recordSoundSwitch.isChecked
                if (isRecordAudio && ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    recordSoundPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                } else {
                    // Reached when turning off, or when turning on with the permission already
                    // granted. Turning off never needs a permission request.
                    appSettings.recordSound = isRecordAudio
                }
            }

            R.id.btnSoundQuality -> {
                showSoundQualityDialog()
            }

            R.id.btnChooseDirectory -> {
                // Without every storage permission, the location dialog is postponed until
                // onPermissionsResult reports that all were granted.
                if (!hasStoragePermissions()) {
                    directoryPermissionLauncher.launch(ContextExtensionsKt.getStoragePermissions())
                } else {
                    showLocationStorageDialog()
                }
            }

            R.id.btnShowFloatingToolBox -> {
                // The new value is computed from the current switch state and then written to both
                // the store and the switch.
                val isShowFloatingToolBox = !binding.showFloatingToolBoxSwitch.isChecked
                appSettings.showFloatingToolbox = isShowFloatingToolBox
                binding.showFloatingToolBoxSwitch.isChecked = isShowFloatingToolBox
            }

            R.id.btnAutoCreateNewFile -> {
                val isAutoCreateNewFile = !binding.autoCreateNewFileSwitch.isChecked
                // Turning the option on also opens the size dialog. The enable flag below is
                // stored at once, so cancelling that dialog keeps the old size with the option
                // still on.
                if (isAutoCreateNewFile) {
                    showMaxFileSizeDialog()
                }
                appSettings.enableMaxFileSize = isAutoCreateNewFile
                binding.autoCreateNewFileSwitch.isChecked = isAutoCreateNewFile
            }

            R.id.btnNightMode -> {
                showNightModeDialog()
            }

            R.id.btnAddBannerText -> {
                val intent = Intent(requireContext(), FullScreenActivity::class.java)
                intent.putExtra("EXTRA_KEY_FRAGMENT_INDEX", 1)
                startActivity(intent)
            }

            R.id.btnAddLogo -> {
                startActivity(Intent(requireContext(), LogoActivity::class.java))
            }

            R.id.btnCameraSettings -> {
                val intent = Intent(requireContext(), FullScreenActivity::class.java)
                intent.putExtra("EXTRA_KEY_FRAGMENT_INDEX", 2)
                startActivity(intent)
            }

            R.id.btnAudioSampleRate -> {
                showAudioSampleRateDialog()
            }

            R.id.btnAudioSource -> {
                showAudioSourceDialog()
            }

            R.id.btnAudioChannel -> {
                showAudioChannelDialog()
            }

            R.id.btnSaveFilePrefix -> {
                showSaveFilePrefixDialog()
            }

            R.id.btnScreenShot -> {
                showScreenshotFormatDialog()
            }

            R.id.btnDarkNotification -> {
                binding.darkNotificationSwitch.isChecked =
                    !binding.darkNotificationSwitch.isChecked
                appSettings.darkNotification = binding.darkNotificationSwitch.isChecked
            }

            R.id.btnDotNotification -> {
                binding.dotNotificationSwitch.isChecked = !binding.dotNotificationSwitch.isChecked
                appSettings.dotNotification = binding.dotNotificationSwitch.isChecked
            }

            R.id.btnLanguage -> {
                showLanguageDialog()
            }

        }
    }

    /**
     * Attaches onSettingClick to each row button. A row missing from this list never reaches its
     * branch in the dispatcher.
     */
    private fun setClickListeners() {
        binding.countDownTimeButton.setOnClickListener(::onSettingClick)

        binding.stopOptionsButton.setOnClickListener(::onSettingClick)

        binding.recordingEngineButton.setOnClickListener(::onSettingClick)

        binding.magicButton.setOnClickListener(::onSettingClick)

        binding.pauseWhenScreenOffButton.setOnClickListener(::onSettingClick)

        binding.fileNameFormatButton.setOnClickListener(::onSettingClick)

        binding.videoSizeButton.setOnClickListener(::onSettingClick)

        binding.videoOrientationButton.setOnClickListener(::onSettingClick)

        binding.videoBitRateButton.setOnClickListener(::onSettingClick)

        binding.frameRateButton.setOnClickListener(::onSettingClick)

        binding.videoEncoderButton.setOnClickListener(::onSettingClick)

        binding.recordSoundButton.setOnClickListener(::onSettingClick)

        binding.soundQualityButton.setOnClickListener(::onSettingClick)

        binding.fixAudioVideoAsyncButton.setOnClickListener(::onSettingClick)

        binding.showTouchButton.setOnClickListener(::onSettingClick)

        binding.autoCreateNewFileButton.setOnClickListener(::onSettingClick)

        binding.chooseDirectoryButton.setOnClickListener(::onSettingClick)

        binding.showFloatingToolBoxButton.setOnClickListener(::onSettingClick)

        binding.addBannerTextButton.setOnClickListener(::onSettingClick)

        binding.addLogoButton.setOnClickListener(::onSettingClick)

        binding.cameraSettingsButton.setOnClickListener(::onSettingClick)

        binding.nightModeButton.setOnClickListener(::onSettingClick)

        binding.translateButton.setOnClickListener(::onSettingClick)

        binding.audioSampleRateButton.setOnClickListener(::onSettingClick)

        binding.audioChannelButton.setOnClickListener(::onSettingClick)

        binding.audioSourceButton.setOnClickListener(::onSettingClick)

        binding.audioEncoderButton.setOnClickListener(::onSettingClick)

        binding.screenShotButton.setOnClickListener(::onSettingClick)

        binding.saveFilePrefixButton.setOnClickListener(::onSettingClick)

        binding.darkNotificationButton.setOnClickListener(::onSettingClick)

        binding.dotNotificationButton.setOnClickListener(::onSettingClick)

        binding.languageButton.setOnClickListener(::onSettingClick)
    }

    /**
     * Update the preview recording engine
     */
    private fun updateRecordingEngineText() {
        // The Nougat engine list starts at stored engine 1, so the stored value is shifted down by
        // one: engine 1 shows entry 0 and engine 2 shows entry 1. The older list is indexed by the
        // stored value as is.
        if (MediaFileHelper.isAtLeastNougat()) {
            binding.recordingEngineText.text = resources.getStringArray(R.array.engine_array_nougat)[appSettings.recordingEngine - 1]
        } else {
            binding.recordingEngineText.text = resources.getStringArray(R.array.engine_array)[appSettings.recordingEngine]
        }
    }

    /**
     * Update the countdown text
     */
    @SuppressLint("SetTextI18n")
    private fun updateDelayText() {
        // With countDownTime 3 this reads "<current_time_delay> 3s".
        binding.countDownTimeText.text =
            getString(R.string.current_time_delay) + " " + appSettings.countDownTime + "s"
    }

    /**
     * Update the preview file name
     */
    private fun updateFileNameFormatText() {
        binding.fileNameFormatText.text = appSettings.fileNameFormat
    }

    /**
     * Update the preview video orientation
     */
    private fun updateVideoOrientationText() {
        binding.videoOrientationText.text =
            resources.getStringArray(R.array.video_orientation_array)[appSettings.videoOrientation]
    }

    /**
     * Update the preview bit rate of video
     */
    @SuppressLint("SetTextI18n")
    private fun updateVideoBitRateText() {
        // With videoBitRate 8 this reads "<video_bit_rate> (8 Mbps)".
        binding.videoBitrateText.text =
            getString(R.string.video_bit_rate) + " (" + appSettings.videoBitRate + " Mbps)"
    }

    /**
     * Update the preview video encoder
     */
    private fun updateVideoEncoderText() {
        // The stored encoder index is read from whichever array the encoder dialog offered on this
        // version, so both places must pick the same array.
        if (MediaFileHelper.isAtLeastNougat()) {
            binding.videoEncoderText.text =
                resources.getStringArray(R.array.video_encoder_array_7)[appSettings.videoEncoder]
        } else {
            binding.videoEncoderText.text =
                resources.getStringArray(R.array.video_encoder_array)[appSettings.videoEncoder]
        }
    }

    /**
     * Update the preview audio encoder
     */
    private fun updateAudioEncoderText() {
        binding.audioEncoderText.text =
            resources.getStringArray(R.array.audio_encoder)[appSettings.audioEncoder]
    }

    /**
     * Update the sound quality preview
     */
    @SuppressLint("SetTextI18n")
    private fun updateSoundQualityText() {
        binding.qualitySoundText.text =
            getString(R.string.quality_sound) + " (" + appSettings.qualitySound + " Kbps)"
    }

    /**
     * Update max file size text preview
     */
    @SuppressLint("StringFormatInvalid")
    private fun updateMaxFileSizeText() {
        // The size is passed as a string into the auto_create_new_file format, for example "500".
        binding.maxFileSizeText.text =
            getString(R.string.auto_create_new_file, appSettings.maxFileSize.toString())
    }

    /**
     * Update the framerate preview
     */
    @SuppressLint("SetTextI18n")
    private fun updateFrameRateText() {
        binding.frameRateText.text =
            getString(R.string.video_frame_rate) + " (" + appSettings.videoFrameRate + " fps)"
    }

    /**
     * Update preview storage type
     */
    @SuppressLint("SetTextI18n")
    private fun updateStoragePathText() {
        // Storage type 0 is a plain folder path and type 1 is a document-tree URI saved by
        // handleStorageUri.
        if (appSettings.locationStorageType == 0) {
            // On Q and above, type 0 shows the public Movies and Pictures folders instead of the
            // stored videoDirectory.
            if (MediaFileHelper.isAtLeastQ()) {
                try {
                    binding.directoryPathText.text = getString(
                        R.string.file_path,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
                    )
                } catch (e: Exception) {
                    // If resolving the public folders throws, only the bare folder names are
                    // shown.
                    binding.directoryPathText.text = getString(
                        R.string.file_path,
                        Environment.DIRECTORY_MOVIES,
                        Environment.DIRECTORY_PICTURES
                    )
                }
            } else {
                binding.directoryPathText.text = appSettings.videoDirectory
            }
        } else {
            // For type 1, the stored URI is turned into a readable path when possible.
            val storagePath = appSettings.externalStorageUri
            if (!storagePath.isNullOrEmpty()) {
                try {
                    val realPath =
                        UriPathResolver.getPath(requireContext(), storagePath.toUri())

                    // The resolved path is used only if it is non-empty and its last segment is
                    // not all digits. "/storage/emulated/0/Recordings" is shown as is, but a path
                    // ending in "/1234" falls through to the raw URI.
                    if (!realPath.isNullOrEmpty() &&
                        !TextUtils.isDigitsOnly(realPath.substringAfterLast(File.separator))
                    ) {
                        binding.directoryPathText.text = realPath
                        return
                    }
                } catch (e: Exception) {
                    // A resolver failure is printed and the raw URI string is shown instead.
                    e.printStackTrace()
                }
            }

            binding.directoryPathText.text = storagePath
        }
    }

    private fun hasStoragePermissions(): Boolean {
        // all() is true for an empty array, so when getStoragePermissions returns nothing, the
        // storage dialog opens at once.
        return ContextExtensionsKt.getStoragePermissions().all {
            ContextCompat.checkSelfPermission(
                requireContext(),
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // A single denial means the dialog never opens and no message is shown. The row simply
        // stays as it was.
        if (permissions.values.all { it }) {
            showLocationStorageDialog()
        }
    }

    private fun onRecordSoundResult(isRecordSound: Boolean) {
        // The grant result decides the final state, so a denied request turns the switch back off
        // and stores false.
        binding.recordSoundSwitch.isChecked = isRecordSound
        appSettings.recordSound = isRecordSound
    }

    private fun onDirectoryResult(result: ActivityResult) {
        // A cancelled chooser, or one with no directory extra, changes nothing.
        result.data?.getStringExtra("RESULT_DIRECTORY_EXTRA")?.let {
            appSettings.videoDirectory = it
            // A folder path always means storage type 0.
            appSettings.locationStorageType = 0

            if (!MediaFileHelper.isAtLeastNougat()) {
                // Below Nougat, a folder path is paired with engine 1; handleStorageUri pairs a
                // document tree with engine 0. The engine row is therefore refreshed too.
                appSettings.recordingEngine = 1
            }

            updateRecordingEngineText()
            updateStoragePathText()
        }
    }

    private fun onDocumentTreeResult(uri: Uri?) {
        uri?.let { handleStorageUri(it) }
    }

    /**
     * Gives each dialog a fresh builder from the context extension, so no state carries over
     * between dialogs.
     */
    private fun createDialogBuilder(): MaterialAlertBuilder =
        requireContext().createDialogBuilder()

    private fun showTouchWarningDialog() {
        createDialogBuilder()
            .withTitle(R.string.error_show_touch)
            .withMessage(getString(R.string.error_show_touch_message))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                try {
                    // Opens developer settings, where touch display is turned on.
                    startActivity(Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"))
                } catch (e: ActivityNotFoundException) {
                    // Devices with no activity for this action get a log entry and a short toast
                    // instead of a crash.
                    Logger.log("Error activity not found in fun showDialogErrorShowTouch")
                    ContextExtensionsKt.showToast(requireContext(), R.string.toast_show_touches_not_found, Toast.LENGTH_SHORT)
                }
            }
            .show()
    }

    private fun showCountdownDialog() {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with a null parent because the dialog becomes its parent through setView.
        @SuppressLint("InflateParams") val viewCountdown =
            layoutInflater.inflate(R.layout.time_delay_layout, null, false)

        val txtCurrentDelayTime =
            viewCountdown.findViewById<AppCompatTextView>(R.id.txtCurrentDelayTime)
        val seekBarTime = viewCountdown.findViewById<Slider>(R.id.seekBarTime)

        val currentTime = appSettings.countDownTime
        txtCurrentDelayTime.text = currentTime.toString()
        seekBarTime.value = currentTime.toFloat()

        // Only the live label follows the slider while it is dragged.
        seekBarTime.addOnChangeListener { _, value, _ ->
            txtCurrentDelayTime.text = value.toInt().toString()
        }

        seekBarTime.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}

            // The countdown is stored only when a drag ends. The dialog's button therefore just
            // closes the dialog and has nothing left to save.
            override fun onStopTrackingTouch(slider: Slider) {
                appSettings.countDownTime = slider.value.toInt()
                updateDelayText()
            }
        })

        createDialogBuilder()
            .withTitle(R.string.countdown_value_in_second)
            .setNegativeButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setView(viewCountdown)
            .show()
    }

    private fun showNightModeDialog() {
        createDialogBuilder()
            .withTitle(R.string.night_mode_schedule)
            .setNegativeButton(android.R.string.cancel, null)
            .withSingleChoiceItemsFromResource(R.array.night_mode_array, appSettings.nightMode) { dialog, item ->
                if (item != appSettings.nightMode) {
                    appSettings.nightMode = item
                    setThemeMode(item)
                    val mode = resolveThemeMode(item)
                    (requireActivity().application as MyApplication).applyNightMode(mode)
                    ActivityCompat.recreate(requireActivity())
                }

                dialog.dismiss()
            }
            .show()
    }

    private fun updateNightModeText() {
        // nightMode is an index into night_mode_array, the same array the night mode dialog lists.
        binding.nightModeText.text =
            resources.getStringArray(R.array.night_mode_array)[appSettings.nightMode]
    }

    /**
     * Method show dialog change max file size
     */
    private fun showMaxFileSizeDialog() {
        @SuppressLint("InflateParams") val maxFileSizeView =
            LayoutInflater.from(context).inflate(R.layout.max_file_size_layout, null, false)
        val editLimitFileSize = maxFileSizeView.findViewById<EditText>(R.id.editMaxFileSize)

        editLimitFileSize.setText(appSettings.maxFileSize.toString())

        createDialogBuilder()
            .withTitle(R.string.max_file_size)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (TextUtils.isDigitsOnly(editLimitFileSize.text)) {
                    try {
                        val fileSize = editLimitFileSize.text.toString().toLong()
                        // Only 1 to 4000 inclusive is saved: "500" is stored, while "0" or "5000"
                        // are silently ignored and the old size stays.
                        if (1 <= fileSize && fileSize <= 4000) {
                            appSettings.maxFileSize = fileSize
                            updateMaxFileSizeText()
                        }
                    } catch (e: NumberFormatException) {
                        Logger.log("Error type cast -> %s", e.message)
                    }
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setView(maxFileSizeView)
            .show()
    }

    /**
     * Method show directory chooser dialog
     */
    private fun showLocationStorageDialog() {
        // A one-element array lets the item-click lambda record the pick for the OK button. It
        // starts at the stored type, so pressing OK without tapping keeps the current kind of
        // storage.
        val position = intArrayOf(appSettings.locationStorageType)

        createDialogBuilder()
            .withTitle(R.string.location_storage)
            .withSingleChoiceItemsFromResource(
                R.array.array_location_storage, appSettings.locationStorageType
            ) { _, which ->
                position[0] = which
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (position[0] == 0) {
                    if (MediaFileHelper.isAtLeastQ()) {
                        appSettings.locationStorageType = 0
                        updateStoragePathText()
                    } else {
                        openFileChooser()
                    }
                } else {
                    openDocumentTree()
                }
            }
            .show()
    }

    private fun handleStorageUri(uri: Uri) {
        val documentFile = DocumentFile.fromTreeUri(requireContext(), uri)!!
        // Only a writable tree is accepted. Anything else shows error_save_sd_card and leaves the
        // settings unchanged.
        if (documentFile.canWrite()) {
            // Persisting read and write access lets the URI still be used after the app restarts.
            requireContext().contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            appSettings.externalStorageUri = uri.toString()
            // A document-tree location always means storage type 1.
            appSettings.locationStorageType = 1

            if (!MediaFileHelper.isAtLeastNougat()) {
                // Below Nougat, a tree location forces engine 0. This is the counterpart of
                // onDirectoryResult forcing engine 1 for a folder path.
                appSettings.recordingEngine = 0
            }

            updateStoragePathText()
            updateRecordingEngineText()
        } else {
            ContextExtensionsKt.showToast(requireContext(), R.string.error_save_sd_card, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Open document tree
     */
    private fun openDocumentTree() {
        val appSettingsUri = appSettings.externalStorageUri
        // The picker starts at the previously chosen tree when one is stored, otherwise at
        // Uri.EMPTY.
        val initialUri = if (appSettingsUri != null) appSettingsUri.toUri() else Uri.EMPTY

        documentTreeLauncher.launch(initialUri)
    }

    /**
     * Open custom file chooser
     */
    private fun openFileChooser() {
        try {
            // Called before building the chooser. If this throws IllegalArgumentException, the
            // catch below logs it and no chooser opens.
            requireContext().getExternalFilesDir(null)

            val chooserIntent = Intent(requireContext(), FileChooserActivity::class.java)
            chooserIntent.putExtra("INIT_DIRECTORY_EXTRA", appSettings.videoDirectory)
            chooserIntent.putExtra("GET_ONLY_DIRECTORY_PATH_FILE_EXTRA", false)
            // The chooser is given the AMOLED flag when getThemeMode() returns 3.
            chooserIntent.putExtra("AMOLED_THEME_EXTRA", getThemeMode() == 3)

            fileChooserLauncher.launch(chooserIntent)
        } catch (e: IllegalArgumentException) {
            Logger.error(e, "Error getExternalFilesDir")
        }
    }

    /**
     * Method show preview resolution
     */
    private fun showPreviewResolution(
        videoHeight: Int,
        whichRatio: Int,
        screenRatio: Float,
        view: TextView
    ) {
        var ratio = screenRatio

        // Ratio index 0 is 4:3, 1 is 16:9, and any other value keeps the screen ratio passed in.
        // These are the same indices stored in customVideoResolutionAspectRatio.
        when (whichRatio) {
            0 -> ratio = 4f / 3f
            1 -> ratio = 16f / 9f
        }
        val videoWidth = (videoHeight * ratio).toInt()

        // The width is truncated and then rounded up to even. 720 × 16/9 gives 1280 unchanged,
        // while 721 × 4/3 = 961.33 truncates to 961 and is shown as 962.
        view.text = getString(
            R.string.preview_video_resolution,
            if (videoWidth % 2 != 0) videoWidth + 1 else videoWidth
        )
    }

    /**
     * Ask user box show custom resolution
     */
    private fun showCustomResolutionDialog() {
        val metrics = DisplayMetrics()
        ContextExtensionsKt.getDefaultDisplay(requireContext()).getRealMetrics(metrics)

        // The long side is divided by the short side, so the ratio is at least 1 in either
        // orientation. A 1080×2400 screen gives 2400/1080 ≈ 2.222.
        val height = if (metrics.heightPixels > metrics.widthPixels)
            metrics.heightPixels else metrics.widthPixels
        val width = if (metrics.heightPixels > metrics.widthPixels)
            metrics.widthPixels else metrics.heightPixels

        val screenRatio = height.toFloat() / width.toFloat()

        @SuppressLint("InflateParams") val customVideoResolution =
            LayoutInflater.from(requireContext()).inflate(R.layout.custom_video_resolution_dialog_layout, null, false)
        val checkBoxGroup = customVideoResolution.findViewById<RadioGroup>(R.id.ratioCheckBoxGroup)
        val txtVideoWidth = customVideoResolution.findViewById<TextView>(R.id.txtVideoWidth)
        val editTextVideoHeight = customVideoResolution.findViewById<EditText>(R.id.editTextVideoHeight)

        // The stored height and ratio index fill the dialog, so it reopens with the last custom
        // choice and its width preview.
        val previousVideoHeight = appSettings.customVideoResolutionHeight
        val previousAspectRatio = appSettings.customVideoResolutionAspectRatio

        showPreviewResolution(previousVideoHeight, previousAspectRatio, screenRatio, txtVideoWidth)
        editTextVideoHeight.setText(previousVideoHeight.toString())
        // VideoWidthWatcher receives this fragment, the radio group, the screen ratio and the
        // width label, so the preview can be recomputed as the height is typed.
        editTextVideoHeight.addTextChangedListener(VideoWidthWatcher(checkBoxGroup, this, screenRatio, txtVideoWidth))

        // Stored index 0 checks 4:3, 1 checks 16:9, and anything else checks the device-ratio
        // button.
        checkBoxGroup.check(when (previousAspectRatio) {
            0 -> R.id.btnRatio_4_3
            1 -> R.id.btnRatio_16_9
            else -> R.id.btnRatioDevice
        })

        checkBoxGroup.setOnCheckedChangeListener { _, checkedId ->
            val heightText = editTextVideoHeight.text?.toString()?.toIntOrNull() ?: return@setOnCheckedChangeListener
            // The preview uses the absolute height rounded up to even, the same rounding the OK
            // button applies before saving.
            var height = abs(heightText)

            if (height % 2 != 0) {
                height++
            }

            showPreviewResolution(
                height,
                when (checkedId) {
                    R.id.btnRatio_4_3 -> 0
                    R.id.btnRatio_16_9 -> 1
                    else -> 2
                },
                screenRatio,
                txtVideoWidth
            )
        }

        createDialogBuilder()
            .withTitle(R.string.custom_video_resolution)
            .setView(customVideoResolution)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                try {
                    // Empty or non-digit input saves nothing.
                    if (editTextVideoHeight.text.isNullOrEmpty() ||
                        !TextUtils.isDigitsOnly(editTextVideoHeight.text)
                    ) return@setPositiveButton

                    var heightVideo = abs(editTextVideoHeight.text.toString().toInt())
                    // A zero height is rejected, since it would give a 0×0 size.
                    if (heightVideo == 0) return@setPositiveButton

                    // The chosen ratio index is stored at the same moment its ratio value is
                    // picked, so the next opening restores this radio button.
                    val ratio = when (checkBoxGroup.checkedRadioButtonId) {
                        R.id.btnRatio_4_3 -> {
                            appSettings.customVideoResolutionAspectRatio = 0
                            4f / 3f
                        }
                        R.id.btnRatio_16_9 -> {
                            appSettings.customVideoResolutionAspectRatio = 1
                            16f / 9f
                        }
                        else -> {
                            appSettings.customVideoResolutionAspectRatio = 2
                            screenRatio
                        }
                    }

                    // Height and width are each rounded up to even. Height 721 at 16:9 becomes
                    // 722; 722 × 1.777 = 1283.5 truncates to 1283 and becomes 1284, so "1284:722"
                    // is saved.
                    if (heightVideo % 2 != 0) {
                        heightVideo++
                    }

                    appSettings.customVideoResolutionHeight = heightVideo

                    var widthVideo = (heightVideo * ratio).toInt()
                    if (widthVideo % 2 != 0) {
                        widthVideo++
                    }

                    // Stored in the same "width:height" form as the preset sizes, so the size
                    // dialog can match it against its list.
                    appSettings.videoSize = "$widthVideo:$heightVideo"

                    updateVideoSizeText()
                } catch (e: Exception) {
                }

                dialog.dismiss()
            }
            .show()
    }

    private fun showScreenshotFormatDialog() {
        createDialogBuilder()
            .withTitle(R.string.format_and_quality)
            .withSingleChoiceItemsFromResource(R.array.screenshot_format_and_quality, appSettings.screenshotFormatAndQuality) { dialog, item ->
                appSettings.screenshotFormatAndQuality = item
                updateScreenshotFormatText()

                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Method compute aspectRatio as string
     */
    private fun computeAspectRatio(width: Int, height: Int): String {
        var mWidth = width
        var mHeight = height
        // Euclid's algorithm: gcd(1920, 1080) steps through (1080, 840), (840, 240), (240, 120),
        // (120, 0) and gives 120, so the label is "16:9".
        val gcd = gcd(mWidth, mHeight)

        // When both sides are 0, the gcd is 0 and the division is skipped, giving "0:0" instead of
        // a divide-by-zero.
        if (gcd > 0) {
            mWidth /= gcd
            mHeight /= gcd
        }

        return "$mWidth:$mHeight"
    }

    /**
     * Greatest common divisor of two values
     */
    private tailrec fun gcd(a: Int, b: Int): Int = if (b <= 0) a else gcd(b, a % b)

    /**
     * Method show and process dialog show supported resolution
     */
    private fun showVideoSizeDialog() {
        // The dialog lists the screen resolution at item 0, then the sorted sizes, then the custom
        // entry as the last item.
        val metrics = DisplayMetrics()
        ContextExtensionsKt.getDefaultDisplay(requireContext()).getRealMetrics(metrics)

        // The long side is taken as height and the short side as width, so the ratio does not
        // depend on the current rotation.
        val height = if (metrics.heightPixels > metrics.widthPixels)
            metrics.heightPixels.toFloat() else metrics.widthPixels.toFloat()
        val width = if (metrics.heightPixels > metrics.widthPixels)
            metrics.widthPixels.toFloat() else metrics.heightPixels.toFloat()
        val screenRatio = height / width

        // This is the device-ratio entry at height 720: width = 720 × screenRatio, rounded up to
        // even. With a ratio of 2400/1080, 720 × 2.222 = 1600, giving "1600:720".
        val resolutionWidthDevice = (720 * screenRatio).toInt()
        val deviceResolutionString =
            if (resolutionWidthDevice % 2 != 0) "${resolutionWidthDevice + 1}:720"
            else "$resolutionWidthDevice:720"

        // The real screen size is rounded up to even only after the ratio above is taken, and is
        // then written long side first. A 1080×2401 screen gives "2402:1080".
        if (metrics.widthPixels % 2 != 0) {
            metrics.widthPixels += 1
        }

        if (metrics.heightPixels % 2 != 0) {
            metrics.heightPixels += 1
        }

        val screenResolution = if (metrics.widthPixels > metrics.heightPixels) {
            "${metrics.widthPixels}:${metrics.heightPixels}"
        } else {
            "${metrics.heightPixels}:${metrics.widthPixels}"
        }

        // Converting to a sorted set of strings drops duplicates, so a device or screen entry
        // equal to a preset appears only once.
        val supportedResolution = resources.getStringArray(R.array.video_resolution_array).toSortedSet()

        supportedResolution.add(deviceResolutionString)
        supportedResolution.add(screenResolution)

        val videoResolutions = supportedResolution
            .map {
                val listValue = it.split(":")
                // Every entry must be "width:height" with integer parts, or parsing throws.
                Size(listValue[0].toInt(), listValue[1].toInt())
            }
            .sortedWith(AspectRatioComparator())
            .toMutableList()

        // This value equals the index of the last, custom item: with 5 sizes the items run 0 to 6
        // and custom is 6. If no size matches, the custom entry is preselected.
        val defaultResolutionIndex = videoResolutions.size + 1
        var deviceDisplaySizeIndex = defaultResolutionIndex

        // The stored size is compared in "width:height" form. If several sizes match, the last one
        // wins.
        val currentVideoSize = appSettings.videoSize.replace("x", ":")
        videoResolutions.forEachIndexed { index, size ->
            if (currentVideoSize == "${size.width}:${size.height}") {
                // The first dialog item is the screen resolution entry
                deviceDisplaySizeIndex = index + 1
            }
        }

        val listSupportedResolutionToString = videoResolutions
            .map { "${it.width}x${it.height} (${computeAspectRatio(it.width, it.height)})" }
            .toMutableList()

        // Putting the screen entry in front shifts every size by one, which is why both the match
        // above and the click handler use an offset of one.
        listSupportedResolutionToString.add(0, getString(R.string.use_screen_resolution))

        // When no listed size matches, the custom entry also shows the stored dimensions, so the
        // user can see the current value.
        if (deviceDisplaySizeIndex == defaultResolutionIndex) {
            val videoResolution = appSettings.videoSize.replace("x", ":").split(":")
            listSupportedResolutionToString.add(
                getString(
                    R.string.custom_video_resolution_detail,
                    videoResolution[0],
                    videoResolution[1]
                )
            )
        } else {
            listSupportedResolutionToString.add(getString(R.string.custom_video_resolution))
        }

        val items = listSupportedResolutionToString.toTypedArray()

        createDialogBuilder()
            .withTitle(R.string.video_size)
            .withSingleChoiceItems(items, deviceDisplaySizeIndex) { dialog, item ->
                if (item == 0) {
                    // Item 0 stores the even-rounded screen size, long side first.
                    appSettings.videoSize = screenResolution
                    updateVideoSizeText()
                } else if (item == items.size - 1) {
                    dialog.dismiss()
                    showCustomResolutionDialog()
                } else {
                    // The dialog index minus one maps back to the list position, because of the
                    // screen entry at the front.
                    val selectedSize = videoResolutions[item - 1]
                    appSettings.videoSize = "${selectedSize.width}:${selectedSize.height}"
                    updateVideoSizeText()
                }

                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Show dialog ask user choose audio source
     */
    private fun showAudioSourceDialog() {
        // Stored sources above 3 are shown and preselected as 3, and the summary text uses the
        // same clamp.
        createDialogBuilder()
            .withTitle(R.string.audio_source)
            .withSingleChoiceItemsFromResource(
                if (MediaFileHelper.isAtLeastQ())
                    R.array.audio_source_array_android_q else R.array.audio_source_array,
                if (appSettings.audioSource > 3) 3 else appSettings.audioSource
            ) { dialog, selectedItemIndex ->
                appSettings.audioSource = selectedItemIndex
                // Choosing source 3 also forces engine 2 and refreshes the engine row.
                if (selectedItemIndex == 3) {
                    appSettings.recordingEngine = 2
                    updateRecordingEngineText()
                }
                updateAudioSourceText()

                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun updateScreenshotFormatText() {
        binding.screenshotFaqText.text =
            resources.getStringArray(R.array.screenshot_format_and_quality)[appSettings.screenshotFormatAndQuality]
    }

    private fun updateSaveFilePrefixText() {
        binding.saveFilePrefixText.text = appSettings.saveFilePrefix
    }

    /**
     * Method show dialog to change the save file prefix
     */
    private fun showSaveFilePrefixDialog() {
        // Reuses the banner text layout as a single text field.
        @SuppressLint("InflateParams") val sessionView =
            LayoutInflater.from(requireContext()).inflate(R.layout.add_banner_text_layout, null, false)
        val txtContent = sessionView.findViewById<TextInputEditText>(R.id.txtContent)

        txtContent.inputType = InputType.TYPE_CLASS_TEXT
        txtContent.setText(appSettings.saveFilePrefix)

        // Selecting the whole text lets typing replace the old prefix at once.
        txtContent.selectAll()

        // Posted so focus and the soft keyboard are requested only after the field is attached and
        // laid out inside the dialog.
        txtContent.post {
            txtContent.requestFocus()
            val inputMethodManager =
                txtContent.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(txtContent, InputMethodManager.SHOW_IMPLICIT)
        }

        createDialogBuilder()
            .withTitle(R.string.save_file_prefix)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                appSettings.saveFilePrefix = txtContent.text.toString().trim().replace("\\s".toRegex(), "")
                updateSaveFilePrefixText()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setView(sessionView)
            .show()
    }

    private fun updateAudioSampleRateText() {
        // audioSampleRate is an index into the same array the sample rate dialog lists.
        binding.audioSampleRateText.text =
            resources.getStringArray(R.array.audio_sample_rate_array)[appSettings.audioSampleRate]
    }

    private fun showAudioSampleRateDialog() {
        createDialogBuilder()
            .setTitle(getString(R.string.audio_sample_rate))
            .withSingleChoiceItemsFromResource(R.array.audio_sample_rate_array, appSettings.audioSampleRate) { dialog, item ->
                appSettings.audioSampleRate = item
                updateAudioSampleRateText()

                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Method show dialog choose video orientation
     */
    private fun showVideoOrientationDialog() {
        val dialogBuilder = createDialogBuilder()

        val array = resources.getStringArray(R.array.video_orientation_array)

        dialogBuilder
            .withTitle(R.string.orientation)
            .withSingleChoiceItems(array, appSettings.videoOrientation) { dialog, item ->
                appSettings.videoOrientation = item
                // The row text is set directly from the dialog's array, which gives the same
                // result as updateVideoOrientationText.
                binding.videoOrientationText.text = array[appSettings.videoOrientation]

                dialog.dismiss()
            }
            .withNeutralButton(getString(android.R.string.cancel), null)

        dialogBuilder.show()
    }

    /**
     * Show dialog ask user choose file name format
     */
    private fun showFileNameFormatDialog() {
        val dialogBuilder = createDialogBuilder()

        val arrays = resources.getStringArray(R.array.file_name_format_array)

        // The format is stored as the array string itself. A stored value not found in the array
        // preselects item 0.
        val currentFileNameFormat = appSettings.fileNameFormat
        var chooseItem = 0
        for (i in arrays.indices) {
            if (arrays[i] == currentFileNameFormat) {
                chooseItem = i
                break
            }
        }

        dialogBuilder
            .withTitle(R.string.file_name_format)
            .withSingleChoiceItems(arrays, chooseItem) { dialog, which ->
                appSettings.fileNameFormat = arrays[which]
                updateFileNameFormatText()

                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)

        dialogBuilder.show()
    }

    /**
     * Show dialog ask user choose recording engine
     */
    private fun showRecordingEngineDialog() {
        createDialogBuilder()
            .withTitle(R.string.recording_engine)
            .withSingleChoiceItemsFromResource(
                if (MediaFileHelper.isAtLeastNougat()) R.array.engine_array_nougat else R.array.engine_array,
                if (MediaFileHelper.isAtLeastNougat()) appSettings.recordingEngine - 1 else appSettings.recordingEngine
            ) { dialog, item ->
                if (MediaFileHelper.isAtLeastNougat()) {
                    appSettings.recordingEngine = item + 1
                } else {
                    appSettings.recordingEngine = item
                    // Below Nougat, engine 1 is paired with a folder path. Choosing it resets
                    // storage to type 0 with the default directory and refreshes the path row.
                    if (item == 1) {
                        appSettings.locationStorageType = 0
                        appSettings.videoDirectory = SettingsStore.getDefaultDirectory()
                        updateStoragePathText()
                    }
                }

                updateRecordingEngineText()

                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showAudioChannelDialog() {
        createDialogBuilder()
            .setTitle(getString(R.string.audio_channel))
            .withSingleChoiceItemsFromResource(R.array.audio_channel_array, appSettings.audioChannel) { dialog, item ->
                appSettings.audioChannel = item
                updateAudioChannelText()

                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun updateAudioChannelText() {
        binding.audioChannelText.text =
            resources.getStringArray(R.array.audio_channel_array)[appSettings.audioChannel]
    }

    private fun updateAudioSourceText() {
        // The array is chosen by the same Q check as the audio source dialog, and values above 3
        // are clamped the same way.
        binding.audioSourceText.text =
            resources.getStringArray(
                if (MediaFileHelper.isAtLeastQ())
                    R.array.audio_source_array_android_q else R.array.audio_source_array
            )[if (appSettings.audioSource > 3) 3 else appSettings.audioSource]
    }

    private fun showAudioEncoderDialog() {
        createDialogBuilder()
            .withTitle(R.string.audio_encoder)
            .setNegativeButton(android.R.string.cancel, null)
            .withSingleChoiceItemsFromResource(R.array.audio_encoder, appSettings.audioEncoder) { dialog, item ->
                appSettings.audioEncoder = item
                updateAudioEncoderText()

                dialog.dismiss()
            }
            .show()
    }

    /**
     * method show dialog frame rate
     */
    private fun showFrameRateDialog() {
        val dialogBuilder = createDialogBuilder()
        val listFrameRate = resources.getStringArray(R.array.video_frame_rate_array)
        val currentFrameRate = appSettings.videoFrameRate
        // A stored rate not in the list, for example 50 fps, preselects item 4.
        var chooseItem = 4
        for (i in listFrameRate.indices) {
            // Entries are matched as text in the form "<rate> fps", so the array's wording must
            // follow that form.
            if (listFrameRate[i] == "$currentFrameRate fps") {
                chooseItem = i
                break
            }
        }
        dialogBuilder
            .withTitle(R.string.video_frame_rate)
            .withSingleChoiceItems(listFrameRate, chooseItem) { dialog, i ->
                onFrameRateSelected(dialog, i)
            }
            .withNeutralButton(getString(android.R.string.cancel), null)

        dialogBuilder.show()
    }

    /**
     * Method show dialog select language
     */
    private fun showLanguageDialog() {
        val langs = mutableMapOf<String, String>()
        // Tags and names are paired by position; zip stops at the shorter array. A repeated tag
        // keeps the last name.
        resources.getStringArray(R.array.language_tags)
            .zip(resources.getStringArray(R.array.languages_array))
            .forEach { (k, v) -> langs[k] = v }

        // The pairs are reordered by StringKeyComparator. The dialog index refers to this order,
        // not to the resource order.
        val languages = langs.toList().sortedWith(StringKeyComparator()).toMap()
        var chosenLanguage = languages.keys.indexOf(appSettings.appLanguage)
        // An unknown stored tag falls back to en-US. If that tag is also missing, -1 is passed as
        // the selection.
        if (chosenLanguage == -1) {
            chosenLanguage = languages.keys.indexOf("en-US")
        }

        createDialogBuilder()
            .withTitle(R.string.language)
            .withSingleChoiceItems(languages.values.toTypedArray(), chosenLanguage) { dialog, index ->
                appSettings.appLanguage = languages.keys.elementAt(index)

                val app = MyApplication.getInstance()

                app.applyLanguage(appSettings)

                ActivityCompat.recreate(requireActivity())

                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Show dialog sound quality
     */
    private fun showSoundQualityDialog() {
        val dialogBuilder = createDialogBuilder()
        val listSoundQuality = resources.getStringArray(R.array.quality_sound_array)
        val currentSoundQuality = appSettings.qualitySound
        var chooseItem = 0

        for (i in listSoundQuality.indices) {
            // Entries are matched as "<n> Kbps" text. An unmatched stored value preselects item 0.
            if (listSoundQuality[i] == "$currentSoundQuality Kbps") {
                chooseItem = i
                break
            }
        }

        dialogBuilder
            .withTitle(R.string.quality_sound)
            .withSingleChoiceItems(listSoundQuality, chooseItem) { dialog, which ->
                when (which) {
                    0 -> appSettings.qualitySound = 64
                    1 -> appSettings.qualitySound = 128
                    2 -> appSettings.qualitySound = 256
                    3 -> appSettings.qualitySound = 320
                }
                updateSoundQualityText()

                dialog.dismiss()
            }
            .withNeutralButton(getString(android.R.string.cancel), null)

        dialogBuilder.show()
    }

    private fun onFrameRateSelected(dialog: DialogInterface, which: Int) {
        // Items 0 to 6 map to 24, 25, 30, 48, 60, 90 and 120 fps, so the array must list them in
        // that order. Any other item leaves the rate unchanged.
        when (which) {
            0 -> appSettings.videoFrameRate = 24
            1 -> appSettings.videoFrameRate = 25
            2 -> appSettings.videoFrameRate = 30
            3 -> appSettings.videoFrameRate = 48
            4 -> appSettings.videoFrameRate = 60
            5 -> appSettings.videoFrameRate = 90
            6 -> appSettings.videoFrameRate = 120
        }
        updateFrameRateText()

        dialog.dismiss()
    }

    /**
     * Method show dialog when user change bit rate video
     */
    private fun showVideoBitRateDialog() {
        val dialogBuilder = createDialogBuilder()
        val listVideoBitRate = resources.getStringArray(R.array.video_bit_rate_array)
        val currentVideoBitRate = appSettings.videoBitRate
        var chooseItem = 0

        for (i in listVideoBitRate.indices) {
            // Entries are matched as "<n> Mbps" text. An unmatched stored value preselects item 0.
            if (listVideoBitRate[i] == "$currentVideoBitRate Mbps") {
                chooseItem = i
                break
            }
        }

        dialogBuilder
            .withTitle(R.string.video_bit_rate)
            .withSingleChoiceItems(listVideoBitRate, chooseItem) { dialog, which ->
                onVideoBitRateSelected(dialog, which)
            }
            .setNegativeButton(android.R.string.cancel, null)

        dialogBuilder.show()
    }

    private fun onVideoBitRateSelected(dialog: DialogInterface, which: Int) {
        // Indices map to fixed bitrates, so the array must follow the same order. Item 11, and any
        // index above 15, falls into the else branch and stores 8 Mbps.
        val videoBitRateSelected = when (which) {
            0 -> 60
            1 -> 50
            2 -> 40
            3 -> 30
            4 -> 24
            5 -> 20
            6 -> 18
            7 -> 16
            8 -> 15
            9 -> 12
            10 -> 10
            12 -> 6
            13 -> 4
            14 -> 2
            15 -> 1
            else -> 8
        }

        appSettings.videoBitRate = videoBitRateSelected

        updateVideoBitRateText()

        dialog.dismiss()
    }

    /**
     * Method show dialog choose encoder for video
     */
    private fun showVideoEncoderDialog() {
        createDialogBuilder()
            .withTitle(R.string.encoder)
            .setNegativeButton(android.R.string.cancel, null)
            .withSingleChoiceItemsFromResource(
                if (MediaFileHelper.isAtLeastNougat()) R.array.video_encoder_array_7 else R.array.video_encoder_array,
                appSettings.videoEncoder
            ) { dialog, item ->
                appSettings.videoEncoder = item
                updateVideoEncoderText()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Exposes the private preview method, so VideoWidthWatcher can refresh the width label through
     * the fragment instance it was given.
     */
    companion object {
        /** Live width preview of the custom-resolution dialog (VideoWidthWatcher). */
        @JvmStatic
        fun updatePreviewResolution(fragment: SettingsFragment, videoHeight: Int, whichRatio: Int, screenRatio: Float, view: TextView) =
            fragment.showPreviewResolution(videoHeight, whichRatio, screenRatio, view)
    }
}
