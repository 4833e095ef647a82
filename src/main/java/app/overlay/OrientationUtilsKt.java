package app.overlay;

import android.content.Context;
import kotlin.jvm.internal.Intrinsics;

public abstract class OrientationUtilsKt {
    /**
     * 2 is ORIENTATION_LANDSCAPE. Portrait, square and undefined orientations all return false.
     */
    public static final boolean isLandscape(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return context.getResources().getConfiguration().orientation == 2;
    }
}
