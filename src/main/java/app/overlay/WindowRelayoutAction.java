package app.overlay;

import android.hardware.Camera;
import android.view.WindowManager;

/**
 * Double-tap action for FenvoDorOverlay. It switches between the front and back camera, reopens the camera and re-adds the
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
        // cameraId holds the open camera's hardware index; openCamera reads 0 as front, others as back.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(this.owner.getCameraId(), info);
        this.owner.setCameraId(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0);
        this.owner.releaseCamera();
        this.owner.openCamera();
        WindowManager manager = this.owner.getWindowManager();

        // removeView needs the preview to be attached at that moment. Adding it back applies the
        // owner's current params.
        manager.removeView(this.owner.getPreviewView());
        manager.addView(this.owner.getPreviewView(), this.owner.getLayoutParams());
    }
}
