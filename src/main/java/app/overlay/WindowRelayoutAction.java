package app.overlay;

import android.view.WindowManager;

/**
 * Double-tap action for FenvoDorOverlay. It sets the camera id, reopens the camera and re-adds the
 * preview window.
 */
public final class WindowRelayoutAction implements DoubleTapAction {
    final FenvoDorOverlay owner;

    WindowRelayoutAction(FenvoDorOverlay owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAction() {
        FenvoDorOverlay.setCameraId(this.owner, FenvoDorOverlay.getCameraId(this.owner) == 0 ? 0 : 1);
        FenvoDorOverlay.releaseCameraOf(this.owner);
        FenvoDorOverlay.openCameraOf(this.owner);
        WindowManager manager = this.owner.getWindowManager();

        // removeView needs the preview to be attached at that moment. Adding it back applies the
        // owner's current params.
        manager.removeView(FenvoDorOverlay.getPreviewView(this.owner));
        manager.addView(FenvoDorOverlay.getPreviewView(this.owner), this.owner.getLayoutParams());
    }
}
