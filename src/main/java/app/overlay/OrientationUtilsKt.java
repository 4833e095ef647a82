/*
 * Reports whether the context's current resource configuration is landscape. Portrait, square or
 * undefined orientations all return false.
 */
package app.overlay;

import android.content.Context;
import android.content.res.Configuration;
import kotlin.jvm.internal.Intrinsics;

public abstract class OrientationUtilsKt {
    public static final boolean isLandscape(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
