/*
 * Turns the screen-off broadcast into a pause or stop broadcast that goes only to this app's
 * package.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.media2.SettingsStore

/** On screen off: pauses the recording when the Settings switch says so, else stops it as the stop options say. */
class ScreenOffReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_SCREEN_OFF) return
        val settings = SettingsStore.getInstance(context)
        // Pause wins when both settings are on; when neither is set, nothing is sent.
        val action = when {
            settings.pauseRecordingWhenScreenOff -> "ACTION_PAUSE_RECORDING"
            settings.stopWhenScreenOff -> "ACTION_STOP_RECORDING"
            else -> return
        }
        // setPackage limits delivery to receivers inside this app.
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
    }
}
