/*
 * Computes a default recording resolution as a "long:short" string from the real size of the
 * default display, with both sides even. It runs as a no-argument function over the settings'
 * context. On any exception it logs the error and falls back to "1280:720".
 */
package app.media2;

import android.util.DisplayMetrics;

import app.logging.Logger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VideoResolutionProvider extends Lambda<String> implements Function0<String> {
  final SettingsStore appSettings;

  @Override
  public final String invoke() {
    try {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      ContextExtensionsKt.getDefaultDisplay(this.appSettings.getContext()).getRealMetrics(displayMetrics);
      // Screens smaller than 720x1280 in either orientation keep their own size. For example,
      // 481x800 becomes 482x800 and returns "800:482".
      if ((displayMetrics.widthPixels < 720 && displayMetrics.heightPixels < 1280) || (displayMetrics.widthPixels < 1280 && displayMetrics.heightPixels < 720)) {
        // Small screens keep their own size, rounded up to even dimensions
        int width = displayMetrics.widthPixels;
        if (width % 2 != 0) {
          width++;
          displayMetrics.widthPixels = width;
        }
        int height = displayMetrics.heightPixels;
        if (height % 2 != 0) {
          height++;
          displayMetrics.heightPixels = height;
        }
        int evenWidth = displayMetrics.widthPixels;
        int evenHeight = displayMetrics.heightPixels;
        return evenWidth > evenHeight ? evenWidth + ":" + evenHeight : evenHeight + ":" + evenWidth;
      }
      // Larger screens are scaled so the short side becomes 720
      int height = displayMetrics.heightPixels;
      int width = displayMetrics.widthPixels;
      float smallestDisplayMetric = 720f;
      // The short side is fixed at 720 and the long side is scaled by the aspect ratio, truncated,
      // then bumped to even. For example, 1080x1920 gives a ratio of 0.5625, a long side of 1280,
      // and "1280:720".
      float longSide = smallestDisplayMetric / (height < width ? (float) height / width : (float) width / height);
      int evenLongSide = (int) longSide;
      if (evenLongSide % 2 != 0) {
        evenLongSide++;
      }
      return evenLongSide + ":720";
    } catch (Exception e) {
      Logger.INSTANCE.log(e, "Error get the video resolution default -> ");
      return "1280:720";
    }
  }

  VideoResolutionProvider(SettingsStore settingsStore) {
    super(0);
    this.appSettings = settingsStore;
  }
}
