/*
 * Shows one settings screen, picked by an integer in the launching intent. onCreate applies the
 * theme, sets the layout, reads the index, and then places the matching fragment in the frame
 * container.
 */
package com.drareren.screenrecorder.tasksettings

import android.os.Bundle
import app.base.BaseActivity
import app.camera.settings.BannerTextFragment
import app.camera.settings.CameraSettingsFragment
import app.camera.settings.MagicButtonSettingsFragment
import app.camera.settings.StopOptionsFragment
import app.media2.applyThemeToActivity
import com.profre.android.screenrecorder.R

class FullScreenActivity : BaseActivity() {

    /**
     * Stays 0 when the intent has no extras, so the stop-options fragment is shown by default.
     */
    private var fragmentIndex: Int = 0

    private fun readFragmentIndex() {
        val intent = intent
        if (intent.extras != null) {
            // If extras exist but this key is missing, -1 is stored. No branch below matches -1,
            // so the frame stays empty.
            fragmentIndex = intent.getIntExtra("EXTRA_KEY_FRAGMENT_INDEX", -1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyThemeToActivity()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.full_screen_layout)
        readFragmentIndex()

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // Any index outside 0..3 commits nothing, and the transaction is left unused.
        when (fragmentIndex) {
            0 -> {
                fragmentTransaction.replace(R.id.frame, StopOptionsFragment()).commit()
            }

            1 -> {
                fragmentTransaction.replace(R.id.frame, BannerTextFragment()).commit()
            }

            2 -> {
                fragmentTransaction.replace(R.id.frame, CameraSettingsFragment()).commit()
            }

            3 -> {
                fragmentTransaction.replace(R.id.frame, MagicButtonSettingsFragment()).commit()
            }
        }
    }
}
