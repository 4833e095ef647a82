/*
 * Holds typed references to the four views of the activity_trim_video layout, rooted at a
 * LinearLayout: a play icon, the player view, a range slider and the wrapper around the player.
 * inflate creates the layout and passes its root to bind, which resolves the IDs in order and
 * fails on the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.slider.RangeSlider;
import com.profre.android.screenrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityTrimVideoBinding {
  private final LinearLayout rootView;

  public final TextView iconPlay;

  public final PlayerView playerView;

  public final RangeSlider rangeSeekBar;

  public final FrameLayout wrapperPlayerViewLayout;

  private ActivityTrimVideoBinding(LinearLayout rootView, TextView iconPlay,
      PlayerView playerView, RangeSlider rangeSeekBar,
      FrameLayout wrapperPlayerViewLayout) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.playerView = playerView;
    this.rangeSeekBar = rangeSeekBar;
    this.wrapperPlayerViewLayout = wrapperPlayerViewLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityTrimVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTrimVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added with addView only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_trim_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTrimVideoBinding bind(View rootView) {
    int id;
    // Breaking out leaves id set to the lookup that failed, so later views are not searched for.
    missingId: {
      id = R.id.iconPlay;
      TextView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rangeSeekBar;
      RangeSlider rangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekBar == null) {
        break missingId;
      }

      id = R.id.wrapperPlayerViewLayout;
      FrameLayout wrapperPlayerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (wrapperPlayerViewLayout == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or the cast throws ClassCastException.
      return new ActivityTrimVideoBinding((LinearLayout) rootView, iconPlay, playerView,
          rangeSeekBar, wrapperPlayerViewLayout);
    }
    // Turns the missing ID into its full resource name for the error message, such as the package
    // followed by :id/playerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
