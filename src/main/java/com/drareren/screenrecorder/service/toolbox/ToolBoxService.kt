/*
 * Service whose lifetime controls the floating overlay menu: onCreate builds the menu from the
 * window manager and the settings store, and onDestroy removes it. The companion instance is set
 * and cleared alongside, so isRunning tells whether a service object currently exists.
 */
package com.drareren.screenrecorder.service.toolbox

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.WindowManager
import app.media2.SettingsStore
import app.overlay2.OverlayMenu

/** The floating toolbox: shows OverlayMenu while the service runs. */
class ToolBoxService : Service() {

    var menu: OverlayMenu? = null
        private set

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        menu = OverlayMenu(this, getSystemService(WINDOW_SERVICE) as WindowManager, SettingsStore.getInstance(this))
    }

    override fun onDestroy() {
        menu?.removeMenu()
        menu = null
        instance = null
        super.onDestroy()
    }

    companion object {
        var instance: ToolBoxService? = null
            private set

        fun isRunning(): Boolean = instance != null
    }
}
