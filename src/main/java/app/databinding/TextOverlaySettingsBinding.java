/*
 * Wraps the text-overlay settings screen rooted at a ScrollView. It holds a banner preview, rows
 * for adding text and choosing colors and size, a show-banner switch, two plain color-preview
 * views, labels for the current text and size, and nested lock-position and border sections. bind
 * resolves each id in a fixed order and hands each nested section to its own bind once its
 * container is found. The first missing id triggers a NullPointerException naming it, while errors
 * from a nested bind escape directly.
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

public final class TextOverlaySettingsBinding {
  @NonNull
  public final TextView bannerTextPreview;

  @NonNull
  public final LinearLayout btnAddText;

  @NonNull
  public final LinearLayout btnShowBannerText;

  @NonNull
  public final SwitchCompat btnSwitchShowBannerText;

  @NonNull
  public final LinearLayout btnTextBackgroundColor;

  @NonNull
  public final LinearLayout btnTextColor;

  @NonNull
  public final LinearLayout btnTextSize;

  /**
   * Built over the lockPositionLayout container, so its switch lookup is confined to that
   * container.
   */
  @NonNull
  public final LockPositionBinding lockPosition;

  /**
   * Built over the showBorderLayout container in the same way.
   */
  @NonNull
  public final ShowBorderBinding showBorder;

  /**
   * Declared as a plain View, so only View methods such as setBackgroundColor are available
   * without a cast.
   */
  @NonNull
  public final View textBackgroundColorPreview;

  /**
   * Also a plain View; the counterpart preview for the text color.
   */
  @NonNull
  public final View textColorPreview;

  @NonNull
  public final TextView txtCurrentText;

  @NonNull
  public final TextView txtCurrentTextSize;

  /**
   * All thirteen views and sub-bindings are stored; only the ScrollView root is not.
   */
  private TextOverlaySettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView bannerTextPreview, @NonNull LinearLayout btnAddText,
      @NonNull LinearLayout btnShowBannerText, @NonNull SwitchCompat btnSwitchShowBannerText,
      @NonNull LinearLayout btnTextBackgroundColor, @NonNull LinearLayout btnTextColor,
      @NonNull LinearLayout btnTextSize, @NonNull LockPositionBinding lockPosition,
      @NonNull ShowBorderBinding showBorder, @NonNull View textBackgroundColorPreview,
      @NonNull View textColorPreview, @NonNull TextView txtCurrentText,
      @NonNull TextView txtCurrentTextSize) {
    this.bannerTextPreview = bannerTextPreview;
    this.btnAddText = btnAddText;
    this.btnShowBannerText = btnShowBannerText;
    this.btnSwitchShowBannerText = btnSwitchShowBannerText;
    this.btnTextBackgroundColor = btnTextBackgroundColor;
    this.btnTextColor = btnTextColor;
    this.btnTextSize = btnTextSize;
    this.lockPosition = lockPosition;
    this.showBorder = showBorder;
    this.textBackgroundColorPreview = textBackgroundColorPreview;
    this.textColorPreview = textColorPreview;
    this.txtCurrentText = txtCurrentText;
    this.txtCurrentTextSize = txtCurrentTextSize;
  }

  @NonNull
  public static TextOverlaySettingsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that lookup, so exactly one missing view is
    // reported: the earliest in this order.
    missingId: {
      id = R.id.bannerTextPreview;
      TextView bannerTextPreview = ViewBindings.findChildViewById(rootView, id);
      if (bannerTextPreview == null) {
        break missingId;
      }

      id = R.id.btnAddText;
      LinearLayout btnAddText = ViewBindings.findChildViewById(rootView, id);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.btnShowBannerText;
      LinearLayout btnShowBannerText = ViewBindings.findChildViewById(rootView, id);
      if (btnShowBannerText == null) {
        break missingId;
      }

      id = R.id.btnSwitchShowBannerText;
      SwitchCompat btnSwitchShowBannerText = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchShowBannerText == null) {
        break missingId;
      }

      id = R.id.btnTextBackgroundColor;
      LinearLayout btnTextBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (btnTextBackgroundColor == null) {
        break missingId;
      }

      id = R.id.btnTextColor;
      LinearLayout btnTextColor = ViewBindings.findChildViewById(rootView, id);
      if (btnTextColor == null) {
        break missingId;
      }

      id = R.id.btnTextSize;
      LinearLayout btnTextSize = ViewBindings.findChildViewById(rootView, id);
      if (btnTextSize == null) {
        break missingId;
      }

      id = R.id.lockPositionLayout;
      View lockPositionLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockPositionLayout == null) {
        break missingId;
      }
      // Runs before the border section and the preview views are checked, so a missing lock switch
      // makes this call throw naming btnSwitchLockPosition even if later ids are also absent.
      LockPositionBinding lockPosition = LockPositionBinding.bind(lockPositionLayout);

      id = R.id.showBorderLayout;
      View showBorderLayout = ViewBindings.findChildViewById(rootView, id);
      if (showBorderLayout == null) {
        break missingId;
      }
      // ShowBorderBinding.bind searches only inside showBorderLayout and reports its own missing
      // ids.
      ShowBorderBinding showBorder = ShowBorderBinding.bind(showBorderLayout);

      // Looked up as a plain View, so any widget type carrying this id is accepted.
      id = R.id.textBackgroundColorPreview;
      View textBackgroundColorPreview = ViewBindings.findChildViewById(rootView, id);
      if (textBackgroundColorPreview == null) {
        break missingId;
      }

      id = R.id.textColorPreview;
      View textColorPreview = ViewBindings.findChildViewById(rootView, id);
      if (textColorPreview == null) {
        break missingId;
      }

      id = R.id.txtCurrentText;
      TextView txtCurrentText = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentText == null) {
        break missingId;
      }

      id = R.id.txtCurrentTextSize;
      TextView txtCurrentTextSize = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentTextSize == null) {
        break missingId;
      }

      // Requires a ScrollView root; any other root type fails here with ClassCastException.
      return new TextOverlaySettingsBinding((ScrollView) rootView, bannerTextPreview, btnAddText,
          btnShowBannerText, btnSwitchShowBannerText, btnTextBackgroundColor, btnTextColor,
          btnTextSize, lockPosition, showBorder, textBackgroundColorPreview, textColorPreview,
          txtCurrentText, txtCurrentTextSize);
    }
    // getResourceName converts the failed id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
