/*
 * Wraps an opacity section whose root must be a LinearLayout, exposing its slider, a type label
 * and a value label. Other bindings call bind with a container they have already found, so all
 * three lookups are confined to that container. The first missing id raises a NullPointerException
 * naming it.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.profre.android.screenrecorder.R;

public final class OpacitySettingBinding {
  /**
   * Holds the slider found under the id seekBarOpacity; the field and the id have different names.
   */
  @NonNull
  public final Slider opacity;

  @NonNull
  public final AppCompatTextView txtOpacityType;

  @NonNull
  public final TextView txtOpacityValue;

  private OpacitySettingBinding(@NonNull LinearLayout rootView, @NonNull Slider opacity,
      @NonNull AppCompatTextView txtOpacityType, @NonNull TextView txtOpacityValue) {
    this.opacity = opacity;
    this.txtOpacityType = txtOpacityType;
    this.txtOpacityValue = txtOpacityValue;
  }

  @NonNull
  public static OpacitySettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seekBarOpacity;
      Slider opacity = ViewBindings.findChildViewById(rootView, id);
      if (opacity == null) {
        break missingId;
      }

      id = R.id.txtOpacityType;
      AppCompatTextView txtOpacityType = ViewBindings.findChildViewById(rootView, id);
      if (txtOpacityType == null) {
        break missingId;
      }

      id = R.id.txtOpacityValue;
      TextView txtOpacityValue = ViewBindings.findChildViewById(rootView, id);
      if (txtOpacityValue == null) {
        break missingId;
      }

      // A container that is not a LinearLayout fails this cast with ClassCastException.
      return new OpacitySettingBinding((LinearLayout) rootView, opacity, txtOpacityType,
          txtOpacityValue);
    }
    // Reached only through a break, so id is the first missing child, shown by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
