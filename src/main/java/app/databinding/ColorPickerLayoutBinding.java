/*
 * Resolves the color picker and its opacity, saturation and value bars inside an already inflated
 * layout. This class has no inflate method, so callers must supply the root view to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.profre.android.screenrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class ColorPickerLayoutBinding {
  public final OpacityBar opacityBar;

  public final ColorPicker picker;

  public final SaturationBar saturationBar;

  public final ValueBar valueBar;

  private ColorPickerLayoutBinding(LinearLayout rootView, OpacityBar opacityBar,
      ColorPicker picker, SaturationBar saturationBar,
      ValueBar valueBar) {
    this.opacityBar = opacityBar;
    this.picker = picker;
    this.saturationBar = saturationBar;
    this.valueBar = valueBar;
  }

  public static ColorPickerLayoutBinding bind(View rootView) {
    int id;
    // The four IDs are checked in order, and the first null result breaks out with id naming it;
    // the bar IDs are lowercase, such as R.id.opacitybar, while the fields are camel case.
    missingId: {
      id = R.id.opacitybar;
      OpacityBar opacityBar = ViewBindings.findChildViewById(rootView, id);
      if (opacityBar == null) {
        break missingId;
      }

      id = R.id.picker;
      ColorPicker picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      id = R.id.saturationbar;
      SaturationBar saturationBar = ViewBindings.findChildViewById(rootView, id);
      if (saturationBar == null) {
        break missingId;
      }

      id = R.id.valuebar;
      ValueBar valueBar = ViewBindings.findChildViewById(rootView, id);
      if (valueBar == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws ClassCastException here.
      return new ColorPickerLayoutBinding((LinearLayout) rootView, opacityBar, picker,
          saturationBar, valueBar);
    }
    // Builds the message from the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
