/*
 * Takes the user through a chain of requests before a recording, screenshot or tool-box action:
 * storage access, then overlay permission, then camera and audio for recording, then
 * screen-capture consent, and finally starts the matching service. Each step is started through
 * one of the result launchers, and its callback calls the next step, roughly onCreate,
 * checkPermissions, checkOverlayPermission, proceedWithAction, startScreenCapture,
 * onScreenCaptureResult. takeAction, read from the intent extras, picks the branch at each step
 * and can be changed to 1 when overlays are unavailable. The branches end by calling
 * finishAndRemoveTask.
 */
package com.drareren.screenrecorder.taskrecording

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.drareren.screenrecorder.service.ScreenRecorderService
import com.drareren.screenrecorder.service.TakeScreenShotService
import com.drareren.screenrecorder.service.toolbox.ToolBoxService
import com.profre.android.screenrecorder.R
import app.media2.MediaFileHelper
import app.media2.SettingsStore
import app.media2.ContextExtensionsKt
import app.media2.getDialogThemeRes
import app.helper.ProjectionHelper
import app.helper.isRunning
import app.helper.stopRunning

class ScreenRecordSupportActivity : AppCompatActivity() {

    // 1 = record, 2 = screenshot, 3 = toggle the tool box
    private var takeAction: Int = 0

    /**
     * Lazy, so the store is only fetched on first use, once the activity can serve as its context.
     */
    private val settings by lazy { SettingsStore.getInstance(this) }

    private val mediaPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        onMediaPermissionsResult(permissions)
    }

    private val overlayLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onOverlayResult(result)
    }

    private val screenCaptureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onScreenCaptureResult(result)
    }

    private val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        onStoragePermissionsResult(permissions)
    }

    private val folderPickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        onFolderPicked(uri)
    }

    /**
     * Explains why a folder is needed before the system tree picker opens. OK opens the picker,
     * and cancelling the dialog ends the activity without any action.
     */
    private fun showFolderPicker() {
        MaterialAlertDialogBuilder(ContextThemeWrapper(this, settings.getDialogThemeRes()))
            .setMessage(R.string.choose_folder)
            .setPositiveButton(android.R.string.ok) { _, _ -> onFolderDialogOk() }
            .setOnCancelListener { onFolderDialogCancel() }
            .show()
    }

    private fun onFolderDialogOk() {
        launchFolderPicker()
    }

    private fun onFolderDialogCancel() {
        finishAndRemoveTask()
    }

    /**
     * For takeAction 3 the tool box is toggled. For 1 while the recorder is already running, this
     * acts as a stop. Otherwise it asks the system for screen-capture consent, which is handled in
     * onScreenCaptureResult.
     */
    private fun startScreenCapture() {
        if (takeAction == 3) {
            toggleToolBox()
        } else {
            if (takeAction == 1 && ScreenRecorderService.isRunning()) {
                ScreenRecorderService.stopRunning()
                finishAndRemoveTask()
            } else {
                screenCaptureLauncher.launch(ContextExtensionsKt.getMediaProjectionManager(this).createScreenCaptureIntent())
            }
        }
    }

    private fun requestMediaPermissions() {
        mediaPermissionLauncher.launch(REQUIRED_PERMISSIONS)
    }

    /**
     * The results are not inspected, so capture goes ahead even if camera or audio were denied.
     */
    private fun onMediaPermissionsResult(permissions: Map<String, Boolean>) {
        startScreenCapture()
    }

    private fun checkOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            try {
                // Set to true before the settings screen opens; onOverlayResult checks again and
                // overwrites it. If launching throws, the flag falls back to false and the chain
                // goes on without overlays.
                ProjectionHelper.setOverlayPermitted(true)

                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "package:$packageName".toUri())
                overlayLauncher.launch(intent)
            } catch (e: Exception) {
                ProjectionHelper.setOverlayPermitted(false)

                // For example, takeAction 3 becomes 1 here, so a tool-box request without overlay
                // access turns into a recording.
                adjustActionForLegacy()
                proceedWithAction()
            }
        } else {
            ProjectionHelper.setOverlayPermitted(true)
            proceedWithAction()
        }
    }

    private fun onOverlayResult(result: ActivityResult) {
        if (Settings.canDrawOverlays(this)) {
            ProjectionHelper.setOverlayPermitted(true)
        } else {
            ProjectionHelper.setOverlayPermitted(false)
            adjustActionForLegacy()
        }
        proceedWithAction()
    }

    /**
     * Returns false when no folder is stored. Otherwise it needs a persisted grant that has write
     * access for exactly the stored URI.
     */
    private fun hasFolderPermission(): Boolean {
        val folderUri = settings.externalStorageUri?.toUri() ?: return false

        return contentResolver.persistedUriPermissions.any { uriPermission ->
            uriPermission.uri == folderUri && uriPermission.isWritePermission
        }
    }

    /**
     * On Q and later with storage type 1 (a chosen folder), a folder grant is needed; otherwise
     * the runtime storage permissions are. Returns false when a request has been started. That
     * request's callback carries on the chain, so onCreate must not go further.
     */
    private fun checkPermissions(): Boolean {
        if (MediaFileHelper.isAtLeastQ() && settings.locationStorageType == 1) {
            if (!hasFolderPermission()) {
                showFolderPicker()
                return false
            }
        } else if (!hasStoragePermissions()) {
            requestStoragePermissions()
            return false
        }

        return true
    }

    /**
     * Recording first needs camera and audio. Other actions go straight to capture.
     */
    private fun proceedWithAction() {
        if (takeAction == 1) {
            requestMediaPermissions()
        } else {
            startScreenCapture()
        }
    }

    private fun readIntentExtras() {
        intent.extras?.let { bundle ->
            takeAction = bundle.getInt("EXTRA_KEY_TAKE_ACTION", 0)
        }
    }

    private fun toggleToolBox() {
        // If either service runs, this stops the recorder when it is running, and otherwise stops
        // the tool box. When neither runs, it starts the tool box only if overlays are permitted,
        // and broadcasts the finish action either way.
        if (ToolBoxService.isRunning() || ScreenRecorderService.isRunning()) {
            if (ScreenRecorderService.isRunning()) {
                ScreenRecorderService.stopRunning()
            } else {
                stopService(Intent(this, ToolBoxService::class.java))
            }
        } else {
            if (ProjectionHelper.isOverlayPermitted()) {
                startService(Intent(this, ToolBoxService::class.java))
            }

            ContextExtensionsKt.sendLocalBroadcast(this, "com.drareren.screenrecorder.FINSH_ACTIVITY")
        }

        finishAndRemoveTask()
    }

    private fun hasStoragePermissions(): Boolean {
        return ContextExtensionsKt.getStoragePermissions().all { permission ->
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun launchFolderPicker() {
        try {
            val folderUri = settings.externalStorageUri?.toUri()
            // Uri.EMPTY is passed when no folder is stored yet. If launching throws, the flow
            // falls back to the runtime storage permissions.
            folderPickerLauncher.launch(folderUri ?: Uri.EMPTY)
        } catch (e: Exception) {
            requestStoragePermissions()
        }
    }

    private fun onFolderPicked(folderUri: Uri?) {
        // The picked tree must exist. The read and write grant is persisted so it lasts beyond
        // this activity, which is what hasFolderPermission checks later. Storage type 1 is saved
        // before the chain continues.
        if (folderUri != null && DocumentFile.fromTreeUri(this, folderUri)!!.exists()) {
            val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            contentResolver.takePersistableUriPermission(folderUri, takeFlags)

            settings.externalStorageUri = folderUri.toString()
            settings.locationStorageType = 1

            checkOverlayPermission()
        } else {
            ContextExtensionsKt.showToast(this, R.string.error_save_sd_card, Toast.LENGTH_SHORT)
            finishAndRemoveTask()
        }
    }

    private fun onScreenCaptureResult(result: ActivityResult) {
        // The service gets the consent result code and the data intent as extras. The recorder is
        // always started through ContextCompat.startForegroundService. The screenshot service is
        // started as a foreground service only on Q and later. Any other takeAction value starts
        // nothing.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            when (takeAction) {
                1 -> {
                    val intent = Intent(applicationContext, ScreenRecorderService::class.java).apply {
                        putExtra("EXTRA_RESULT_CODE", result.resultCode)
                        putExtra("EXTRA_DATA", result.data)
                    }

                    ContextCompat.startForegroundService(applicationContext, intent)
                }

                2 -> {
                    val intent = Intent(applicationContext, TakeScreenShotService::class.java).apply {
                        putExtra("EXTRA_RESULT_CODE", result.resultCode)
                        putExtra("EXTRA_DATA", result.data)
                    }

                    if (MediaFileHelper.isAtLeastQ()) {
                        startForegroundService(intent)
                    } else {
                        startService(intent)
                    }
                }
            }
        } else {
            // After a cancel or missing data, the tool box service is stopped as well.
            ContextExtensionsKt.showToast(this, R.string.user_cancelled, Toast.LENGTH_SHORT)

            stopService(Intent(this, ToolBoxService::class.java))
        }

        finishAndRemoveTask()
    }

    private fun requestStoragePermissions() = storagePermissionLauncher.launch(ContextExtensionsKt.getStoragePermissions())

    private fun onStoragePermissionsResult(permissions: Map<String, Boolean>) {
        // Any denial ends the activity. An empty map counts as all granted, because all on no
        // values is true.
        val allGranted = permissions.values.all { it }
        if (allGranted) {
            checkOverlayPermission()
        } else {
            finishAndRemoveTask()
        }
    }

    private fun adjustActionForLegacy() {
        // On API 23 every action becomes a recording. On other versions only the tool-box action
        // (3) does.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || takeAction == 3) {
            takeAction = 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because checkPermissions and every later step branch on takeAction.
        readIntentExtras()

        if (checkPermissions()) {
            checkOverlayPermission()
        }
    }

    companion object {
        /**
         * These are asked for only before a recording, in requestMediaPermissions.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
}
