/*
 * Stateless helpers used through one shared instance. They convert dp to pixels with the system
 * display density, format millisecond durations as clock strings, fade a view to a percentage
 * opacity, and broadcast the system request to close dialogs.
 */
package app.media2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class AppUtils {
  public static final AppUtils INSTANCE = new AppUtils();

  public final void closeSystemDialogs(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
  }

  public final float dpToPx(float dp) {
    // Uses the system-wide density rather than a context's, so 16 dp at density 2.0 gives 32 px.
    return dp * Resources.getSystem().getDisplayMetrics().density;
  }

  public final String formatDuration(long millis) {
    Object[] args = new Object[3];
    // Fractions of a second are dropped, and hours are not capped. For example, 3,723,000 ms gives
    // 3723 s, which splits into 1 h, 2 min and 3 s, printing "01:02:03".
    long totalSeconds = millis / 1000;
    long hours = totalSeconds / 60 / 60;
    args[0] = Long.valueOf(hours);
    long hourSeconds = hours * 3600;
    long minutes = (totalSeconds - hourSeconds) / 60;
    args[1] = Long.valueOf(minutes);
    args[2] = Long.valueOf(totalSeconds - 60 * minutes - hourSeconds);
    String format = String.format(Locale.getDefault(), "%02d:%02d:%02d", Arrays.copyOf(args, 3));
    Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
    return format;
  }

  public final void setViewAlpha(View view, float percent) {
    Intrinsics.checkNotNullParameter(view, "view");
    // Percent 0 to 100 maps to alpha 0 to 1, so 50 becomes 0.5, animated from the current alpha.
    view.animate().alpha(percent * 0.01f).start();
  }

  public final String formatMinutesSeconds(long millis) {
    Object[] args = new Object[2];
    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
    // Minutes are not wrapped into hours, so 3,723,000 ms gives 62 minutes and 3 seconds, printing
    // "62:03".
    args[0] = Long.valueOf(timeUnit.toMinutes(millis));
    args[1] = Long.valueOf(timeUnit.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(timeUnit.toMinutes(millis)));
    String format = String.format(Locale.getDefault(), "%02d:%02d", Arrays.copyOf(args, 2));
    Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
    return format;
  }

  private AppUtils() {
  }
}
