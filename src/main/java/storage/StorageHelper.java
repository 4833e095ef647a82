/*
 * Singleton storage utility. requiresDocumentAccess compares absolute-path prefixes with the
 * primary external storage directory: a file under it gives false, one elsewhere gives true.
 * getDocumentFile opens a granted tree uri and returns the named child, or null when the tree or
 * the name is missing.
 */
package storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * Tells files that only the storage access framework may write (those outside the primary
 * external storage, such as an SD card) and finds a document by name in a granted tree.
 */
public final class StorageHelper {
    public static final StorageHelper INSTANCE = new StorageHelper();

    private StorageHelper() {
    }

    public final boolean requiresDocumentAccess(File file) {
        return !file.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public final DocumentFile getDocumentFile(Context context, Uri treeUri, String name) {
        DocumentFile tree = DocumentFile.fromTreeUri(context, treeUri);
        return tree == null ? null : tree.findFile(name);
    }
}
