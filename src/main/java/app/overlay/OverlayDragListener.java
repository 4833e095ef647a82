/*
 * Drag handler for the PaintOverlay menu window. DOWN records the menu and finger start positions.
 * MOVE moves the menu by the finger offset unless the magic button lock is on, and UP or CANCEL
 * store the menu's x and y as the draw position. The menu params are fetched from PaintOverlay's
 * static accessor on each use and must already exist.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import app.media2.SettingsStore;
import kotlin.jvm.internal.Intrinsics;

final class OverlayDragListener implements View.OnTouchListener {
    final PaintOverlay owner;
    private final int touchSlop;
    private int startParamX;
    private int startParamY;
    private float touchStartRawX;
    private float touchStartRawY;

    public OverlayDragListener(PaintOverlay owner) {
        super();
        Intrinsics.checkNotNullParameter(owner, "this$0");
        this.owner = owner;

        // The scaled touch slop is read once from the platform.
        this.touchSlop = ViewConfiguration.get(owner.getContext()).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null || event == null) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                WindowManager.LayoutParams menuParams = PaintOverlay.getMenuParams(this.owner);

                // checkNotNull throws if the menu params are absent, so touches may only arrive
                // after the menu is set up.
                Intrinsics.checkNotNull(menuParams);
                this.startParamX = menuParams.x;
                menuParams = PaintOverlay.getMenuParams(this.owner);
                Intrinsics.checkNotNull(menuParams);
                this.startParamY = menuParams.y;
                this.touchStartRawX = event.getRawX();
                this.touchStartRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The position is saved even when the lock or the slop kept the menu still; the
                // unchanged position is stored then.
                SettingsStore appSettings = this.owner.getAppSettings();
                WindowManager.LayoutParams params = PaintOverlay.getMenuParams(this.owner);

                Intrinsics.checkNotNull(params);
                appSettings.setLastXPositionOfDraw(params.x);
                appSettings = this.owner.getAppSettings();
                params = PaintOverlay.getMenuParams(this.owner);
                Intrinsics.checkNotNull(params);
                appSettings.setLastYPositionOfDraw(params.y);
                break;
            case MotionEvent.ACTION_MOVE:

                // The menu shares the magic button's lock flag.
                if (this.owner.getAppSettings().getLockPositionMagicButton()) {

                    break;
                }
                // The window moves once X or Y has passed the slop. With a slop of 8, dx 20 and
                // dy 3 move it by the full delta; dx 5 and dy 3 leave it in place.
                if (!(Math.abs(event.getRawX() - this.touchStartRawX) > (float) this.touchSlop) && !(Math.abs(event.getRawY() - this.touchStartRawY) > (float) this.touchSlop)) {

                    break;
                }
                menuParams = PaintOverlay.getMenuParams(this.owner);

                Intrinsics.checkNotNull(menuParams);
                // Start plus offset is computed in float and truncated once. A start of 100 with
                // the finger going from 200 to 250.9 gives 150.9, stored as 150.
                menuParams.x = (int) (this.startParamX + event.getRawX() - this.touchStartRawX);
                menuParams = PaintOverlay.getMenuParams(this.owner);
                Intrinsics.checkNotNull(menuParams);
                menuParams.y = (int) (this.startParamY + event.getRawY() - this.touchStartRawY);
                WindowManager windowManager = this.owner.getWindowManager();

                // The menu layout is moved, not the touched view v.
                windowManager.updateViewLayout(PaintOverlay.getMenuLayout(this.owner), PaintOverlay.getMenuParams(this.owner));
        }

        // Every non-null event is consumed.
        return true;
    }
}
