/*
 * Builds the list of screenshot MediaItems from one of three sources: a MediaStore query for
 * images under the pictures path, a direct listing of a directory, or a storage-access document
 * tree. loadImages picks MediaStore on Q and later and the directory listing before that, while
 * loadImagesFromUri picks between the directory and the document tree from the uri. The directory
 * and tree listings keep only non-empty jpg, jpeg, png and webp entries, sorted by their
 * comparators, and most failures end in an empty list. loadScreenshots runs LoadScreenshotsAction
 * on the background dispatcher, and the static access methods let code outside the class reach the
 * repository and the private loaders.
 */
package screenshots;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;

import androidx.documentfile.provider.DocumentFile;

import app.media.model.ContentMediaItem;
import app.media.model.FileMediaItem;
import app.media.model.MediaStoreRecord;
import app.media.model.MediaStoreItem;

import app.storage.UriPathResolver;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import app.media2.AppDispatchers;
import app.media2.MediaFileHelper;
import app.media2.SettingsStore;
import app.media2.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ScreenshotViewModel extends AndroidViewModel {
    /**
     * SettingsStore singleton fetched in the constructor; nothing in this class reads it except
     * accessRepository.
     */
    private final SettingsStore repository;

    private final boolean isValidMedia(DocumentFile item) {
        // Entries with length() of zero or less, or with a null name, are rejected before the extension
        // check.
        if (item.length() > 0L) {
            String name = item.getName();
            if (name == null ? false : this.isImageName(name)) {
                return true;
            }
        }

        return false;
    }

    private final boolean isValidImage(File file) {
        // File.length returns 0 for a missing file, so those are dropped too; the suffix test runs
        // on the whole path.
        if (file.length() > 0L) {
            String path = file.getPath();
            if (this.isImageName(path)) {
                return true;
            }
        }

        return false;
    }

    private final boolean isImageName(String path) {
        // The suffix match is case-sensitive, so shot.PNG is rejected; the non-short-circuit |
        // gives the same result as ||.
        return path.endsWith(".jpg") | path.endsWith(".jpeg") | path.endsWith(".png") | path.endsWith(".webp");
    }

    private final List queryMediaStore() {
        List result = new ArrayList();
        Uri imageCollection = MediaStore.Images.Media.getContentUri("external");
        String[] projection = new String[]{"_id"};
        // Matches only rows whose relative_path equals the pictures path exactly and whose size is
        // above zero; the size bound is passed as the string "0".
        String selection = "relative_path = ? AND _size > ?";
        String[] selectionArgs = new String[]{StoragePaths.INSTANCE.getPicturesPath(), "0"};
        // Newest added first.
        String sortOrder = "date_added DESC";
        Cursor cursor = this.getApplication().getContentResolver().query(imageCollection, projection, selection, selectionArgs, sortOrder);
        // A null cursor from the resolver gives an empty list.
        if (cursor != null) {
            Throwable failure = null;

            try {
                int idColumn = cursor.getColumnIndexOrThrow("_id");

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    Uri contentUri = ContentUris.withAppendedId(imageCollection, id);
                    // Only the id and content uri are filled; the name is null and both numeric
                    // fields are 0.
                    MediaStoreRecord info = new MediaStoreRecord(id, contentUri, (String) null, 0L, 0L);
                    result.add(new MediaStoreItem(info));
                }
            } catch (Throwable e) {
                // The failure is rethrown, and in every case the cursor is closed.
                failure = e;
                throw e;
            } finally {
                // closeFinally closes the cursor, and if a failure is already in flight, an error
                // while closing is attached to it as suppressed.
                CloseableKt.closeFinally(cursor, failure);
            }
        }

        return result;
    }

    private final List listFilesInDir(String path) {
        // listFiles returns null for a missing path, a non-directory, or an I/O error, and that
        // case falls through to an empty list.
        File[] files = new File(path).listFiles();
        List result = null;
        if (files != null) {
            Collection validFiles = new ArrayList();
            for (File file : files) {
                if (this.isValidImage(file)) {
                    validFiles.add(file);
                }
            }

            // LastModifiedComparator puts later files first: files modified at 200 and 100 come
            // out as 200, then 100.
            Iterable sorted = CollectionsKt.sortedWith(validFiles, new LastModifiedComparator());
            if (sorted != null) {
                // collectionSizeOrDefault gives the element count of a Collection and 10
                // otherwise; it only sizes the new list.
                result = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                for (File file : (Iterable<File>) sorted) {
                    result.add(new FileMediaItem(file));
                }
            }
        }

        return result == null ? CollectionsKt.emptyList() : result;
    }

    private final List loadFromDocumentTree(Uri uri) {
        DocumentFile dir = DocumentFile.fromTreeUri(this.getApplication(), uri);
        List result = null;
        // A null dir or a null child array also falls through to an empty list.
        if (dir != null) {
            DocumentFile[] children = dir.listFiles();
            if (children != null) {
                Collection validChildren = new ArrayList();
                for (DocumentFile child : children) {
                    if (this.isValidMedia(child)) {
                        validChildren.add(child);
                    }
                }

                // Ordered by DocumentLastModifiedComparator before each child is wrapped as a
                // ContentMediaItem.
                Iterable sorted = CollectionsKt.sortedWith(validChildren, new DocumentLastModifiedComparator());
                if (sorted != null) {
                    result = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                    for (DocumentFile child : (Iterable<DocumentFile>) sorted) {
                        result.add(new ContentMediaItem(child));
                    }
                }
            }
        }

        return result == null ? CollectionsKt.emptyList() : result;
    }

    // On Q and later the direct path is tried first and the document tree is the fallback
    private final List loadImagesFromUri(Uri uri) {
        // A null uri gives an empty list without touching either source.
        if (uri != null) {
            label70: {
                try {
                    // Before Q the resolved path alone decides the source: a usable path is listed
                    // as files, otherwise the document tree is read. Any exception gives
                    // an empty list.
                    if (MediaFileHelper.INSTANCE.isAtLeastQ()) {
                        break label70;
                    }

                    UriPathResolver resolver = UriPathResolver.INSTANCE;
                    Application app = this.getApplication();
                    String pathByUri = resolver.getPath(app, uri);
                    // The path must be non-null, non-empty and not blank; a path of only spaces,
                    // for example, goes to the document tree.
                    return pathByUri != null && pathByUri.length() > 0 && !StringsKt.isBlank(pathByUri) ? this.listFilesInDir(pathByUri) : this.loadFromDocumentTree(uri);
                } catch (Exception e) {
                    return CollectionsKt.emptyList();
                }
            }

            // Any exception while resolving or listing is swallowed here, so the document tree
            // still gets a try.
            try {
                UriPathResolver resolver = UriPathResolver.INSTANCE;
                Application app = this.getApplication();
                String pathByUri = resolver.getPath(app, uri);
                if (pathByUri != null && pathByUri.length() > 0 && !StringsKt.isBlank(pathByUri)) {
                    List pathList = this.listFilesInDir(pathByUri);
                    // An empty listing also falls through, so a readable folder with no images
                    // still tries the document tree.
                    if (!pathList.isEmpty()) {
                        return pathList;
                    }
                }
            } catch (Exception e) {
            }

            // Last source; if it throws, the result is an empty list.
            try {
                return this.loadFromDocumentTree(uri);
            } catch (Exception e) {
                return CollectionsKt.emptyList();
            }
        } else {
            return CollectionsKt.emptyList();
        }
    }

    private final List loadImages(String path) {
        List images;
        // On Q and later the path argument is not used, and queryMediaStore sits outside the try,
        // so its exceptions reach the caller.
        if (MediaFileHelper.INSTANCE.isAtLeastQ()) {
            images = this.queryMediaStore();
        } else {
            try {
                images = this.listFilesInDir(path);
            } catch (Exception e) {
                images = CollectionsKt.emptyList();
            }
        }

        return images;
    }

    public ScreenshotViewModel(Application app) {
        super(app);
        this.repository = SettingsStore.Companion.getInstance(app);
    }

    /**
     * Static accessors that give code outside the class the repository and the private loaders.
     */
    public static final SettingsStore accessRepository(ScreenshotViewModel viewModel) {
        return viewModel.repository;
    }

    public static final List accessLoadImages(ScreenshotViewModel viewModel, String path) {
        return viewModel.loadImages(path);
    }

    public static final List accessLoadImagesFromUri(ScreenshotViewModel viewModel, Uri uri) {
        return viewModel.loadImagesFromUri(uri);
    }

    /**
     * withContext runs the action on AppDispatchers.background() and resumes the caller in its own
     * context with the action's result.
     */
    public final Object loadScreenshots(Continuation completion) {
        // Runs LoadScreenshotsAction on the background dispatcher with the caller's completion.
        return BuildersKt.withContext(AppDispatchers.background(), (Function2) (scope, cont) -> new LoadScreenshotsAction(this).invoke((Continuation) cont), completion);
    }
}
