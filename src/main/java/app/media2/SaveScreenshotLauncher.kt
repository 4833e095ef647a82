/*
 * Runs SaveScreenshotCoroutine.save on backgroundDispatcher(), then calls callback back in the
 * caller's coroutine context once saving has finished.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.withContext
import androidx.documentfile.provider.DocumentFile

internal object SaveScreenshotLauncher {
    suspend fun launch(
        callback: () -> Unit,
        screenshotSource: SettingsStore,
        uri: Uri?,
        context: Context,
        documentFile: DocumentFile?,
        bitmap: Bitmap
    ) {
        withContext(backgroundDispatcher()) {
            SaveScreenshotCoroutine.save(
                screenshotSource,
                uri,
                context,
                documentFile,
                bitmap
            )
        }

        // This runs even when saving failed, because save catches its own exceptions and doesn't
        // rethrow them.
        callback()
    }
}
