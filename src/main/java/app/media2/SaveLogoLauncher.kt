/*
 * Suspends while SaveLogoToCache writes the bitmap on backgroundDispatcher(), and returns once the
 * write has finished or failed.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.withContext

internal object SaveLogoLauncher {
    suspend fun launch(context: Context, bitmap: Bitmap?) =
        withContext(backgroundDispatcher()) {
            SaveLogoToCache.save(context, bitmap)
        }
}
