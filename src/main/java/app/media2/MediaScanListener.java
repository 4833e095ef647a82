/*
 * Turns a media-scanner completion callback into the result of a suspended coroutine, resuming it
 * with the scanned item's uri.
 */
package app.media2;

import android.media.MediaScannerConnection;
import android.net.Uri;

import kotlinx.coroutines.CancellableContinuation;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
  final CancellableContinuation<Uri> target;

  @Override
  public final void onScanCompleted(String path, Uri uri) {
    // A null uri becomes Uri.EMPTY, so the continuation always resumes with a non-null value.
    Uri scannedUri = uri == null ? Uri.EMPTY : uri;
    // A successful Result is the value itself once boxed.
    this.target.resumeWith(scannedUri);
  }

  MediaScanListener(CancellableContinuation<Uri> pendingCall) {
    this.target = pendingCall;
  }
}
