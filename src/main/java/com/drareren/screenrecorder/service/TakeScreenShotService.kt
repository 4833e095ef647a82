/*
 * Started service that goes foreground with a low-importance notification and then passes its
 * start intent to ScreenshotController. On Android O and later the channel is created first. On Q
 * and later the media projection foreground type is declared.
 */
package com.drareren.screenrecorder.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.recording.ScreenshotController
import com.profre.android.screenrecorder.R

/**
 * Foreground service that holds the screen-capture consent (EXTRA_RESULT_CODE, EXTRA_DATA) while
 * ScreenshotController takes one screenshot; StopServiceAction stops it once the image is saved.
 */
class TakeScreenShotService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Notification channels exist from Android O; creating a channel that already exists only
        // updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, getString(R.string.screenshot_channel_name), NotificationManager.IMPORTANCE_LOW)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_insert_photo_white_24dp)
            .setContentTitle(getString(R.string.taking_screenshot))
            .build()
        // From Q a media projection must run in a foreground service of this type, so the type is
        // passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // The intent is passed as received, and it may be null.
        ScreenshotController(this).start(intent)
        // NOT_STICKY: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }

    private companion object {
        const val CHANNEL_ID = "screenshot_service_channel"
        /**
         * Fixed id, so every start reuses the same notification.
         */
        const val NOTIFICATION_ID = 1236
    }
}
