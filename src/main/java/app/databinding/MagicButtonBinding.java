/*
 * Looks up the fifteen views of the simple magic button customisation layout by id and exposes
 * them as typed fields; bind fails at once if any view is missing. The id array in bind and the
 * array indexes in the constructor share one order, and they must list the views identically.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.profre.android.screenrecorder.R;

/** Binds simple_magicbutton_custom_layout, the simple magic button customisation dialog. */
public final class MagicButtonBinding {
  @NonNull public final TextView pauseResumeLabel1;
  @NonNull public final TextView pauseResumeLabel2;
  @NonNull public final TextView pauseResumeLabel3;
  @NonNull public final TextView pauseResumeLabel4;
  @NonNull public final RadioGroup singleTapGroup;
  @NonNull public final RadioGroup doubleTapGroup;
  @NonNull public final RadioGroup longPressGroup;
  @NonNull public final RadioGroup swipeGroup;
  @NonNull public final TextView dpValueText;
  @NonNull public final RelativeLayout wrapperLayout;
  @NonNull public final View transparentBackgroundView;
  @NonNull public final Slider sizeSlider;
  @NonNull public final View simpleMagicButtonBackground;
  @NonNull public final View backgroundButton;
  @NonNull public final View textColorButton;

  /**
   * Index i holds the view found for the i-th id in bind, so a reordered array casts the wrong
   * view and throws ClassCastException. Indexes 10, 12, 13 and 14 are kept as plain View.
   */
  private MagicButtonBinding(View[] v) {
    pauseResumeLabel1 = (TextView) v[0];
    pauseResumeLabel2 = (TextView) v[1];
    pauseResumeLabel3 = (TextView) v[2];
    pauseResumeLabel4 = (TextView) v[3];
    singleTapGroup = (RadioGroup) v[4];
    doubleTapGroup = (RadioGroup) v[5];
    longPressGroup = (RadioGroup) v[6];
    swipeGroup = (RadioGroup) v[7];
    dpValueText = (TextView) v[8];
    wrapperLayout = (RelativeLayout) v[9];
    transparentBackgroundView = v[10];
    sizeSlider = (Slider) v[11];
    simpleMagicButtonBackground = v[12];
    backgroundButton = v[13];
    textColorButton = v[14];
  }

  /** Looks the views up in field order and reports the first missing one by resource name. */
  @NonNull
  public static MagicButtonBinding bind(@NonNull View rootView) {
    // This order is the field order; a new view needs its id added here and a matching index in
    // the constructor.
    int[] ids = {R.id.pauseResumeLabel1, R.id.pauseResumeLabel2, R.id.pauseResumeLabel3,
        R.id.pauseResumeLabel4, R.id.singleTapGroup, R.id.doubleTapGroup, R.id.longPressGroup,
        R.id.swipeGroup, R.id.dpValueText, R.id.wrapperLayout, R.id.transparentBackgroundView,
        R.id.sizeSlider, R.id.simpleMagicButtonBackground, R.id.backgroundButton,
        R.id.textColorButton};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findChildViewById searches below the root, not the root itself.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        // The first missing id ends the loop with a NullPointerException that gives the full
        // resource name, such as one ending in id/sizeSlider.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new MagicButtonBinding(views);
  }
}
