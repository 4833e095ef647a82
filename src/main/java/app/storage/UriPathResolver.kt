/*
 * Works in three branches. File URIs return their path directly. External-storage document URIs
 * are parsed from their document id without any query. Any other URI is asked of the content
 * resolver for its DATA column, and a missing cursor, an empty result or any exception gives null.
 */
package app.storage

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

/**
 * Turns a storage-access-framework tree or document URI of the external storage provider into a
 * file path ("primary:Movies" -> /storage/emulated/0/Movies, "ABCD-1234:X" -> /storage/ABCD-1234/X),
 * a file URI into its path, and other content URIs into their MediaStore data column; null when
 * no path is known.
 */
object UriPathResolver {

    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        if (uri.authority == "com.android.externalstorage.documents") {
            val segments = uri.pathSegments
            // tree/<id>, tree/<id>/document/<id> or document/<id>: the last id is the deepest
            val documentId = segments.getOrNull(if (segments.size >= 4) 3 else 1) ?: return null
            val volume = documentId.substringBefore(':')
            // An id with no colon leaves relative empty, so the volume root is returned.
            val relative = documentId.substringAfter(':', "")
            // primary is matched without regard to case; any other volume id becomes a folder
            // under /storage.
            val base = if (volume.equals("primary", true)) Environment.getExternalStorageDirectory().path
            else "/storage/$volume"
            return if (relative.isEmpty()) base else "$base/$relative"
        }
        return try {
            // use closes the cursor, including when getString throws.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
