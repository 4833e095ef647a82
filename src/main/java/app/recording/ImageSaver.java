/*
 * Turns the single frame delivered by the capture reader into a saved screenshot. For each
 * available image it copies the first plane into a bitmap, crops away row padding, closes the
 * image and the controller's reader, then picks the file type from the settings. It then builds
 * the destination, which is a MediaStore row, a plain file or a document in a user-granted tree,
 * depending on the Android version and the storage setting. The bitmap and destination go to
 * ImageStorage.saveImage together with a StopServiceAction. Settings, context, screen size and the
 * file-name format all come from the controller, so its start must have run first.
 */
package app.recording;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.provider.MediaStore;

import app.media2.ImageStorage;
import app.media2.MediaFileHelper;
import app.media2.SettingsStore;
import app.media2.StoragePaths;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.documentfile.provider.DocumentFile;

import kotlin.jvm.internal.Intrinsics;

final class ImageSaver implements ImageReader.OnImageAvailableListener {
    /**
     * Supplies settings, date format, screen size and context; the saver only reads them.
     */
    final ScreenshotController controller;

    public ImageSaver(ScreenshotController controller) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        this.controller = controller;
    }

    /**
     * The extension is one such as ".png". The row is inserted with
     * is_pending 1, so other apps don't see it until that flag is reset to 0.
     */
    private final Uri insertMediaStoreImage(String extension, String mimeSubtype) {
        // The file name is the current time formatted with the controller's pattern plus the
        // extension, and the relative path from StoragePaths places the row in the pictures
        // folder.
        Uri insertUri = MediaStore.Images.Media.getContentUri("external");
        ContentValues contentValues = new ContentValues();
        SimpleDateFormat simpleDateFormat = ScreenshotController.getDateFormat(controller);
        if (simpleDateFormat == null) {
            // This call throws when start has not built the format, so the method never goes on
            // with a null format.
            Intrinsics.throwUninitializedPropertyAccessException("fileFormat");
            simpleDateFormat = null;
        }
        String fileName = simpleDateFormat.format(new Date());
        contentValues.put("_display_name", fileName + extension);
        contentValues.put("mime_type", "image/" + mimeSubtype);
        contentValues.put("relative_path", StoragePaths.INSTANCE.getPicturesPath());
        contentValues.put("is_pending", 1);
        // ContentResolver.insert may return null on failure; checkNotNull then throws
        // NullPointerException instead of returning null to the caller.
        Uri uri = ScreenshotController.getContext(controller).getContentResolver().insert(insertUri, contentValues);
        Intrinsics.checkNotNull(uri);
        Intrinsics.checkNotNullExpressionValue(uri, "context.contentResolver.\u2026lection, contentValues)!!");
        return uri;
    }

    /**
     * Wraps a path in the directory returned by getVideoDirectory in a DocumentFile without
     * creating anything on disk; it is used before Android Q when the storage type is 0.
     */
    private final DocumentFile createFileUri(String extension) {
        SettingsStore settingsStore = ScreenshotController.getAppSettings(controller);
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appSettings");
            settingsStore = null;
        }
        String storageDirectory = settingsStore.getVideoDirectory();
        SimpleDateFormat simpleDateFormat = ScreenshotController.getDateFormat(controller);
        if (simpleDateFormat == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fileFormat");
            simpleDateFormat = null;
        }
        String fileName = simpleDateFormat.format(new Date());
        DocumentFile documentFromFile = DocumentFile.fromFile(new File(storageDirectory, fileName + extension));
        Intrinsics.checkNotNullExpressionValue(documentFromFile, "fromFile(file)");
        return documentFromFile;
    }

    /**
     * Returns a new document in the tree the user granted, or null when no tree URI is stored, the
     * tree is gone or not writable, or createFile fails; that null is passed on to saveImage as it
     * is.
     */
    private final DocumentFile createDocumentUri(String extension, String mimeSubtype) {
        SettingsStore settingsStore = ScreenshotController.getAppSettings(controller);
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appSettings");
            settingsStore = null;
        }
        Uri uri = null;
        String externalStorageUri = settingsStore.getExternalStorageUri();
        if (externalStorageUri != null) {
            Uri uriParse = Uri.parse(externalStorageUri);
            Intrinsics.checkNotNullExpressionValue(uriParse, "parse(this)");
            uri = uriParse;
        }
        if (uri != null) {
            DocumentFile treeDocument = DocumentFile.fromTreeUri(ScreenshotController.getContext(controller), uri);
            if (treeDocument == null || !treeDocument.exists() || !treeDocument.canWrite()) {
                return null;
            }
            SimpleDateFormat simpleDateFormat = ScreenshotController.getDateFormat(controller);
            if (simpleDateFormat == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fileFormat");
                simpleDateFormat = null;
            }
            String fileName = simpleDateFormat.format(new Date());
            return treeDocument.createFile("image/" + mimeSubtype, fileName + extension);
        }
        return null;
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        Intrinsics.checkNotNullParameter(imageReader, "imageReader");
        // acquireNextImage returns null when no new frame is queued, and nothing is saved then.
        Image image = imageReader.acquireNextImage();
        if (image == null) {
            return;
        }
        Image.Plane[] planes = image.getPlanes();
        // RGBA_8888 frames have a single plane, so plane 0 holds every pixel.
        Image.Plane plane = planes[0];
        ByteBuffer buffer = plane.getBuffer();
        int pixelStride = plane.getPixelStride();
        // Rows may be padded beyond the visible width
        int rowPadding = plane.getRowStride() - (pixelStride * ScreenshotController.getScreenWidth(controller));
        // The bitmap is widened by the padding in pixels so copyPixelsFromBuffer can read each
        // padded row whole; with width 1080, pixel stride 4 and row stride 4352, the padding is
        // 4352 - 4320 = 32 bytes, which is 8 pixels and gives a 1088-pixel-wide bitmap.
        Bitmap paddedBitmap = Bitmap.createBitmap(ScreenshotController.getScreenWidth(controller) + (rowPadding / pixelStride), ScreenshotController.getScreenHeight(controller), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(paddedBitmap, "createBitmap(screenWidth\u2026 Bitmap.Config.ARGB_8888)");
        paddedBitmap.copyPixelsFromBuffer(buffer);
        // Cropping back to the real screen size drops the padding columns on the right.
        Bitmap croppedBitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, ScreenshotController.getScreenWidth(controller), ScreenshotController.getScreenHeight(controller));
        Intrinsics.checkNotNullExpressionValue(croppedBitmap, "createBitmap(bitmap, 0, \u2026creenWidth, screenHeight)");
        // The frame has been copied, so the image and reader can go. cleanupReader closes the
        // reader and releases its surface, so each reader yields one screenshot and any later
        // capture needs a new reader.
        image.close();
        ScreenshotController.cleanupReader(controller);
        // JPEG is used for every format value other than 4 (PNG) and 5 (WebP).
        String extension = ".jpg";
        String subExtension = "jpeg";
        SettingsStore settingsStore = ScreenshotController.getAppSettings(controller);
        Uri uri = null;
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appSettings");
            settingsStore = null;
        }
        int screenshotFormat = settingsStore.getScreenshotFormatAndQuality();
        switch (screenshotFormat) {
            case 4:
                extension = ".png";
                subExtension = "png";
                break;
            case 5:
                extension = ".webp";
                subExtension = "webp";
                break;
        }
        DocumentFile documentFile = null;
        // At most one destination is set. On Q and later, storage type 0 gives a MediaStore uri
        // and any other type gives a tree document. Before Q, type 0 gives a plain file and other
        // types give a tree document. The destination not used stays null.
        if (MediaFileHelper.INSTANCE.isAtLeastQ()) {
            SettingsStore settingsStore2 = ScreenshotController.getAppSettings(controller);
            if (settingsStore2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appSettings");
                settingsStore2 = null;
            }
            if (settingsStore2.getLocationStorageType() == 0) {
                uri = insertMediaStoreImage(extension, subExtension);
            } else {
                documentFile = createDocumentUri(extension, subExtension);
            }
        } else {
            SettingsStore settingsStore3 = ScreenshotController.getAppSettings(controller);
            if (settingsStore3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appSettings");
                settingsStore3 = null;
            }
            if (settingsStore3.getLocationStorageType() == 0) {
                documentFile = createFileUri(extension);
            } else {
                documentFile = createDocumentUri(extension, subExtension);
            }
        }
        ImageStorage imageStorage = ImageStorage.INSTANCE;
        Context context = ScreenshotController.getContext(controller);
        SettingsStore settingsStore4 = ScreenshotController.getAppSettings(controller);
        if (settingsStore4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appSettings");
            settingsStore4 = null;
        }
        // The StopServiceAction lets saveImage stop the controller and the screenshot service.
        imageStorage.saveImage(context, croppedBitmap, documentFile, uri, settingsStore4, new StopServiceAction(controller));
    }
}
