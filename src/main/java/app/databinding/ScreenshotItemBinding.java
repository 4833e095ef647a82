/*
 * Wraps a screenshot list item rooted at a FrameLayout, exposing a square image view and a nested
 * check-box section, and keeps the root so getRoot can return it. bind finds the check-box
 * container by id and delegates to FrameLayoutBinding.bind on it, then finds the image. The first
 * missing id raises a NullPointerException naming it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.drareren.screenrecorder.customview.SquareImageView;
import com.profre.android.screenrecorder.R;

public final class ScreenshotItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayoutBinding checkBox;

  @NonNull
  public final SquareImageView imgScreenshot;

  private ScreenshotItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayoutBinding checkBox,
      @NonNull SquareImageView imgScreenshot) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imgScreenshot = imgScreenshot;
  }

  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind, cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static ScreenshotItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkBoxLayout;
      View checkBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLayout == null) {
        break missingId;
      }
      // The nested bind runs before the image lookup, so any error it raises takes precedence over
      // a missing imgScreenshot.
      FrameLayoutBinding checkBox = FrameLayoutBinding.bind(checkBoxLayout);

      id = R.id.imgScreenshot;
      SquareImageView imgScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (imgScreenshot == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new ScreenshotItemBinding((FrameLayout) rootView, checkBox, imgScreenshot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
