/*
 * Holds typed references to the views of the activity_logo layout, whose root is a ScrollView.
 * Either inflate overload creates the layout and passes its root to bind. bind looks up each
 * required child by ID in a fixed order and wraps four included sections in their own binding
 * classes. It builds the instance only once every lookup succeeds. A binding is immutable after
 * construction, and its public fields are how callers reach the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

import com.profre.android.screenrecorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class ActivityLogoBinding {
  private final ScrollView rootView;

  public final ImageButton btnChooseImage;

  public final LinearLayout btnShowLogo;

  public final SwitchCompat btnSwitchShowLogo;

  public final LockPositionBinding lockPositionLayout;

  public final CircleImageView logoImage;

  public final OpacitySettingBinding opacityLayout;

  public final ResizeSettingBinding resizeLayout;

  public final ShowBorderBinding showBorderLayout;

  private ActivityLogoBinding(ScrollView rootView, ImageButton btnChooseImage,
      LinearLayout btnShowLogo, SwitchCompat btnSwitchShowLogo,
      LockPositionBinding lockPositionLayout, CircleImageView logoImage,
      OpacitySettingBinding opacityLayout, ResizeSettingBinding resizeLayout,
      ShowBorderBinding showBorderLayout) {
    this.rootView = rootView;
    this.btnChooseImage = btnChooseImage;
    this.btnShowLogo = btnShowLogo;
    this.btnSwitchShowLogo = btnSwitchShowLogo;
    this.lockPositionLayout = lockPositionLayout;
    this.logoImage = logoImage;
    this.opacityLayout = opacityLayout;
    this.resizeLayout = resizeLayout;
    this.showBorderLayout = showBorderLayout;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ActivityLogoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLogoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout parameters; attaching is done by
    // hand below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLogoBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, with id still
    // holding the ID that was not found; for example, a missing logoImage leaves id equal to
    // R.id.logoImage.
    missingId: {
      id = R.id.btnChooseImage;
      ImageButton btnChooseImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseImage == null) {
        break missingId;
      }

      id = R.id.btnShowLogo;
      LinearLayout btnShowLogo = ViewBindings.findChildViewById(rootView, id);
      if (btnShowLogo == null) {
        break missingId;
      }

      id = R.id.btnSwitchShowLogo;
      SwitchCompat btnSwitchShowLogo = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchShowLogo == null) {
        break missingId;
      }

      id = R.id.lockPositionLayout;
      View lockPositionLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockPositionLayout == null) {
        break missingId;
      }
      // The included section is found as a plain View and then handed to its own binding's bind,
      // so its inner views are resolved before the lookups that follow.
      LockPositionBinding binding_lockPositionLayout = LockPositionBinding.bind(lockPositionLayout);

      id = R.id.logoImage;
      CircleImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.opacityLayout;
      View opacityLayout = ViewBindings.findChildViewById(rootView, id);
      if (opacityLayout == null) {
        break missingId;
      }
      OpacitySettingBinding binding_opacityLayout = OpacitySettingBinding.bind(opacityLayout);

      id = R.id.resizeLayout;
      View resizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (resizeLayout == null) {
        break missingId;
      }
      ResizeSettingBinding binding_resizeLayout = ResizeSettingBinding.bind(resizeLayout);

      id = R.id.showBorderLayout;
      View showBorderLayout = ViewBindings.findChildViewById(rootView, id);
      if (showBorderLayout == null) {
        break missingId;
      }
      ShowBorderBinding binding_showBorderLayout = ShowBorderBinding.bind(showBorderLayout);

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new ActivityLogoBinding((ScrollView) rootView, btnChooseImage, btnShowLogo,
          btnSwitchShowLogo, binding_lockPositionLayout, logoImage, binding_opacityLayout,
          binding_resizeLayout, binding_showBorderLayout);
    }
    // Reached only after a break; getResourceName turns the ID into its package:id/name form for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
