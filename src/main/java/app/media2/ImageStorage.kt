/*
 * Starts coroutines in the global scope on the main dispatcher and hands a logo or a screenshot to
 * their launchers; both calls return at once, without waiting for the writes.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Starts the image writes off the caller's thread. */
object ImageStorage {

    /** Stores the logo where MediaFileHelper.loadLogoImage reads it (externalCacheDir/logo.png). */
    fun store(bitmap: Bitmap, context: Context) {
        // GlobalScope ties the write to no screen, so it goes on after the caller is gone.
        GlobalScope.launch(mainDispatcher()) {
            SaveLogoLauncher.launch(context, bitmap)
        }
    }

    /**
     * Writes a screenshot to uri (MediaStore) or documentFile, posts its notification, then runs
     * onSaved on the main thread.
     */
    fun saveImage(context: Context, bitmap: Bitmap, documentFile: DocumentFile?, uri: Uri?, settings: SettingsStore, onSaved: () -> Unit) {
        // The launcher gets onSaved, settings and both destinations as given, and either
        // destination may be null.
        GlobalScope.launch(mainDispatcher()) {
            SaveScreenshotLauncher.launch(onSaved, settings, uri, context, documentFile, bitmap)
        }
    }
}
