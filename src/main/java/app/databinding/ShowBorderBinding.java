/*
 * Binds the show-border row by taking the root as the row and looking up the colour preview inside
 * it; a missing preview fails at bind time.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.profre.android.screenrecorder.R;

/**
 * Binds an included show-border row: the row itself (clickable, root LinearLayout) and the colour
 * preview, whose background is a GradientDrawable.
 */
public final class ShowBorderBinding {
  @NonNull
  public final LinearLayout showBorderRow;

  @NonNull
  public final View previewBorderColor;

  private ShowBorderBinding(@NonNull LinearLayout showBorderRow, @NonNull View previewBorderColor) {
    this.showBorderRow = showBorderRow;
    this.previewBorderColor = previewBorderColor;
  }

  @NonNull
  public static ShowBorderBinding bind(@NonNull View rootView) {
    int id = R.id.previewBorderColor;
    // Only the preview is looked up; the row is the root itself.
    View previewBorderColor = ViewBindings.findChildViewById(rootView, id);
    if (previewBorderColor == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a LinearLayout throws ClassCastException here.
    return new ShowBorderBinding((LinearLayout) rootView, previewBorderColor);
  }
}
