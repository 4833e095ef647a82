/*
 * Wraps an about screen whose root must be a MaterialCardView, and exposes its app-name text and
 * five text buttons as final fields. The static bind method is the only way to build an instance.
 * It looks up each required child by resource id in a fixed order and stops at the first one that
 * is absent, throwing a NullPointerException that names that id. When every child is found, it
 * passes them all to the private constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.profre.android.screenrecorder.R;

public final class AboutAppBinding {
  @NonNull
  public final AppCompatTextView btnChangeLog;

  @NonNull
  public final AppCompatTextView btnMoreApp;

  @NonNull
  public final AppCompatTextView btnProVersion;

  @NonNull
  public final AppCompatTextView btnRateApp;

  @NonNull
  public final AppCompatTextView btnShareApp;

  @NonNull
  public final TextView txtAppName;

  /**
   * Keeps only the six views exposed as public fields; the root, icon and scroll-view arguments
   * are not stored, so callers cannot reach any of them through this object.
   */
  private AboutAppBinding(@NonNull MaterialCardView rootView, @NonNull ImageView appIcon,
      @NonNull AppCompatTextView btnChangeLog, @NonNull AppCompatTextView btnMoreApp,
      @NonNull AppCompatTextView btnProVersion, @NonNull AppCompatTextView btnRateApp,
      @NonNull AppCompatTextView btnShareApp, @NonNull NestedScrollView scrollView,
      @NonNull TextView txtAppName) {
    this.btnChangeLog = btnChangeLog;
    this.btnMoreApp = btnMoreApp;
    this.btnProVersion = btnProVersion;
    this.btnRateApp = btnRateApp;
    this.btnShareApp = btnShareApp;
    this.txtAppName = txtAppName;
  }

  @NonNull
  public static AboutAppBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // tried, so the code after the block reports exactly the first missing view. For example, if
    // the layout has the icon and change-log button but no more-apps button, id is R.id.btnMoreApp
    // when the block exits, and the later ids are never checked.
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.btnChangeLog;
      AppCompatTextView btnChangeLog = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeLog == null) {
        break missingId;
      }

      id = R.id.btnMoreApp;
      AppCompatTextView btnMoreApp = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreApp == null) {
        break missingId;
      }

      id = R.id.btnProVersion;
      AppCompatTextView btnProVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnProVersion == null) {
        break missingId;
      }

      id = R.id.btnRateApp;
      AppCompatTextView btnRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.btnShareApp;
      AppCompatTextView btnShareApp = ViewBindings.findChildViewById(rootView, id);
      if (btnShareApp == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txtAppName;
      TextView txtAppName = ViewBindings.findChildViewById(rootView, id);
      if (txtAppName == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a MaterialCardView; any other view type
      // fails here with a ClassCastException even when every child was found.
      return new AboutAppBinding((MaterialCardView) rootView, appIcon, btnChangeLog, btnMoreApp,
          btnProVersion, btnRateApp, btnShareApp, scrollView, txtAppName);
    }
    // Reached only through a break, so id is the missing one; getResourceName turns it into the
    // full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
