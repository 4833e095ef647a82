/*
 * Maps gestures on the MagicButtonOverlay button to recording actions. Single tap, double tap,
 * long press and left or right swipes each read a configured action code from settings and pass it
 * to dispatchAction. That method toggles pause, stops, requests drawing or takes a screenshot. The
 * first three go out as broadcasts, and the pause toggle also flips the owner's paused flag.
 */
package app.overlay;

import android.content.Intent;
import android.view.MotionEvent;
import app.recording.ScreenshotController;
import app.ui.SwipeGestureListener;
import com.drareren.screenrecorder.customview.SwipeDirection;
import kotlin.jvm.internal.Intrinsics;

final class RecorderGestureListener extends SwipeGestureListener {
    final MagicButtonOverlay owner;

    public RecorderGestureListener(MagicButtonOverlay owner) {
        super();

        Intrinsics.checkNotNullParameter(owner, "this$0");
        this.owner = owner;
    }

    /**
     * Codes 0 to 3 are handled. Any other code, such as 4, does nothing.
     */
    private void dispatchAction(int action) {
        switch (action) {
            case 0:
                this.togglePauseResume();
                break;
            case 1:
                this.broadcastStop();
                break;
            case 2:
                this.broadcastDrawPaint();
                break;
            case 3:

                // A new controller is built for each screenshot request, using the overlay's
                // context.
                ScreenshotController screenshotController = new ScreenshotController(this.owner.getContext());

                screenshotController.start(null);
                break;
        }
    }

    private void broadcastDrawPaint() {
        this.owner.getContext().sendBroadcast(new Intent("ACTION_DRAW_PAINT_RECORDING"));
    }

    private void togglePauseResume() {
        // The owner's flag picks the broadcast and is flipped right after, so two toggles in a row
        // send pause and then resume. RecordingTimerTask reads the same flag to stop counting.
        if (!this.owner.isPaused) {
            this.owner.getContext().sendBroadcast(new Intent("ACTION_PAUSE_RECORDING"));
            this.owner.setPaused(true);
        } else {
            this.owner.getContext().sendBroadcast(new Intent("ACTION_RESUME_RECORDING"));
            this.owner.setPaused(false);
        }
    }

    private void broadcastStop() {
        this.owner.getContext().sendBroadcast(new Intent("ACTION_STOP_RECORDING"));
    }

    @Override
    public boolean onSwipe(SwipeDirection direction) {

        Intrinsics.checkNotNullParameter(direction, "direction");
        // Up and down swipes trigger nothing but are still reported as handled.
        if (direction == SwipeDirection.left || direction == SwipeDirection.right) {
            this.dispatchAction(this.owner.getAppSettings().getGestureSwipe());
        }

        return true;
    }

    public boolean onDown(MotionEvent event) {

        Intrinsics.checkNotNullParameter(event, "e");
        return true;
    }

    public boolean onDoubleTap(MotionEvent event) {

        Intrinsics.checkNotNullParameter(event, "e");
        this.dispatchAction(this.owner.getAppSettings().getGestureDoubleTap());
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {

        Intrinsics.checkNotNullParameter(event, "e");
        this.dispatchAction(this.owner.getAppSettings().getGestureSingleTap());
        return true;
    }

    public void onLongPress(MotionEvent event) {

        Intrinsics.checkNotNullParameter(event, "e");
        this.dispatchAction(this.owner.getAppSettings().getGestureLongPress());
    }
}
