/*
 * Wraps a camera settings screen rooted at a ScrollView, exposing its option rows, two switches,
 * value labels and three nested sub-bindings for lock position, opacity and border display. bind
 * walks the required ids in a fixed order and fetches plain children directly. Each nested section
 * is first found by its container id and then passed to that section's own bind, which searches
 * only inside the container. The first absent id here ends the walk with a NullPointerException
 * naming it, and a failure inside a nested bind propagates out of this method unchanged.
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

public final class CameraSettingsBinding {
  @NonNull
  public final LinearLayout btnCameraOrientation;

  @NonNull
  public final LinearLayout btnCameraSize;

  @NonNull
  public final LinearLayout btnChooseCamera;

  @NonNull
  public final LinearLayout btnRatio;

  @NonNull
  public final LinearLayout btnShowCamera;

  @NonNull
  public final SwitchCompat btnSwitchShowCamera;

  @NonNull
  public final SwitchCompat btnSwitchShowCamera2API;

  @NonNull
  public final LinearLayout btnTemplateType;

  @NonNull
  public final LinearLayout btnUseCamera2API;

  /**
   * Built from the view with id lockPositionLayout, so the switch it holds is looked up only
   * within that container, not across the whole screen.
   */
  @NonNull
  public final LockPositionBinding lockPosition;

  /**
   * Sub-binding over the view with id opacityLayout; its slider and labels are searched only
   * inside that container.
   */
  @NonNull
  public final OpacitySettingBinding opacity;

  /**
   * Sub-binding over the view with id showBorderLayout, built the same way as the other nested
   * sections.
   */
  @NonNull
  public final ShowBorderBinding showBorder;

  @NonNull
  public final TextView txtCamera;

  @NonNull
  public final TextView txtCameraOrientation;

  @NonNull
  public final TextView txtCameraSize;

  @NonNull
  public final TextView txtRatio;

  @NonNull
  public final TextView txtTemplateType;

  /**
   * Copies each argument into the matching field; the ScrollView root itself is not stored.
   */
  private CameraSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout btnCameraOrientation, @NonNull LinearLayout btnCameraSize,
      @NonNull LinearLayout btnChooseCamera, @NonNull LinearLayout btnRatio,
      @NonNull LinearLayout btnShowCamera, @NonNull SwitchCompat btnSwitchShowCamera,
      @NonNull SwitchCompat btnSwitchShowCamera2API, @NonNull LinearLayout btnTemplateType,
      @NonNull LinearLayout btnUseCamera2API, @NonNull LockPositionBinding lockPosition,
      @NonNull OpacitySettingBinding opacity, @NonNull ShowBorderBinding showBorder,
      @NonNull TextView txtCamera, @NonNull TextView txtCameraOrientation,
      @NonNull TextView txtCameraSize, @NonNull TextView txtRatio, @NonNull TextView txtTemplateType) {
    this.btnCameraOrientation = btnCameraOrientation;
    this.btnCameraSize = btnCameraSize;
    this.btnChooseCamera = btnChooseCamera;
    this.btnRatio = btnRatio;
    this.btnShowCamera = btnShowCamera;
    this.btnSwitchShowCamera = btnSwitchShowCamera;
    this.btnSwitchShowCamera2API = btnSwitchShowCamera2API;
    this.btnTemplateType = btnTemplateType;
    this.btnUseCamera2API = btnUseCamera2API;
    this.lockPosition = lockPosition;
    this.opacity = opacity;
    this.showBorder = showBorder;
    this.txtCamera = txtCamera;
    this.txtCameraOrientation = txtCameraOrientation;
    this.txtCameraSize = txtCameraSize;
    this.txtRatio = txtRatio;
    this.txtTemplateType = txtTemplateType;
  }

  @NonNull
  public static CameraSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block leaves id set to the lookup that failed, so only the first
    // missing view is reported and the remaining lookups never run.
    missingId: {
      id = R.id.btnCameraOrientation;
      LinearLayout btnCameraOrientation = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraOrientation == null) {
        break missingId;
      }

      id = R.id.btnCameraSize;
      LinearLayout btnCameraSize = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraSize == null) {
        break missingId;
      }

      id = R.id.btnChooseCamera;
      LinearLayout btnChooseCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseCamera == null) {
        break missingId;
      }

      id = R.id.btnRatio;
      LinearLayout btnRatio = ViewBindings.findChildViewById(rootView, id);
      if (btnRatio == null) {
        break missingId;
      }

      id = R.id.btnShowCamera;
      LinearLayout btnShowCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnShowCamera == null) {
        break missingId;
      }

      id = R.id.btnSwitchShowCamera;
      SwitchCompat btnSwitchShowCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchShowCamera == null) {
        break missingId;
      }

      id = R.id.btnSwitchShowCamera2API;
      SwitchCompat btnSwitchShowCamera2API = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchShowCamera2API == null) {
        break missingId;
      }

      id = R.id.btnTemplateType;
      LinearLayout btnTemplateType = ViewBindings.findChildViewById(rootView, id);
      if (btnTemplateType == null) {
        break missingId;
      }

      id = R.id.btnUseCamera2API;
      LinearLayout btnUseCamera2API = ViewBindings.findChildViewById(rootView, id);
      if (btnUseCamera2API == null) {
        break missingId;
      }

      id = R.id.lockPositionLayout;
      View lockPositionLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockPositionLayout == null) {
        break missingId;
      }
      // The nested bind runs immediately, before the later text views are checked, and throws on
      // its own if its switch is absent. For example, if both the lock switch and txtCamera are
      // missing, the exception names btnSwitchLockPosition, not txtCamera, because this call comes
      // first.
      LockPositionBinding lockPosition = LockPositionBinding.bind(lockPositionLayout);

      id = R.id.opacityLayout;
      View opacityLayout = ViewBindings.findChildViewById(rootView, id);
      if (opacityLayout == null) {
        break missingId;
      }
      // If the opacity container exists but lacks its slider or labels, OpacitySettingBinding.bind
      // throws with its own missing id instead of breaking out here.
      OpacitySettingBinding opacity = OpacitySettingBinding.bind(opacityLayout);

      id = R.id.showBorderLayout;
      View showBorderLayout = ViewBindings.findChildViewById(rootView, id);
      if (showBorderLayout == null) {
        break missingId;
      }
      ShowBorderBinding showBorder = ShowBorderBinding.bind(showBorderLayout);

      id = R.id.txtCamera;
      TextView txtCamera = ViewBindings.findChildViewById(rootView, id);
      if (txtCamera == null) {
        break missingId;
      }

      id = R.id.txtCameraOrientation;
      TextView txtCameraOrientation = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraOrientation == null) {
        break missingId;
      }

      id = R.id.txtCameraSize;
      TextView txtCameraSize = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraSize == null) {
        break missingId;
      }

      id = R.id.txtRatio;
      TextView txtRatio = ViewBindings.findChildViewById(rootView, id);
      if (txtRatio == null) {
        break missingId;
      }

      id = R.id.txtTemplateType;
      TextView txtTemplateType = ViewBindings.findChildViewById(rootView, id);
      if (txtTemplateType == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other root type fails this cast with a
      // ClassCastException after all lookups have succeeded.
      return new CameraSettingsBinding((ScrollView) rootView, btnCameraOrientation, btnCameraSize,
          btnChooseCamera, btnRatio, btnShowCamera, btnSwitchShowCamera, btnSwitchShowCamera2API,
          btnTemplateType, btnUseCamera2API, lockPosition, opacity, showBorder, txtCamera,
          txtCameraOrientation, txtCameraSize, txtRatio, txtTemplateType);
    }
    // Only a break reaches here, so id names the missing view; getResourceName expands it to the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
