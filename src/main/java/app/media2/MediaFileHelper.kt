/*
 * Gathers Android media helpers around content URIs: it turns file paths into shareable URIs,
 * deletes files, URIs and documents, prompts the media scanner, builds share, view and edit
 * intents, and styles the logo and banner previews from SettingsStore. File paths go through
 * toContentUri, which tries FileProvider first and falls back to a suspending media scan when that
 * gives Uri.EMPTY. The delete and new-video paths share one step: a document URI is turned into a
 * file path by UriPathResolver, and the result goes to notifyMediaScanner. The URI and lookup
 * helpers report failure as Uri.EMPTY, null or false rather than throwing, while deleteUri lets
 * resolver exceptions reach the caller.
 */
package app.media2

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.widget.TextView
import androidx.core.content.FileProvider
import com.drareren.screenrecorder.MyApplication
import com.profre.android.screenrecorder.R
import de.hdodenhof.circleimageview.CircleImageView
import app.storage.UriPathResolver
import kotlinx.coroutines.suspendCancellableCoroutine
import app.overlay.NotificationHelper
import androidx.documentfile.provider.DocumentFile
import java.io.File
import kotlin.coroutines.resume

object MediaFileHelper {
    /**
     * Exposes the object itself as a static field so Java callers can write
     * MediaFileHelper.instance.
     */
    @JvmField
    val instance = this

    fun shareMultiple(context: Context, imageUris: ArrayList<Uri>, mimeType: String) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            type = mimeType
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_to)))
    }

    private fun getFileUri(context: Context, file: File): Uri {
        return try {
            FileProvider.getUriForFile(context, "com.example.screenrecorder.provider", file)
        } catch (ex: IllegalArgumentException) {
            if (!isAtLeastNougat()) {
                try {
                    Uri.fromFile(file)
                } catch (e: NullPointerException) {
                    Uri.EMPTY
                }
            } else {
                Uri.EMPTY
            }
        }
    }

    /**
     * Content URIs pass through unchanged and file URIs are converted. Any other scheme, or a null
     * scheme, gives Uri.EMPTY.
     */
    suspend fun resolveContentUri(context: Context, uri: Uri): Uri = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> toContentUri(context, uri.toString())
        ContentResolver.SCHEME_CONTENT -> uri
        else -> Uri.EMPTY
    }

    suspend fun toContentUri(context: Context, path: String): Uri {
        val filePath = path.substringAfter("file:///")
        val file = File(filePath)
        val fileUri = getFileUri(context, file)
        return if (fileUri != Uri.EMPTY) {
            fileUri
        } else {
            scanMediaFile(context, filePath)
        }
    }

    suspend fun scanMediaFile(context: Context, path: String): Uri {
        // Suspends with the continuation handed to MediaScanListener; if scanFile itself throws,
        // the coroutine resumes at once with Uri.EMPTY.
        return suspendCancellableCoroutine { continuation ->
            try {
                MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, MediaScanListener(continuation))
            } catch (ex: Exception) {
                continuation.resume(Uri.EMPTY)
            }
        }
    }

    fun getMediaUri(context: Context, documentUri: Uri): Uri {
        return try {
            // A null result or any exception, such as a document URI that MediaStore cannot map,
            // becomes Uri.EMPTY.
            MediaStore.getMediaUri(context, documentUri) ?: Uri.EMPTY
        } catch (ex: Exception) {
            Uri.EMPTY
        }
    }

    /**
     * Missing files are skipped, and the result of delete is discarded, so callers cannot tell
     * whether removal succeeded.
     */
    fun deleteFile(filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * True only when the resolver reports at least one deleted row; any exception gives false.
     * deleteUri below does the same delete but lets exceptions propagate.
     */
    fun tryDeleteUri(uri: Uri): Boolean {
        return try {
            val resolver = MyApplication.getInstance().contentResolver
            resolver.delete(uri, null, null) != 0
        } catch (ex: Exception) {
            false
        }
    }

    fun deleteUri(uri: Uri): Boolean {
        val contentResolver = MyApplication.getInstance().contentResolver
        return contentResolver.delete(uri, null, null) != 0
    }

    /**
     * Deletes the document and rescans its path. Returns true for any non-null request, even when
     * the delete failed or no path could be
     * resolved.
     */
    fun deleteDocument(documentFile: DocumentFile?) : Boolean {
        if (documentFile == null) {
            return false
        }
        // Delete failures are swallowed so the media scanner is still told about the path below.
        try {
            documentFile.delete()
        } catch (_: Exception) {
        }
        val context = MyApplication.getInstance()
        // Document URIs are mapped to a filesystem path by UriPathResolver, and a null result or
        // an exception becomes an empty string. Other URIs are passed on as their full string.
        val scanFilePath = if (DocumentsContract.isDocumentUri(context, documentFile.uri)) {
            try {
                UriPathResolver.getPath(context, documentFile.uri) ?: ""
            } catch (ex: Exception) {
                ""
            }
        } else {
            documentFile.uri.toString()
        }
        // notify
        notifyMediaScanner(scanFilePath)

        return true
    }

    fun notifyNewVideo(documentFile: DocumentFile? = null, mediaUri: Uri? = null,
                       showNotification: Boolean = false,
                       actionUpdate: String = "ACTION_UPDATE_NEW_VIDEO") {
        val context = MyApplication.getInstance().applicationContext
        // A given mediaUri skips the scan and only drives the notification. Without one,
        // documentFile must be non-null, or the !! below throws NullPointerException.
        if (mediaUri != null) {
            if (showNotification) {
                NotificationHelper.showVideoNotification(context, uri = mediaUri)
            }
        } else {
            if (showNotification) {
                NotificationHelper.showVideoNotification(context, documentFile)
            }
            val scanFilePath = if (DocumentsContract.isDocumentUri(context, documentFile!!.uri)) {
                try {
                    UriPathResolver.getPath(context, documentFile.uri) ?: ""
                } catch (ex: Exception) {
                    ""
                }
            } else {
                documentFile.uri.toString()
            }
            // notify
            notifyMediaScanner(scanFilePath)
        }
        // Called in both branches, whether or not a notification was shown.
        ContextExtensionsKt.sendLocalBroadcastForResult(context, actionUpdate)
    }

    fun loadLogoImage(context: Context, logoImage: CircleImageView, appSettings: SettingsStore) {
        // decodeFile returns null when logo.png is missing or cannot be decoded, and then the
        // built-in face icon is shown; the size is applied in either case.
        val logoImagePath = File(context.externalCacheDir, "logo.png").toString()
        val bitmap = BitmapFactory.decodeFile(logoImagePath)
        bitmap?.let {
            logoImage.setImageBitmap(it)
        } ?: run {
            logoImage.setImageResource(R.drawable.ic_face_black_148dp)
        }
        setLogoSize(logoImage, appSettings.getLogoImageSize())
    }

    fun setLogoSize(logoImage: CircleImageView, logoSize: Int) {
        // Adds 48 dp to the stored size, so a setting of 52 gives 100 dp before conversion to
        // pixels. requestLayout is needed because editing layoutParams in place does not relayout
        // the view.
        val size = AppUtils.INSTANCE.dpToPx((logoSize + 48).toFloat()).toInt()
        logoImage.layoutParams.width = size
        logoImage.layoutParams.height = size
        logoImage.requestLayout()
    }

    fun shareMedia(context: Context, uri: Uri, mimeType: String) {
        val share = Intent().apply {
            action = Intent.ACTION_SEND
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            // The same URI also goes into ClipData so that the read grant flag below applies to it
            // for the receiving app.
            clipData = ClipData.newUri(
                context.contentResolver,
                context.getString(R.string.share_to),
                uri
            )
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        val chooser =
            Intent.createChooser(share, context.getString(R.string.share_to)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)

        // Once the chooser has started, asks the system to close open system dialogs such as the
        // notification shade.
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    fun openImage(context: Context, uri: Uri) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, "image/*")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        context.startActivity(intent)
    }

    fun openForEdit(context: Context, uri: Uri, mimeType: String = "image/*") {
        val share = Intent().apply {
            action = Intent.ACTION_EDIT
            setDataAndType(uri, mimeType)
            // Grants both read and write on the URI so the chosen editor can save changes back to
            // it.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        }
        val chooser =
            Intent.createChooser(
                share,
                context.resources.getString(R.string.edit_with)
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    /**
     * Creates an Intent to open the video with the default video player.
     */
    fun createVideoViewIntent(uri: Uri): Intent {
        // The intent is returned, not started, so the caller launches it. The type is always
        // video/mp4.
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, "video/mp4")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Samsung devices on API 23..28 get the intent wrapped in a chooser
        if (Build.MANUFACTURER.equals("samsung", ignoreCase = true) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            val chooser = Intent.createChooser(intent, "Open with").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return chooser
        }
        return intent
    }

    fun getDisplayName(context: Context, uri: Uri): String? {
        return try {
            val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
            // A null cursor makes the whole expression null. An empty cursor or a missing
            // DISPLAY_NAME column throws inside use, which closes the cursor, and the catch turns
            // that into null.
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                val nameIndex: Int = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                cursor.moveToFirst()
                cursor.getString(nameIndex)
            }
        } catch (ex: Exception) {
            null
        }
    }

    fun notifyMediaScanner(filePath: String) {
        try {
            val context = MyApplication.getInstance()
            if (!isAtLeastQ()) {
                val tempFilePath = if (filePath.startsWith("file:///")) {
                    filePath
                } else "file:///$filePath"
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(tempFilePath)))
            }
            MediaScannerConnection.scanFile(context, arrayOf(filePath.substringAfter("file:///", filePath)),
                null) { path, uri ->
                    onScanCompleted(path, uri)
                }
        } catch (_: Exception) {
        }
    }

    private fun onScanCompleted(path: String, uri: Uri) {

    }

    fun isAtLeastNougat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    fun isAtLeastOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isAtLeastR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    fun applyBannerTextStyle(appSettings: SettingsStore, bannerTextPreview: TextView) {
        bannerTextPreview.text = appSettings.getTextContent()
        bannerTextPreview.textSize = appSettings.getTextSize().toFloat()
        bannerTextPreview.setTextColor(appSettings.getTextColor())
        // The preview's background must be a GradientDrawable, or the cast throws
        // ClassCastException. Its fill and stroke are changed in place, with the stroke width
        // converted from dp to pixels.
        val drawable = bannerTextPreview.background as GradientDrawable
        drawable.setColor(appSettings.getTextBackgroundColor())
        drawable.setStroke(
            AppUtils.INSTANCE.dpToPx(appSettings.getBorderBannerTextWidth().toFloat()).toInt(),
            appSettings.getBorderBannerTextColor()
        )
    }
}
