package screenshots;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;

import media.ContentMediaItem;
import media.FileMediaItem;
import media.RetryableUriSource;
import media.UriSourceInfo;

import o0.a_2;

import storage.UriPathResolver;

import utils.AppDispatchers;
import app.media2.MediaFileHelper;
import app.media2.SettingsStore;
import app.media2.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds screenshot lists. Only non-empty files whose names pass the .jpg, .jpeg, .png or .webp
 * check are kept, from MediaStore, a folder path, or a document tree.
 */
public final class ScreenshotViewModel extends AndroidViewModel {
    private final SettingsStore repository;

    private final boolean isValidMedia(a_2 item) {
        // Entries with m() of zero or less, or with a null name, are rejected before the extension
        // check.
        if (item.m() > 0L) {
            String name = item.j();
            if (name == null ? false : this.isImageName(name)) {
                return true;
            }
        }

        return false;
    }

    private final boolean isValidImage(File file) {
        // Empty files are rejected, and length() is also 0 for a file that does not exist.
        if (file.length() > 0L) {
            String path = file.getPath();
            if (this.isImageName(path)) {
                return true;
            }
        }

        return false;
    }

    private final boolean isImageName(String path) {
        // The non-short-circuit | makes all four checks run, and any single true accepts the name.
        return g8.h_2.h(path, ".jpg", false, 2, null) | g8.h_2.h(path, ".jpeg", false, 2, null) | g8.h_2.h(path, ".png", false, 2, null) | g8.h_2.h(path, ".webp", false, 2, null);
    }

    private final List queryMediaStore() {
        List result = (List) (new ArrayList());
        // relative_path exists only on Q and later, which is why loadImages calls this only there.
        Uri imageCollection = MediaStore.Images.Media.getContentUri("external");
        String[] projection = new String[]{"_id"};
        // Keeps only rows in the pictures relative path with a size above 0, newest added first,
        // and fetches just _id.
        String selection = "relative_path = ? AND _size > ?";
        String[] selectionArgs = new String[]{StoragePaths.INSTANCE.getPicturesPath(), "0"};
        String sortOrder = "date_added DESC";
        Cursor cursor = this.getApplication().getContentResolver().query(imageCollection, projection, selection, selectionArgs, sortOrder);
        // A null cursor yields an empty result list.
        if (cursor != null) {
            Throwable failure = null;

            try {
                int idColumn = cursor.getColumnIndexOrThrow("_id");

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    Uri contentUri = ContentUris.withAppendedId(imageCollection, id);
                    UriSourceInfo info = new UriSourceInfo(id, contentUri, (String) null, 0L, 0L, 28, null);
                    result.add(new RetryableUriSource(info));
                }
            } catch (Throwable e) {
                // The failure is rethrown, and in every case the cursor goes to w7.a_2.a together
                // with the failure.
                failure = e;
                throw e;
            } finally {
                w7.a_2.a(cursor, failure);
            }
        }

        return result;
    }

    private final List listFilesInDir(String path) {
        // listFiles returns null for a missing path, a non-directory, or an I/O error, and that
        // case falls through to o7.h_2.d().
        File[] files = new File(path).listFiles();
        List result = null;
        if (files != null) {
            Collection validFiles = new ArrayList();
            for (File file : files) {
                if (this.isValidImage(file)) {
                    validFiles.add(file);
                }
            }

            Iterable sorted = o7.h_2.v(validFiles, new LastModifiedComparator());
            if (sorted != null) {
                result = new ArrayList(o7.h_2.i(sorted, 10));
                for (File file : (Iterable<File>) sorted) {
                    result.add(new FileMediaItem(file));
                }
            }
        }

        return result == null ? o7.h_2.d() : result;
    }

    private final List loadFromMediaStoreUri(Uri uri) {
        a_2 dir = a_2.i(this.getApplication(), uri);
        List result = null;
        // A null dir or a null child array also falls through to o7.h_2.d().
        if (dir != null) {
            a_2[] children = dir.n();
            if (children != null) {
                Collection validChildren = new ArrayList();
                for (a_2 child : children) {
                    if (this.isValidMedia(child)) {
                        validChildren.add(child);
                    }
                }

                Iterable sorted = o7.h_2.v(validChildren, new DateTakenComparator());
                if (sorted != null) {
                    result = new ArrayList(o7.h_2.i(sorted, 10));
                    for (a_2 child : (Iterable<a_2>) sorted) {
                        result.add(new ContentMediaItem(child));
                    }
                }
            }
        }

        return result == null ? o7.h_2.d() : result;
    }

    // On Q and later the direct path is tried first and the document tree is the fallback
    private final List loadImagesFromUri(Uri uri) {
        if (uri != null) {
            label70: {
                try {
                    // Before Q the resolved path alone decides the source: a usable path is listed
                    // as files, otherwise the document tree is read. Any exception gives
                    // o7.h_2.d().
                    if (MediaFileHelper.instance.isAtLeastQ()) {
                        break label70;
                    }

                    UriPathResolver resolver = UriPathResolver.INSTANCE;
                    Application app = this.getApplication();
                    String pathByUri = resolver.getPath(app, uri);
                    return pathByUri != null && pathByUri.length() > 0 && !g8.h_2.j(pathByUri) ? this.listFilesInDir(pathByUri) : this.loadFromMediaStoreUri(uri);
                } catch (Exception e) {
                    return o7.h_2.d();
                }
            }

            // Failures resolving or listing the path are swallowed so the document-tree attempt
            // still runs.
            try {
                UriPathResolver resolver = UriPathResolver.INSTANCE;
                Application app = this.getApplication();
                String pathByUri = resolver.getPath(app, uri);
                if (pathByUri != null && pathByUri.length() > 0 && !g8.h_2.j(pathByUri)) {
                    List pathList = this.listFilesInDir(pathByUri);
                    // An empty direct listing is not accepted here, and the document tree is tried
                    // next.
                    if (!pathList.isEmpty()) {
                        return pathList;
                    }
                }
            } catch (Exception e) {
            }

            try {
                return this.loadFromMediaStoreUri(uri);
            } catch (Exception e) {
                return o7.h_2.d();
            }
        } else {
            return o7.h_2.d();
        }
    }

    private final List loadImages(String path) {
        List images;
        // On Q and later the path argument is ignored. Unlike the pre-Q listing, MediaStore
        // exceptions propagate to the caller.
        if (MediaFileHelper.instance.isAtLeastQ()) {
            images = this.queryMediaStore();
        } else {
            try {
                images = this.listFilesInDir(path);
            } catch (Exception e) {
                images = o7.h_2.d();
            }
        }

        return images;
    }

    public ScreenshotViewModel(Application app) {
        super(app);
        this.repository = SettingsStore.Companion.getInstance(app);
    }

    /**
     * Static bridges that expose private members to other classes in this package.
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

    public final Object loadScreenshots(q7.e_2 completion) {
        // Hands LoadScreenshotsAction to h8.g_2.c together with the background dispatcher and the
        // caller's completion.
        return h8.g_2.c(AppDispatchers.background(), new LoadScreenshotsAction(this, null), completion);
    }
}
