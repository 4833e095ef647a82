/*
 * Wraps a resize section rooted at a LinearLayout, exposing a slider and the label that shows its
 * value. bind looks up the slider first and the label second, so a layout missing both reports
 * only the slider's id in the NullPointerException.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.profre.android.screenrecorder.R;

public final class ResizeSettingBinding {
  @NonNull
  public final Slider seekBarResize;

  @NonNull
  public final TextView txtResizeValue;

  private ResizeSettingBinding(@NonNull LinearLayout rootView, @NonNull Slider seekBarResize,
      @NonNull TextView txtResizeValue) {
    this.seekBarResize = seekBarResize;
    this.txtResizeValue = txtResizeValue;
  }

  @NonNull
  public static ResizeSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seekBarResize;
      Slider seekBarResize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarResize == null) {
        break missingId;
      }

      id = R.id.txtResizeValue;
      TextView txtResizeValue = ViewBindings.findChildViewById(rootView, id);
      if (txtResizeValue == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other type throws ClassCastException here
      // after both lookups pass.
      return new ResizeSettingBinding((LinearLayout) rootView, seekBarResize, txtResizeValue);
    }
    // Reached only by a break; id then names the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
