/*
 * Adapts a GestureDetector double tap to a DoubleTapAction callback and returns true, so the
 * detector treats the tap as handled.
 */
package app.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DoubleTapAction action;

    DoubleTapGestureListener(DoubleTapAction action) {
        super();
        this.action = action;
    }

    public boolean onDoubleTap(MotionEvent event) {

        this.action.onAction();
        return true;
    }
}
