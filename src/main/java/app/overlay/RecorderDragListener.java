/*
 * Drag handler for the MagicButtonOverlay floating button. Each event first goes to the owner's
 * gesture detector. DOWN then records start positions, and MOVE shifts the window past the touch
 * slop unless the lock is on. UP or CANCEL save the position under the simple magic button keys.
 * The lock is checked only on MOVE, so a locked button still writes its position on release.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import app.media2.SettingsStore;
import kotlin.jvm.internal.Intrinsics;

final class RecorderDragListener implements View.OnTouchListener {
    private int startParamX;
    private int startParamY;
    private float touchStartRawX;
    private float touchStartRawY;
    private final int touchSlop;
    final MagicButtonOverlay owner;

    public RecorderDragListener(MagicButtonOverlay owner) {
        super();
        Intrinsics.checkNotNullParameter(owner, "this$0");
        this.owner = owner;

        this.touchSlop = ViewConfiguration.get(owner.getContext()).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null || event == null) {
            return false;
        }
        // The detector runs first for every event, so taps, swipes and long presses work while
        // dragging or locked.
        this.owner.getGestureDetector().onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.startParamX = this.owner.getLayoutParams().x;
                this.startParamY = this.owner.getLayoutParams().y;
                this.touchStartRawX = event.getRawX();
                this.touchStartRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                SettingsStore appSettings = this.owner.getAppSettings();

                // The position is saved on every release, including taps that never moved the
                // window.
                appSettings.setLastSimpleMagicButtonX(this.owner.getLayoutParams().x);
                appSettings.setLastSimpleMagicButtonY(this.owner.getLayoutParams().y);
                break;
            case MotionEvent.ACTION_MOVE:

                if (this.owner.getAppSettings().getLockPositionMagicButton()) {

                    break;
                }
                float dx = event.getRawX() - this.touchStartRawX;
                float dy = event.getRawY() - this.touchStartRawY;
                float touchDistance = (float) Math.hypot(dx, dy);
                // With slop 8, a move of (10, 0) shifts the window 10 px right. A move of (4, 4)
                // is about 5.66 and is ignored.
                if (touchDistance > (float) this.touchSlop) {
                    WindowManager.LayoutParams params = this.owner.getLayoutParams();

                    params.x = this.startParamX + (int) dx;
                    params.y = this.startParamY + (int) dy;
                    WindowManager manager = this.owner.getWindowManager();

                    manager.updateViewLayout(v, this.owner.getLayoutParams());
                }
                break;
        }

        // Every non-null event is consumed.
        return true;
    }
}
