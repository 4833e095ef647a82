/*
 * Writes a captured screenshot bitmap to its destination, publishes it and frees the bitmap. The
 * destination is the MediaStore uri when one is given, otherwise the DocumentFile's uri.
 * ScreenshotSaver supplies the quality and format for the given settings. After the write, a
 * pending MediaStore entry is released on Android Q and later, a notification is shown and
 * MediaFileHelper is told about the new file.
 */
package app.media2

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import app.overlay.NotificationHelper
import androidx.documentfile.provider.DocumentFile
import app.logging.Logger

internal object SaveScreenshotCoroutine {
    fun save(
        screenshotSource: SettingsStore,
        uri: Uri?,
        context: Context,
        documentFile: DocumentFile?,
        bitmap: Bitmap
    ) {
        try {
            val (quality, bitmapCompressFormat) = ScreenshotSaver.getCompressOptions(screenshotSource)

            // uri takes precedence over the document file. If both are null, the !! throws and the
            // failure is only logged.
            context.contentResolver.openOutputStream(
                uri ?: documentFile!!.uri,
                "w"
            )!!.use { out ->
                // JPEG has no alpha channel
                if (bitmapCompressFormat == Bitmap.CompressFormat.JPEG) {
                    bitmap.setHasAlpha(false)
                }

                bitmap.compress(bitmapCompressFormat, quality, out)
            }


            // Clearing IS_PENDING makes the entry visible to other apps; only a MediaStore uri on
            // Q or later needs this.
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
            MediaFileHelper.notifyNewVideo(documentFile, uri, actionUpdate = "ACTION_UPDATE_NEW_SCREENSHOT")
        } catch (ex: Exception) {
            // Any failure skips the notification and the publish step. The finally block still
            // recycles the bitmap, so callers must not use it after this call.
            Logger.log("Screenshot file not found-> ${ex.message}")
        } finally {
            // Don't need this bitmap anymore
            try {
                bitmap.recycle()
            } catch (e: Exception) {
            }
        }
    }
}
