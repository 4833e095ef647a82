/*
 * Generic drag handler for one floating overlay window, such as a logo, banner text or camera
 * preview. It holds that window's manager, layout params and view, plus an OverlayExtension tag
 * that picks which lock flag applies and where the position is saved. DOWN records start
 * positions, MOVE moves the window past the touch slop, and UP or CANCEL persist the position. An
 * optional double-tap action receives events through a GestureDetector, and the protected
 * accessors let subclasses reuse the drag state.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import app.media2.SettingsStore;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class FloatingTouchListener implements View.OnTouchListener {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final FrameLayout view;
    /**
     * Selects the lock flag and the saved-position keys. OTHER has neither.
     */
    private final OverlayExtension floatingExtension;
    private final SettingsStore appSettings;
    /**
     * May be null. Then no gesture detector is built, and a locked window stops consuming touches.
     */
    private final DoubleTapAction doubleTapAction;

    /**
     * Stays null unless a double-tap action was given. Both uses guard against the null case.
     */
    private GestureDetector gestureDetector;

    protected final GestureDetector getGestureDetector() {
        return this.gestureDetector;
    }

    protected final void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Window x and y at ACTION_DOWN. MOVE adds the finger offset to these.
     */
    private int startParamX;
    protected final int getStartParamX() {
        return this.startParamX;
    }

    protected final void setStartParamX(int startParamX) {
        this.startParamX = startParamX;
    }

    protected final int getStartParamY() {
        return this.startParamY;
    }

    protected final void setStartParamY(int startParamY) {
        this.startParamY = startParamY;
    }

    private int startParamY;
    public WindowManager.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }


    /**
     * Raw screen coordinates of the finger at ACTION_DOWN.
     */
    private float touchStartRawX;
    protected final float getTouchStartRawX() {
        return this.touchStartRawX;
    }

    protected final void setTouchStartRawX(float touchStartRawX) {
        this.touchStartRawX = touchStartRawX;
    }

    protected final float getTouchStartRawY() {
        return this.touchStartRawY;
    }

    protected final void setTouchStartRawY(float touchStartRawY) {
        this.touchStartRawY = touchStartRawY;
    }

    private float touchStartRawY;
    private final int touchSlop;
    protected final int getTouchSlop() {
        return this.touchSlop;
    }

    public final FrameLayout getView() {
        return this.view;
    }

    public SettingsStore getAppSettings() {
        return this.appSettings;
    }

    public WindowManager getWindowManager() {
        return this.windowManager;
    }

    public FloatingTouchListener(WindowManager windowManager, WindowManager.LayoutParams params, FrameLayout view, OverlayExtension floatingExtension, SettingsStore appSettings, DoubleTapAction doubleTapAction) {

        super();
        this.windowManager = windowManager;
        this.layoutParams = params;
        this.view = view;
        this.floatingExtension = floatingExtension;
        this.appSettings = appSettings;
        this.doubleTapAction = doubleTapAction;
        if (this.doubleTapAction != null) {

            this.gestureDetector = new GestureDetector(this.getView().getContext(), new DoubleTapGestureListener(doubleTapAction));
        }

        // Both the detector and the slop take their context from the view, so the view must be
        // non-null.
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    // Kotlin default arguments: bit 8 defaults the extension to OTHER, bit 0x20 the double tap action to null
    public FloatingTouchListener(WindowManager windowManager, WindowManager.LayoutParams params, FrameLayout view, OverlayExtension floatingExtension, SettingsStore appSettings, DoubleTapAction doubleTapAction, int mask, DefaultConstructorMarker marker) {
        // A mask of 0x28 sets both bits, giving OTHER and no double-tap action. A mask of 0 passes
        // both arguments through.
        this(windowManager, params, view, (mask & 8) != 0 ? OverlayExtension.OTHER : floatingExtension, appSettings, (mask & 0x20) != 0 ? null : doubleTapAction);
    }

    /**
     * The setting is read on each call, so toggling a lock takes effect on the next touch.
     * FENVODOR uses the camera lock, and OTHER is never locked.
     */
    protected final boolean isPositionLocked() {

        switch (this.floatingExtension) {
            case LOGO:
                return this.getAppSettings().getLockPositionLogo();
            case BANNER_TEXT:
                return this.getAppSettings().getLockPositionBannerText();
            case FENVODOR:
                return this.getAppSettings().getLockPositionCamera();
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null || event == null) {
            return false;
        }
        // A locked window with a double-tap action still consumes every event so that double taps
        // register. Without an action it returns false and leaves the touch unhandled.
        if (this.isPositionLocked()) {
            if (this.doubleTapAction != null) {
                this.gestureDetector.onTouchEvent(event);
                return true;
            }

            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                this.startParamX = this.getLayoutParams().x;
                this.startParamY = this.getLayoutParams().y;
                this.touchStartRawX = event.getRawX();
                this.touchStartRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                float dx = event.getRawX() - this.touchStartRawX;
                float dy = event.getRawY() - this.touchStartRawY;
                float touchDistance = (float) Math.hypot(dx, dy);
                // With slop 8, dx 6 and dy 6 give a distance of about 8.49 and move the window by
                // (6, 6). dx 5 and dy 5 give about 7.07 and do nothing.
                if (touchDistance > (float) this.touchSlop) {
                    WindowManager.LayoutParams params = this.getLayoutParams();

                    // The cast truncates toward zero, so dx -3.7 adds -3.
                    params.x = this.startParamX + (int) dx;
                    params.y = this.startParamY + (int) dy;
                    WindowManager manager = this.getWindowManager();

                    manager.updateViewLayout(this.view, this.getLayoutParams());
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP (1) and ACTION_CANCEL (3) both save the position, even if the window
                // never moved. FENVODOR and OTHER positions are not saved here.
                switch (this.floatingExtension) {
                    case LOGO: {
                        SettingsStore settings = this.getAppSettings();
                        settings.setLastXPositionOfLogo(this.getLayoutParams().x);
                        settings.setLastYPositionOfLogo(this.getLayoutParams().y);
                        break;
                    }
                    case BANNER_TEXT: {
                        SettingsStore settings = this.getAppSettings();
                        settings.setLastXPositionOfBanner(this.getLayoutParams().x);
                        settings.setLastYPositionOfBanner(this.getLayoutParams().y);
                        break;
                    }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // The detector sees every action after the position logic, including DOWN, which it needs
        // to recognise a double tap.
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }

        // An unlocked window consumes each event, so the drag keeps receiving MOVE and UP.
        return true;
    }
}
