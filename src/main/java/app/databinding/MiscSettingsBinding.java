/*
 * Wraps a miscellaneous settings screen rooted at a ScrollView, pairing three clickable rows with
 * three switches for the screen-off, notification and shake options. bind looks up all six ids
 * under the root in a fixed order and builds the binding when every one is present. Otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.profre.android.screenrecorder.R;

public final class MiscSettingsBinding {
  @NonNull
  public final LinearLayout btnScreenOff;

  @NonNull
  public final LinearLayout btnShowNotification;

  @NonNull
  public final LinearLayout btnStopByShake;

  @NonNull
  public final SwitchCompat btnSwitchShowNotification;

  @NonNull
  public final SwitchCompat btnSwitchStopByShake;

  @NonNull
  public final SwitchCompat btnSwitchWhenScreenOff;

  /**
   * Stores each row and switch as given; the ScrollView root is accepted but not kept.
   */
  private MiscSettingsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout btnScreenOff,
      @NonNull LinearLayout btnShowNotification, @NonNull LinearLayout btnStopByShake,
      @NonNull SwitchCompat btnSwitchShowNotification,
      @NonNull SwitchCompat btnSwitchStopByShake,
      @NonNull SwitchCompat btnSwitchWhenScreenOff) {
    this.btnScreenOff = btnScreenOff;
    this.btnShowNotification = btnShowNotification;
    this.btnStopByShake = btnStopByShake;
    this.btnSwitchShowNotification = btnSwitchShowNotification;
    this.btnSwitchStopByShake = btnSwitchStopByShake;
    this.btnSwitchWhenScreenOff = btnSwitchWhenScreenOff;
  }

  @NonNull
  public static MiscSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Rows are checked before switches, so if both btnStopByShake and btnSwitchShowNotification
    // are missing, the break happens at btnStopByShake and the message names it.
    missingId: {
      id = R.id.btnScreenOff;
      LinearLayout btnScreenOff = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenOff == null) {
        break missingId;
      }

      id = R.id.btnShowNotification;
      LinearLayout btnShowNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnShowNotification == null) {
        break missingId;
      }

      id = R.id.btnStopByShake;
      LinearLayout btnStopByShake = ViewBindings.findChildViewById(rootView, id);
      if (btnStopByShake == null) {
        break missingId;
      }

      id = R.id.btnSwitchShowNotification;
      SwitchCompat btnSwitchShowNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchShowNotification == null) {
        break missingId;
      }

      id = R.id.btnSwitchStopByShake;
      SwitchCompat btnSwitchStopByShake = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchStopByShake == null) {
        break missingId;
      }

      id = R.id.btnSwitchWhenScreenOff;
      SwitchCompat btnSwitchWhenScreenOff = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchWhenScreenOff == null) {
        break missingId;
      }

      // Casting to ScrollView enforces the root type; any other root throws ClassCastException at
      // this point.
      return new MiscSettingsBinding((ScrollView) rootView, btnScreenOff, btnShowNotification,
          btnStopByShake, btnSwitchShowNotification, btnSwitchStopByShake,
          btnSwitchWhenScreenOff);
    }
    // id still holds the failed lookup from the break, which getResourceName converts into a
    // readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
