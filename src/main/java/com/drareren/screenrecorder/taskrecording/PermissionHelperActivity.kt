/*
 * Asks for the camera permission when the activity is created, and if it is granted tells the
 * running recorder service, if any, to show its camera overlay. The activity then finishes and
 * removes its task whatever the answer.
 */
package com.drareren.screenrecorder.taskrecording

import android.Manifest
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.drareren.screenrecorder.service.ScreenRecorderService
import app.helper.getService

class PermissionHelperActivity : AppCompatActivity() {

    /**
     * The launcher is registered as a field, so it exists before the activity starts, as the
     * result API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onPermissionResult(granted)
    }

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            val service = ScreenRecorderService.getService()
            service?.showCameraOverlay()
        }
        finishAndRemoveTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultLauncher.launch(Manifest.permission.CAMERA)
    }
}
