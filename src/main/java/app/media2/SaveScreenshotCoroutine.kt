package app.media2

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import app.overlay.NotificationHelper
import n8.c_2
import o0.a_2

internal object SaveScreenshotCoroutine {
    /**
     * uri takes precedence, and documentFile must be non-null when uri is null. The bitmap is
     * recycled on every path, so callers must not use it afterwards.
     */
    fun save(
        screenshotSource: SettingsStore,
        uri: Uri?,
        context: Context,
        documentFile: a_2?,
        bitmap: Bitmap
    ) {
        try {
            val (quality, bitmapCompressFormat) = ScreenshotSaver.getCompressOptions(screenshotSource)

            context.contentResolver.openOutputStream(
                uri ?: documentFile!!.k(),
                "w"
            ).use { out ->
                // Low quality settings are saved without alpha
                if (quality < 4) {
                    bitmap.setHasAlpha(false)
                }

                bitmap.compress(bitmapCompressFormat, quality, out)
            }


            // On Android Q and later the MediaStore entry stays pending until IS_PENDING is
            // cleared after the write.
            if (uri != null && MediaFileHelper.isAtLeastQ()) {
                val values = ContentValues()
                values.put(MediaStore.Video.Media.IS_PENDING, 0)
                context.contentResolver.update(uri, values, null, null)
            }

            NotificationHelper.showScreenshotNotification(
                context,
                documentFile,
                uri,
            )
            MediaFileHelper.notifyNewVideo(documentFile, uri, action = "ACTION_UPDATE_NEW_SCREENSHOT")
        } catch (ex: Exception) {
            // A failure skips the pending update and the notification, and is only logged.
            c_2.a.b("Screenshot file not found-> ${ex.message}")
        } finally {
            // Don't need this bitmap anymore
            try {
                // Recycle errors are ignored so they cannot replace the outcome of the save.
                bitmap.recycle()
            } catch (e: Exception) {
            }
        }
    }
}
