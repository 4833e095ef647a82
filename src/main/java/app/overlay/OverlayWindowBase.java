/*
 * Base for overlay windows that creates its WindowManager.LayoutParams once in the constructor. It
 * picks the window type by API level and anchors gravity at the top start corner, so x and y
 * offsets count from that corner.
 */
package app.overlay;

import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import kotlin.jvm.internal.Intrinsics;

public abstract class OverlayWindowBase {
    private WindowManager.LayoutParams layoutParams;

    protected final WindowManager.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    protected final void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(layoutParams, "<set-?>");
        // The setter replaces the shared params object. Code holding the old one will not see
        // later changes.
        this.layoutParams = layoutParams;
    }

    public OverlayWindowBase() {
        super();
        // application overlay window from Android O on, priority phone window before
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;

        this.layoutParams = new WindowManager.LayoutParams(-2, -2, type, 262152, -3);
        // START rather than LEFT makes x count from the right edge in right-to-left layouts.
        this.layoutParams.gravity = Gravity.START | Gravity.TOP;
    }
}
