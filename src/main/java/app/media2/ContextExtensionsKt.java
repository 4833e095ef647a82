/*
 * Context, view and uri helpers shared across the app. They look up system services, pick the
 * default display, inflate layouts, send local broadcasts, show toasts, set precomputed text, and
 * turn file paths, file uris or document uris into DocumentFile objects. The storage permission
 * list is fixed once when the class loads, based on MediaFileHelper's API level check. Each
 * *Default method takes a bit mask and an unused trailing object, substitutes a fallback argument
 * when its mask bit is set, and then delegates to the full method. Service lookups throw
 * NullPointerException instead of returning null when the system gives no service.
 */
package app.media2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.net.UriKt;
import androidx.core.text.PrecomputedTextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import storage.StorageHelper;

import java.io.File;
import java.util.Locale;

public abstract class ContextExtensionsKt {
  /**
   * Permissions to request for storage access; the contents are chosen by API level at class load
   * and do not change after that.
   */
  private static final String[] storagePermissions;

  public static final String[] getStoragePermissions() {
    return storagePermissions;
  }

  // Sends "ACTION_UPDATE_NEW_VIDEO" when bit 0 of the mask is set
  public static boolean sendLocalBroadcastForResultDefault(Context context, String action, int mask, Object unused) {
    // Any other mask keeps the caller's action; the result is whether any local receiver matched
    // the intent.
    if ((mask & 1) != 0) {
      action = "ACTION_UPDATE_NEW_VIDEO";
    }
    return sendLocalBroadcastForResult(context, action);
  }

  static {
    String[] strArr;
    MediaFileHelper mediaFileHelper = MediaFileHelper.INSTANCE;
    // When MediaFileHelper reports at least Q, only read access is listed; below that, write
    // access is listed ahead of read.
    if (mediaFileHelper.isAtLeastQ()) {
      strArr = new String[1];
      strArr[0] = "android.permission.READ_EXTERNAL_STORAGE";
    } else {
      strArr = new String[2];
      strArr[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
      strArr[1] = "android.permission.READ_EXTERNAL_STORAGE";
    }
    storagePermissions = strArr;
  }

  public static final Display getDefaultDisplay(Context context) {
    Display display;
    Intrinsics.checkNotNullParameter(context, "<this>");
    // API 30 and up asks DisplayManager for the default display; older levels go through
    // WindowManager.getDefaultDisplay.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      Object displayManager = ContextCompat.getSystemService(context, DisplayManager.class);
      // Throws NullPointerException if no DisplayManager service is available.
      Intrinsics.checkNotNull(displayManager);
      display = ((DisplayManager) displayManager).getDisplay(Display.DEFAULT_DISPLAY);
      Intrinsics.checkNotNullExpressionValue(display, "{\n    getSystemService<D\u2026isplay.DEFAULT_DISPLAY)\n}");
    } else {
      display = getWindowManager(context).getDefaultDisplay();
      Intrinsics.checkNotNullExpressionValue(display, "{\n    getWindowManager().defaultDisplay\n}");
    }
    return display;
  }

  public static final MediaProjectionManager getMediaProjectionManager(Context context) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Object manager = ContextCompat.getSystemService(context, MediaProjectionManager.class);
    Intrinsics.checkNotNull(manager);
    return (MediaProjectionManager) manager;
  }

  public static final WindowManager getWindowManager(Context context) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Object windowManager = ContextCompat.getSystemService(context, WindowManager.class);
    Intrinsics.checkNotNull(windowManager);
    return (WindowManager) windowManager;
  }

  public static final View inflateView(ViewGroup viewGroup, int layoutRes, boolean attachToRoot) {
    Intrinsics.checkNotNullParameter(viewGroup, "<this>");
    // Passing the parent gives the inflated root its layout params even when attachToRoot is
    // false; when it is true, the view is added to the parent and the parent is what gets
    // returned.
    View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, attachToRoot);
    Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(la\u2026tRes, this, attachToRoot)");
    return inflate;
  }

  // attachToRoot defaults to false when bit 1 of the mask is set
  public static View inflateViewDefault(ViewGroup viewGroup, int layoutRes, boolean attachToRoot, int mask, Object unused) {
    return inflateView(viewGroup, layoutRes, (mask & 2) != 0 ? false : attachToRoot);
  }

  public static final ContextThemeWrapper createLocalizedContext(Context context, Locale locale, int themeRes) {
    Configuration configuration = new Configuration();
    configuration.setLocale(locale);
    ContextThemeWrapper themeContextWrapper = new ContextThemeWrapper(context, themeRes);
    // The override must be applied before the wrapper's resources are first read, which is why it
    // directly follows construction.
    themeContextWrapper.applyOverrideConfiguration(configuration);
    return themeContextWrapper;
  }

  public static final void sendLocalBroadcast(Context context, String action) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Intrinsics.checkNotNullParameter(action, "action");
    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
  }

  public static final boolean sendLocalBroadcastForResult(Context context, String action) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Intrinsics.checkNotNullParameter(action, "action");
    // Unlike sendLocalBroadcast, this reports the outcome: true only when at least one registered
    // local receiver matched the intent.
    return LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
  }

  public static final void setTextOrEmpty(AppCompatTextView appCompatTextView, String text) {
    Intrinsics.checkNotNullParameter(appCompatTextView, "textView");
    // Null and empty text both clear the view. Non-empty text is measured on a background executor
    // (the null argument selects the default one) and shown once ready.
    if (text != null && text.length() != 0) {
      appCompatTextView.setTextFuture(PrecomputedTextCompat.getTextFuture(text, appCompatTextView.getTextMetricsParamsCompat(), null));
    } else {
      appCompatTextView.setText(null);
    }
  }

  public static final void showToast(Context context, int messageRes, int duration) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Toast.makeText(context, messageRes, duration).show();
  }

  public static final void showToastMessage(Context context, String message, int duration) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Intrinsics.checkNotNullParameter(message, "message");
    Toast.makeText(context, message, duration).show();
  }

  // duration defaults to 0 when bit 1 of the mask is set
  public static void showToastDefault(Context context, int messageRes, int duration, int mask, Object unused) {
    // A duration of 0 equals Toast.LENGTH_SHORT.
    showToast(context, messageRes, (mask & 2) != 0 ? 0 : duration);
  }

  // duration defaults to 0 when bit 1 of the mask is set
  public static void showToastMessageDefault(Context context, String message, int duration, int mask, Object unused) {
    showToastMessage(context, message, (mask & 2) != 0 ? 0 : duration);
  }

  public static final DocumentFile uriToFile(Uri uri, Context context) {
    Intrinsics.checkNotNullParameter(uri, "<this>");
    Intrinsics.checkNotNullParameter(context, "context");
    // Only the "file" scheme is opened as a plain File; content and every other scheme go through
    // fromSingleUri, a single-document view without tree navigation.
    if (Intrinsics.areEqual(uri.getScheme(), "file")) {
      File file = UriKt.toFile(uri);
      return DocumentFile.fromFile(file);
    }
    return DocumentFile.fromSingleUri(context, uri);
  }

  // Uses the plain file unless document access is required and a tree uri is available
  public static final DocumentFile fileToDocumentFile(File file, Context context, Uri uri) {
    Intrinsics.checkNotNullParameter(file, "<this>");
    Intrinsics.checkNotNullParameter(context, "context");
    StorageHelper storageHelper = StorageHelper.INSTANCE;
    // The && binds before ||, so a null uri always yields a plain file. Otherwise the plain file
    // is used only when the file needs no document access and MediaFileHelper reports below Q. In
    // every remaining case, StorageHelper looks up the file's name under the given uri.
    if (!storageHelper.requiresDocumentAccess(file) && !MediaFileHelper.INSTANCE.isAtLeastQ() || uri == null) {
      return DocumentFile.fromFile(file);
    }
    String name = file.getName();
    Intrinsics.checkNotNullExpressionValue(name, "name");
    return storageHelper.getDocumentFile(context, uri, name);
  }

  public static final DocumentFile stringToDocumentFile(String str, Context context) {
    Intrinsics.checkNotNullParameter(str, "<this>");
    Intrinsics.checkNotNullParameter(context, "context");
    Uri uri = Uri.parse(str);
    Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
    if (DocumentsContract.isDocumentUri(context, uri)) {
      Uri uri2 = Uri.parse(str);
      Intrinsics.checkNotNullExpressionValue(uri2, "parse(this)");
      return DocumentFile.fromSingleUri(context, uri2);
    }
    return DocumentFile.fromFile(new File(StringsKt.substringAfter(str, "file:///", str)));
  }
}
