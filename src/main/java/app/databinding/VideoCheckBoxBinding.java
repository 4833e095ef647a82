/*
 * Wraps the root of the check overlay layout as a typed FrameLayout, with no child lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The check overlay included in a video row; its root (id checkBoxLayout) is shown while the row
 * is selected.
 */
public final class VideoCheckBoxBinding {
  @NonNull
  public final FrameLayout checkBoxLayout;

  private VideoCheckBoxBinding(@NonNull FrameLayout checkBoxLayout) {
    this.checkBoxLayout = checkBoxLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return checkBoxLayout;
  }

  @NonNull
  public static VideoCheckBoxBinding bind(@NonNull View rootView) {
    // Nothing is searched, so bind cannot report a missing view; a root of any other type throws
    // ClassCastException.
    return new VideoCheckBoxBinding((FrameLayout) rootView);
  }
}
