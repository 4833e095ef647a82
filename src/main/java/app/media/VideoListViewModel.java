/*
 * Finds the recorded MP4 videos to list and turns them into media items, newest first. loadVideos
 * runs LoadItemsCoroutine on the IO dispatcher, and static accessors let other classes in the
 * package call the private queries. There are three sources: MediaStore rows under the movies
 * path, used for path-based queries from Android Q on; a plain directory listing; and a Storage
 * Access Framework document tree. queryUriVideos chooses between the last two by whether the URI
 * resolves to a file path, and listing failures there become an empty list. A MediaStore query
 * first clears the pending flag of the last finished recording.
 */
package app.media;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.AndroidViewModel;

import com.drareren.screenrecorder.service.ScreenRecorderService;

import app.media2.AppDispatchers;
import app.media2.MediaFileHelper;
import app.media2.SettingsStore;
import app.media2.StoragePaths;
import app.media.model.ContentMediaItem;
import app.media.model.FileMediaItem;
import app.media.model.MediaStoreRecord;
import app.media.model.MediaStoreItem;
import app.storage.UriPathResolver;
import app.service.ServiceRegistry;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class VideoListViewModel extends AndroidViewModel {
    /**
     * Shared settings instance; it holds the URI of the last recorded output that clearPendingFlag
     * works on.
     */
    private final SettingsStore appSettings;

    public VideoListViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        this.appSettings = SettingsStore.Companion.getInstance(application);
    }

    private final boolean isValidDocumentFile(DocumentFile file) {
        boolean valid = false;
        // Zero-length entries are skipped, as is any entry without a name.
        if (file.length() > 0L) {
            String fileName = file.getName();
            if (fileName == null ? false : this.isMp4Name(fileName)) {
                valid = true;
            }
        }

        return valid;
    }

    private final boolean isValidVideoFile(File file) {
        if (file.length() > 0L) {
            String path = file.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "path");
            // File.length is 0 both for an empty file and for one that does not exist, so both are
            // rejected before the name check.
            if (this.isMp4Name(path)) {
                return true;
            }
        }

        return false;
    }

    private final boolean isMp4Name(String name) {
        // Case-sensitive: "clip.mp4" passes, "clip.MP4" does not.
        return name.endsWith(".mp4");
    }

    private final List queryDocumentTree(Uri uri) {
        // A null root or a null listing both end in an empty list.
        DocumentFile root = DocumentFile.fromTreeUri(this.getApplication(), uri);
        List videos = null;
        if (root != null) {
            DocumentFile[] files = root.listFiles();
            if (files != null) {
                Collection validFiles = new ArrayList();
                for (DocumentFile it : files) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    if (this.isValidDocumentFile(it)) {
                        validFiles.add(it);
                    }
                }

                // Newest first by lastModified.
                Iterable sortedFiles = CollectionsKt.sortedWith(validFiles, new DocumentFileComparator());
                if (sortedFiles != null) {
                    videos = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedFiles, 10));
                    for (DocumentFile it : (Iterable<DocumentFile>) sortedFiles) {
                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        videos.add(new ContentMediaItem(it));
                    }
                }
            }
        }

        return videos == null ? CollectionsKt.emptyList() : videos;
    }

    private final List queryFileDir(String path) {
        // listFiles returns null when the path is not a readable directory, which gives an empty
        // list.
        File[] files = new File(path).listFiles();
        List videos = null;
        if (files != null) {
            Collection validFiles = new ArrayList();
            for (File it : files) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (this.isValidVideoFile(it)) {
                    validFiles.add(it);
                }
            }

            Iterable sortedFiles = CollectionsKt.sortedWith(validFiles, new FileLastModifiedComparator());
            if (sortedFiles != null) {
                videos = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedFiles, 10));
                for (File it : (Iterable<File>) sortedFiles) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    videos.add(new FileMediaItem(it));
                }
            }
        }

        return videos == null ? CollectionsKt.emptyList() : videos;
    }

    private final List queryMediaStore() {
        // Runs first because MediaStore leaves pending rows out of queries by default, so a
        // finished recording still marked pending would be missing from the result.
        this.clearPendingFlag();
        ArrayList videos = new ArrayList();
        // The external volume covers shared storage; rows are filtered to the movies relative
        // path, a non-zero size and the MP4 type, with the newest date_added first.
        Uri collection = MediaStore.Video.Media.getContentUri("external");
        String[] projection = new String[]{"_id", "_display_name", "duration", "_size"};
        String selection = "relative_path = ? AND _size > ? AND mime_type = ?";
        String[] selectionArgs = new String[]{StoragePaths.INSTANCE.getMoviesPath(), "0", "video/mp4"};
        String sortOrder = "date_added DESC";
        Cursor cursor = this.getApplication().getContentResolver().query(collection, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndexOrThrow("_id");
                int displayNameColumn = cursor.getColumnIndexOrThrow("_display_name");
                int durationColumn = cursor.getColumnIndexOrThrow("duration");
                int sizeColumn = cursor.getColumnIndexOrThrow("_size");

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    String displayName = cursor.getString(displayNameColumn);
                    long duration = cursor.getLong(durationColumn);
                    long size = cursor.getLong(sizeColumn);
                    // Content URI of one row: the collection URI with the id appended, e.g. id 42
                    // gives the collection URI followed by /42.
                    Uri uri = ContentUris.withAppendedId(collection, id);
                    Intrinsics.checkNotNullExpressionValue(uri, "withAppendedId(collection, id)");
                    MediaStoreRecord record = new MediaStoreRecord(id, uri, displayName, duration, size);
                    videos.add(new MediaStoreItem(record));
                }
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    // Any error while reading closes the cursor, attaches a close failure to the
                    // original error, and rethrows that error to the caller.
                    CloseableKt.closeFinally(cursor, error);
                }
            }

            // Normal path: the cursor is closed with no pending error.
            CloseableKt.closeFinally(cursor, null);
        }

        return videos;
    }

    private final List queryPathVideos(String path) {
        List videos;
        // From Android Q on, the path argument is not used and videos come from MediaStore;
        // earlier versions list the directory and turn any exception into an empty list.
        if (MediaFileHelper.INSTANCE.isAtLeastQ()) {
            videos = this.queryMediaStore();
        } else {
            try {
                videos = this.queryFileDir(path);
            } catch (Exception exception) {
                videos = CollectionsKt.emptyList();
            }
        }

        return videos;
    }

    private final List queryUriVideos(Uri uri) {
        // A null URI skips every branch and returns an empty list.
        if (uri != null) {
            try {
                if (!MediaFileHelper.INSTANCE.isAtLeastQ()) {
                    Application application = this.getApplication();
                    Intrinsics.checkNotNullExpressionValue(application, "getApplication<Application>()");
                    String path = UriPathResolver.INSTANCE.getPath(application, uri);
                    // Below Q a non-blank resolved path means a plain directory, and anything else
                    // is read as a document tree; a failure in either returns an empty list.
                    return path != null && path.length() > 0 && !StringsKt.isBlank(path) ? this.queryFileDir(path) : this.queryDocumentTree(uri);
                }
            } catch (Exception exception) {
                return CollectionsKt.emptyList();
            }

            // On Android Q and later, prefer the resolved file path and fall back to the document tree
            try {
                Application application = this.getApplication();
                Intrinsics.checkNotNullExpressionValue(application, "getApplication<Application>()");
                String path = UriPathResolver.INSTANCE.getPath(application, uri);
                if (path != null && path.length() > 0 && !StringsKt.isBlank(path)) {
                    List videos = this.queryFileDir(path);
                    // An empty directory listing is not accepted: it falls through to the document
                    // tree, as do a blank path and any exception.
                    if (!videos.isEmpty()) {
                        return videos;
                    }
                }
            } catch (Exception exception) {
            }

            try {
                // If the tree query throws as well, the method ends with the empty list below.
                return this.queryDocumentTree(uri);
            } catch (Exception exception) {
            }
        }

        return CollectionsKt.emptyList();
    }

    // Clears the pending flag of the last recorded video while no recording is running
    private final void clearPendingFlag() {
        if (!ServiceRegistry.isServiceRunning(ScreenRecorderService.Companion)) {
            String lastOutput = this.appSettings.getLastOutputVideoUri();
            if (lastOutput != null && lastOutput.length() != 0) {
                ContentValues values = new ContentValues();
                // is_pending 0 marks the row as finished, which makes it visible to ordinary
                // MediaStore queries.
                values.put("is_pending", Integer.valueOf(0));
                int updated = -1;
                try {
                    ContentResolver contentResolver = this.getApplication().getContentResolver();
                    Uri outputUri = Uri.parse(lastOutput);
                    Intrinsics.checkNotNullExpressionValue(outputUri, "parse(this)");
                    // A null selection updates the single row the URI names; a bad URI or a
                    // permission error leaves updated at -1.
                    updated = contentResolver.update(outputUri, values, (String) null, (String[]) null);
                } catch (Exception exception) {
                }

                // The stored URI is forgotten only after at least one row was updated, so a failed
                // or zero-row update is tried again on the next MediaStore query.
                if (updated > 0) {
                    this.appSettings.setLastOutputVideoUri(null);
                }
            }
        }

    }

    public final Object loadVideos(Continuation continuation) {
        // Switches to the IO dispatcher for the blocking file and content-resolver calls and
        // returns LoadItemsCoroutine's result; the caller suspends until it finishes.
        return BuildersKt.withContext(AppDispatchers.getIO(), (Function2) (scope, cont) -> new LoadItemsCoroutine(this).invoke((Continuation) cont), continuation);
    }

    public static final SettingsStore getAppSettings(VideoListViewModel $this) {
        return $this.appSettings;
    }

    /**
     * Static accessors let other classes in the package run the private queries.
     */
    public static final List accessQueryPathVideos(VideoListViewModel $this, String path) {
        return $this.queryPathVideos(path);
    }

    public static final List accessQueryUriVideos(VideoListViewModel $this, Uri uri) {
        return $this.queryUriVideos(uri);
    }
}
