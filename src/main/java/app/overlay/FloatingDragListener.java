/*
 * Drag handler for the MagicButtonOverlay2 floating window. Every event first goes to the owner's
 * gesture detector, and the handler stops there when the position lock is on. Otherwise, DOWN
 * records the window and finger start positions, and MOVE shifts the window by the finger offset
 * once it passes the touch slop. UP or CANCEL store the final x and y in settings, and a touch
 * outside the window collapses the controls to the configured opacity.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import app.media2.SettingsStore;

public final class FloatingDragListener implements View.OnTouchListener {
    private int startParamX;
    private int startParamY;
    private float touchStartRawX;
    private float touchStartRawY;
    private final int touchSlop;
    final MagicButtonOverlay2 owner;

    FloatingDragListener(MagicButtonOverlay2 owner) {
        super();
        this.owner = owner;

        // The platform's scaled touch slop is read once and sets how far a finger may wander
        // before the touch counts as a drag.
        this.touchSlop = ViewConfiguration.get(owner.getContext()).getScaledTouchSlop();
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (v == null || event == null) {
            return false;
        }
        // The gesture detector runs before the lock check, so taps still work on a locked button.
        this.owner.getGestureDetector().onTouchEvent(event);
        if (this.owner.getAppSettings().getLockPositionMagicButton()) {

            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                this.startParamX = this.owner.getLayoutParams().x;
                this.startParamY = this.owner.getLayoutParams().y;
                this.touchStartRawX = event.getRawX();
                this.touchStartRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                float dx = event.getRawX() - this.touchStartRawX;
                float dy = event.getRawY() - this.touchStartRawY;
                float touchDistance = (float) Math.hypot(dx, dy);
                // The offset is measured from the DOWN point, not the last MOVE. With a start x of
                // 100, dx 37.6, dy 0 and slop 8, the distance is 37.6 and x becomes 137. With a
                // distance of 5, the window stays put.
                if (touchDistance > (float) this.touchSlop) {
                    WindowManager.LayoutParams params = owner.getLayoutParams();

                    params.x = this.startParamX + (int) dx;
                    params.y = this.startParamY + (int) dy;
                    WindowManager manager = owner.getWindowManager();

                    manager.updateViewLayout(v, this.owner.getLayoutParams());
                }

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // The position is saved on every release, including taps that never moved the
                // window.
                SettingsStore appSettings = owner.getAppSettings();

                appSettings.setLastXPositionOfMagicButton(this.owner.getLayoutParams().x);
                appSettings.setLastYPositionOfMagicButton(this.owner.getLayoutParams().y);
                return true;
            case MotionEvent.ACTION_OUTSIDE:

                this.owner.showHideControlLayout(true, this.owner.getAppSettings().getMagicButtonOpacity());
                return true;
            default:
                return true;
        }

        return true;
    }
}
