/*
 * Wraps a lock-position row whose root must be a LinearLayout, exposing that root and its single
 * switch. bind casts the root first, then looks up the switch by id inside it and throws a
 * NullPointerException naming the id if the switch is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.profre.android.screenrecorder.R;

public final class LockPositionBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SwitchCompat btnSwitchLockPosition;

  private LockPositionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull SwitchCompat btnSwitchLockPosition) {
    this.root = root;
    this.btnSwitchLockPosition = btnSwitchLockPosition;
  }

  @NonNull
  public static LockPositionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // even when the switch is present.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.btnSwitchLockPosition;
      SwitchCompat btnSwitchLockPosition = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchLockPosition == null) {
        break missingId;
      }

      // The same root object fills both the rootView parameter and the public root field.
      return new LockPositionBinding((LinearLayout) rootView, root, btnSwitchLockPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
