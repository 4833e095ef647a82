/*
 * Wraps a settings screen rooted at a ScrollView that holds two toggle rows, each with its own
 * switch, plus nested lock-position and opacity sections. bind fetches the rows and switches
 * directly, finds each nested section by its container id and delegates to that section's bind,
 * then checks a current-text label last. The first missing id ends the process with a
 * NullPointerException naming it, while the nested binds throw their own errors.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.profre.android.screenrecorder.R;

public final class MagicButtonSettingsBinding {
  @NonNull
  public final LinearLayout btnMagicButtonSettings;

  @NonNull
  public final LinearLayout btnSimpleMagicButtonSettings;

  @NonNull
  public final SwitchCompat btnSwitchMagicButtonSettings;

  @NonNull
  public final SwitchCompat btnSwitchSimpleMagicButtonSettings;

  @NonNull
  public final LockPositionBinding lockPosition;

  @NonNull
  public final OpacitySettingBinding opacity;

  /**
   * Keeps the four row and switch views and the two sub-bindings; the root and the txtCurrentText
   * argument are not stored, so the label found by bind cannot be reached from this object.
   */
  private MagicButtonSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout btnMagicButtonSettings,
      @NonNull LinearLayout btnSimpleMagicButtonSettings,
      @NonNull SwitchCompat btnSwitchMagicButtonSettings,
      @NonNull SwitchCompat btnSwitchSimpleMagicButtonSettings,
      @NonNull LockPositionBinding lockPosition, @NonNull OpacitySettingBinding opacity,
      @NonNull TextView txtCurrentText) {
    this.btnMagicButtonSettings = btnMagicButtonSettings;
    this.btnSimpleMagicButtonSettings = btnSimpleMagicButtonSettings;
    this.btnSwitchMagicButtonSettings = btnSwitchMagicButtonSettings;
    this.btnSwitchSimpleMagicButtonSettings = btnSwitchSimpleMagicButtonSettings;
    this.lockPosition = lockPosition;
    this.opacity = opacity;
  }

  @NonNull
  public static MagicButtonSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the lookup that failed, so the message after the block names that
    // view and no later lookup runs.
    missingId: {
      id = R.id.btnMagicButtonSettings;
      LinearLayout btnMagicButtonSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnMagicButtonSettings == null) {
        break missingId;
      }

      id = R.id.btnSimpleMagicButtonSettings;
      LinearLayout btnSimpleMagicButtonSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSimpleMagicButtonSettings == null) {
        break missingId;
      }

      id = R.id.btnSwitchMagicButtonSettings;
      SwitchCompat btnSwitchMagicButtonSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchMagicButtonSettings == null) {
        break missingId;
      }

      id = R.id.btnSwitchSimpleMagicButtonSettings;
      SwitchCompat btnSwitchSimpleMagicButtonSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchSimpleMagicButtonSettings == null) {
        break missingId;
      }

      id = R.id.lockPositionLayout;
      View lockPositionLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockPositionLayout == null) {
        break missingId;
      }
      // Runs before the opacity and label checks, so if the lock container lacks its switch,
      // LockPositionBinding.bind throws naming btnSwitchLockPosition even when later views are
      // also missing.
      LockPositionBinding lockPosition = LockPositionBinding.bind(lockPositionLayout);

      id = R.id.opacityLayout;
      View opacityLayout = ViewBindings.findChildViewById(rootView, id);
      if (opacityLayout == null) {
        break missingId;
      }
      OpacitySettingBinding opacity = OpacitySettingBinding.bind(opacityLayout);

      // Checked last, so a layout without this label still fails to bind, but only after both
      // nested bindings have been built.
      id = R.id.txtCurrentText;
      TextView txtCurrentText = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentText == null) {
        break missingId;
      }

      return new MagicButtonSettingsBinding((ScrollView) rootView, btnMagicButtonSettings,
          btnSimpleMagicButtonSettings, btnSwitchMagicButtonSettings,
          btnSwitchSimpleMagicButtonSettings, lockPosition, opacity, txtCurrentText);
    }
    // getResourceName expands the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
