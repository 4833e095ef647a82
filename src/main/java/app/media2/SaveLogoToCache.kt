/*
 * Writes a bitmap as logo.png in the external cache directory and overwrites any earlier file.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import app.logging.Logger
import java.io.File
import java.io.FileOutputStream

internal object SaveLogoToCache {
    fun save(context: Context, bitmap: Bitmap?) {
        val logoPath = File(context.externalCacheDir, "logo.png")
        // A null bitmap throws after the stream has opened, and the error is only logged, which
        // leaves an empty logo.png. PNG is lossless, so the quality 0 is ignored.
        try {
            FileOutputStream(logoPath).use { stream ->
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 0, stream)
            }
        } catch (e: Exception) {
            Logger.d(e, "Logo not found -> ")
        }
    }
}
