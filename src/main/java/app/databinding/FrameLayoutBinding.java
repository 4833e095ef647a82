/*
 * Wraps a view that must be a FrameLayout, with no child lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Objects;

public final class FrameLayoutBinding {
  public final FrameLayout rootView;

  private FrameLayoutBinding(FrameLayout frameLayout, FrameLayout rootView) {
    this.rootView = rootView;
  }

  public static FrameLayoutBinding bind(View rootView) {
    // A null root fails here with a NullPointerException naming rootView, before the cast.
    Objects.requireNonNull(rootView, "rootView");
    FrameLayout frameLayout = (FrameLayout) rootView;

    return new FrameLayoutBinding(frameLayout, frameLayout);
  }
}
