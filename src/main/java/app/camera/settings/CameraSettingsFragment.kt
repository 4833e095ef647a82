/*
 * Shows and edits camera overlay settings kept in a SettingsStore. Every row's click goes through
 * one shared listener to onViewClick, which either flips a switch and writes the setting or opens
 * a single-choice dialog. Each dialog callback writes the chosen index back to the store,
 * refreshes the matching summary text and dismisses. onViewCreated must run before anything else,
 * because it sets the lateinit binding and store that every other method reads. Showing the camera
 * depends on the CAMERA permission, which is requested through an activity-result launcher.
 */
package app.camera.settings

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.databinding.CameraSettingsBinding
import app.dialog.MaterialAlertBuilder
import app.media2.SettingsStore
import app.media2.createDialogBuilder
import app.media2.setDrawableColor
import app.media2.showCustomBorderDialog
import com.google.android.material.slider.Slider
import com.drareren.screenrecorder.utils.OverlayType
import com.profre.android.screenrecorder.R

class CameraSettingsFragment : Fragment(R.layout.fragment_camera_settings) {

    private lateinit var binding: CameraSettingsBinding
    private lateinit var appSettings: SettingsStore
    /**
     * Registered as a property initializer because the activity-result API requires registration
     * before the fragment is created; the granted flag is passed to onCameraPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        this::onCameraPermissionResult
    )
    /**
     * One listener serves every row; onViewClick tells the rows apart by view id.
     */
    private val clickListener = View.OnClickListener { view ->
        onViewClick(view)
    }

    /**
     * The label and the initial value are set before the listeners are attached, so the initial
     * value does not go through onOpacityChanged. While the user drags, only the label changes;
     * the store is written once, when the touch ends.
     */
    private fun setupOpacitySlider() {
        updateOpacityText(appSettings.cameraOpacity)

        binding.opacity.opacity.run {
            value = appSettings.cameraOpacity.toFloat()
            addOnChangeListener(this@CameraSettingsFragment::onOpacityChanged)
            addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}

                override fun onStopTrackingTouch(slider: Slider) {
                    // The float value is truncated, so 72.6 is stored as 72.
                    appSettings.cameraOpacity = slider.value.toInt()
                }
            })
        }
    }

    /**
     * Runs on every value change, whether or not the user caused it, so fromUser is not consulted.
     */
    private fun onOpacityChanged(slider: Slider, value: Float, fromUser: Boolean) {
        updateOpacityText(value.toInt())
    }

    private fun createDialogBuilder(): MaterialAlertBuilder =
        requireContext().createDialogBuilder()


    /**
     * The lock-position and border rows are matched by the runtime id of their bound views rather
     * than by R.id constants; Kotlin allows non-constant branch conditions in when.
     */
    private fun onViewClick(view: View) {
        when (view.id) {
            R.id.btnShowCamera -> {
                // toggle() runs first, so isChecked reads the new state. When the switch is turned
                // on without permission, the store is not written here; onCameraPermissionResult
                // sets both the switch and the store. Turning the switch off writes false
                // directly.
                binding.btnSwitchShowCamera.toggle()
                val isChecked = binding.btnSwitchShowCamera.isChecked
                if (isChecked && ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                } else {
                    appSettings.enableShowCamera = isChecked
                }
            }

            R.id.btnUseCamera2API -> {
                binding.btnSwitchShowCamera2API.toggle()
                appSettings.enableCamera2Api = binding.btnSwitchShowCamera2API.isChecked
            }

            R.id.btnTemplateType -> showTemplateDialog()
            R.id.btnChooseCamera -> showCameraDialog()
            R.id.btnCameraSize -> showCameraSizeDialog()

            // Lock position
            binding.lockPosition.root.id -> {
                // The new state is computed from the switch, stored, and then pushed back to the
                // switch.
                val switchChecked = !binding.lockPosition.btnSwitchLockPosition.isChecked
                appSettings.lockPositionCamera = switchChecked
                binding.lockPosition.btnSwitchLockPosition.isChecked = switchChecked
            }

            R.id.btnCameraOrientation -> showOrientationDialog()

            R.id.btnRatio -> showRatioDialog()

            // Show border
            binding.showBorder.showBorderRow.id -> {
                // The dialog is given the store itself. The callback's second argument is ignored,
                // and only the preview swatch is recoloured here.
                requireContext().showCustomBorderDialog(
                    OverlayType.FENVODOR,
                    getString(R.string.border),
                    appSettings
                ) { color, _ ->
                    setDrawableColor(binding.showBorder.previewBorderColor, color)
                }
            }
        }
    }

    /**
     * A denial turns the switch back off and stores false, so the stored flag follows the
     * permission outcome.
     */
    private fun onCameraPermissionResult(granted: Boolean) {
        binding.btnSwitchShowCamera.isChecked = granted
        appSettings.enableShowCamera = granted
    }

    /**
     * Each update*Text method uses the stored integer as an index into a string array, so the
     * stored value has to lie within that array's bounds.
     */
    private fun updateCameraText() {
        val cameraData = resources.getStringArray(R.array.camera_array)
        binding.txtCamera.text = cameraData[appSettings.cameraId]
    }

    @SuppressLint("SetTextI18n")
    private fun updateOpacityText(opacity: Int) {
        // For example, 72 is shown as "72%".
        binding.opacity.txtOpacityValue.text = "$opacity%"
    }

    private fun updateOrientationText() {
        val data = resources.getStringArray(R.array.video_orientation_array)
        binding.txtCameraOrientation.text = data[appSettings.cameraOrientation]
    }

    private fun updateCameraSizeText() {
        // The resource array plus two appended entries. With a three-item array, index 3 is the
        // 1.5x large size and index 4 is the 2x large size. This list must match the one built in
        // showCameraSizeDialog so that a stored index labels the same entry in both places.
        val cameraSizeData = resources.getStringArray(R.array.camera_size_array).toMutableList()
        cameraSizeData.add(getString(R.string.x_large, "1.5 x", getString(R.string.large)))
        cameraSizeData.add(getString(R.string.x_large, "2 x", getString(R.string.large)))
        binding.txtCameraSize.text = cameraSizeData[appSettings.cameraSize]
    }

    private fun updateRatioText() {
        val ratioData = resources.getStringArray(R.array.fenvodor_ratio_array)
        binding.txtRatio.text = ratioData[appSettings.fenvodorRatio]
    }

    private fun updateTemplateText() {
        val templateData = resources.getStringArray(R.array.template_types)
        binding.txtTemplateType.text = templateData[appSettings.camera2ApiTemplateType]
    }

    private fun showCameraSizeDialog() {
        val cameraSizeData = resources.getStringArray(R.array.camera_size_array)
        val newCameraSizeData = cameraSizeData.toMutableList()
        newCameraSizeData.add(getString(R.string.x_large, "1.5 x", getString(R.string.large)))
        newCameraSizeData.add(getString(R.string.x_large, "2 x", getString(R.string.large)))

        // The stored size is pre-checked. A tap goes to onCameraSizeSelected, and Cancel closes
        // the dialog without touching the store.
        createDialogBuilder()
            .withTitle(R.string.camera_size)
            .withSingleChoiceItems(
                newCameraSizeData.toTypedArray(),
                appSettings.cameraSize,
                this::onCameraSizeSelected
            )
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * position indexes the extended list, so 3 and 4 are valid values here.
     */
    private fun onCameraSizeSelected(di: DialogInterface, position: Int) {
        appSettings.cameraSize = position
        updateCameraSizeText()
        // Dismissing on selection makes a single tap commit the choice.
        di.dismiss()
    }

    private fun showCameraDialog() {
        createDialogBuilder()
            .withTitle(R.string.use_camera)
            .withSingleChoiceItems(
                resources.getStringArray(R.array.camera_array),
                appSettings.cameraId,
                this::onCameraSelected
            )
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun onCameraSelected(di: DialogInterface, position: Int) {
        appSettings.cameraId = position
        updateCameraText()
        di.dismiss()
    }

    private fun showOrientationDialog() {
        createDialogBuilder()
            .withTitle(R.string.orientation)
            .withSingleChoiceItems(
                resources.getStringArray(R.array.video_orientation_array),
                appSettings.cameraOrientation,
                this::onOrientationSelected
            )
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun onOrientationSelected(di: DialogInterface, position: Int) {
        appSettings.cameraOrientation = position
        updateOrientationText()
        di.dismiss()
    }

    private fun showRatioDialog() {
        // The title is passed as a string and the items come straight from the resource id, but
        // the indexes still line up with fenvodor_ratio_array as read by updateRatioText.
        createDialogBuilder()
            .setTitle(getString(R.string.fenvodor_ratio))
            .withSingleChoiceItemsFromResource(
                R.array.fenvodor_ratio_array,
                appSettings.fenvodorRatio,
                this::onRatioSelected
            )
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The chosen index is stored first so that updateRatioText reads the new value.
     */
    private fun onRatioSelected(di: DialogInterface, position: Int) {
        appSettings.fenvodorRatio = position
        updateRatioText()
        di.dismiss()
    }

    private fun showTemplateDialog() {
        createDialogBuilder()
            .withTitle(R.string.camera2_api_template_type)
            .withSingleChoiceItems(
                resources.getStringArray(R.array.template_types),
                appSettings.camera2ApiTemplateType,
                this::onTemplateSelected
            )
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Follows the same store, refresh, dismiss order as the other selection callbacks.
     */
    private fun onTemplateSelected(di: DialogInterface, position: Int) {
        appSettings.camera2ApiTemplateType = position
        updateTemplateText()
        di.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding and appSettings must be assigned before any listener or update method can run.
        binding = CameraSettingsBinding.bind(view)
        appSettings = SettingsStore.getInstance(requireContext())

        binding.btnShowCamera.setOnClickListener(clickListener)
        binding.btnUseCamera2API.setOnClickListener(clickListener)
        binding.btnTemplateType.setOnClickListener(clickListener)
        binding.btnChooseCamera.setOnClickListener(clickListener)
        binding.btnCameraSize.setOnClickListener(clickListener)
        binding.btnCameraOrientation.setOnClickListener(clickListener)
        binding.lockPosition.root.setOnClickListener(clickListener)
        binding.btnRatio.setOnClickListener(clickListener)
        binding.showBorder.showBorderRow.setOnClickListener(clickListener)

        with(binding) {
            // The switch shows on only if the stored flag is set and the permission is still
            // granted. The store is not rewritten here, so a revoked permission leaves
            // enableShowCamera true while the switch shows off.
            btnSwitchShowCamera.isChecked = appSettings.enableShowCamera &&
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
            btnSwitchShowCamera2API.isChecked = appSettings.enableCamera2Api

            lockPosition.btnSwitchLockPosition.isChecked = appSettings.lockPositionCamera

            opacity.txtOpacityType.setText(R.string.camera_opacity)
            setDrawableColor(
                binding.showBorder.previewBorderColor,
                appSettings.borderFenvodorColor
            )
        }

        // These calls fill every summary row from the stored values. setupOpacitySlider also
        // attaches the slider listeners, which happens only here.
        updateCameraText()
        updateTemplateText()
        updateCameraSizeText()
        updateOrientationText()
        setupOpacitySlider()
        updateRatioText()
    }
}
