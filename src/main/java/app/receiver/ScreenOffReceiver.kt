package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.media2.SettingsStore

/** On screen off: stops or pauses the recording, as the stop options say. */
class ScreenOffReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_SCREEN_OFF) return
        val settings = SettingsStore.getInstance(context)
        val action = when {
            settings.stopWhenScreenOff -> "ACTION_STOP_RECORDING"
            settings.pauseRecordingWhenScreenOff -> "ACTION_PAUSE_RECORDING"
            else -> return
        }
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
    }
}
