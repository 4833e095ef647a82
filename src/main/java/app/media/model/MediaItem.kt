/*
 * Puts the three sources a listed video or screenshot can come from behind one type, with a name,
 * a size, a content URI and a document view. File items are turned into content URIs and documents
 * through helpers, document items answer from themselves, and MediaStore items answer from their
 * record.
 */
package app.media.model

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.media2.ContextExtensionsKt
import app.media2.MediaFileHelper
import com.drareren.screenrecorder.MyApplication
import java.io.File

/** One listed video or screenshot: a file, a document of the chosen tree, or a MediaStore row. */
sealed class MediaItem {
    abstract val fileName: String?
    abstract val size: Long

    /** The item's content URI, or Uri.EMPTY when none. */
    abstract suspend fun resolveUri(): Uri

    /** The item as a document, looked up in the tree [treeUri] for files when needed. */
    abstract fun getDocumentFile(treeUri: Uri?): DocumentFile?

    fun toRequest(treeUri: Uri?): DocumentFile? = getDocumentFile(treeUri)

    /**
     * toRequest and createRequest both just return getDocumentFile.
     */
    fun createRequest(treeUri: Uri?): DocumentFile? = getDocumentFile(treeUri)

    /**
     * True for every item, since no subclass overrides it.
     */
    fun needsMetadata(): Boolean = true
}

class FileMediaItem(var file: File) : MediaItem() {
    override val fileName: String? get() = file.name
    /**
     * File.length gives 0 for a file that no longer exists.
     */
    override val size: Long get() = file.length()
    override suspend fun resolveUri(): Uri = MediaFileHelper.toContentUri(MyApplication.getInstance(), file.path)
    override fun getDocumentFile(treeUri: Uri?): DocumentFile? =
        ContextExtensionsKt.fileToDocumentFile(file, MyApplication.getInstance(), treeUri)
}

class ContentMediaItem(var documentFile: DocumentFile) : MediaItem() {
    override val fileName: String? get() = documentFile.name
    override val size: Long get() = documentFile.length()
    override suspend fun resolveUri(): Uri = documentFile.uri
    /**
     * The tree argument is ignored because the document is already known.
     */
    override fun getDocumentFile(treeUri: Uri?): DocumentFile? = documentFile
}

class MediaStoreItem(val record: MediaStoreRecord) : MediaItem() {
    override val fileName: String? get() = record.displayName
    override val size: Long get() = record.size
    override suspend fun resolveUri(): Uri = record.uri
    /**
     * Wraps the row's URI as a single document on each call.
     */
    override fun getDocumentFile(treeUri: Uri?): DocumentFile? =
        DocumentFile.fromSingleUri(MyApplication.getInstance(), record.uri)
}

/** One MediaStore row as listed. */
data class MediaStoreRecord(
    val id: Long,
    val uri: Uri,
    var displayName: String? = null,
    val duration: Long = 0,
    val size: Long = 0,
)
