package app.media2;

import android.media.MediaScannerConnection;
import android.net.Uri;

import callbacks.ResumeCallback;
import outcome.Outcome;
import outcome.OutcomeCompanion;
import pending.PendingCall;

/**
 * Resumes the pending call once the media scanner has finished with the file.
 */
final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
  final PendingCall target;

  @Override
  public final void onScanCompleted(String path, Uri uri) {
    ResumeCallback continuation = this.target;
    // A null uri from the scanner is passed on as Uri.EMPTY, so the resumed value is never null.
    Uri scannedUri = uri == null ? Uri.EMPTY : uri;
    OutcomeCompanion companion = Outcome.Companion;
    continuation.resume(Outcome.wrap(scannedUri));
  }

  MediaScanListener(PendingCall pendingCall) {
    this.target = pendingCall;
  }
}
