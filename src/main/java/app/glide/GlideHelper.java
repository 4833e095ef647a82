package app.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Static entry points that return the app's {@link GlideRequests}.
 */
public abstract class GlideHelper {
  /**
   * Throws ClassCastException unless Glide.with returns a GlideRequests instance.
   */
  public static GlideRequests getRequests(Context context) {
    return (GlideRequests) Glide.with(context);
  }

  public static GlideRequests getRequests(Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }
}
