package app.recording;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.view.Display;
import android.view.OrientationEventListener;

import n7.s_2;

import z7.i_2;

/**
 * Rebuilds capture whenever the display rotation changes, so the captured width and height follow
 * the screen.
 */
final class RotationListener extends OrientationEventListener {
    final ScreenshotController controller;

    public RotationListener(ScreenshotController this$0, Context context) {
        super(context);
        i_2.d(this$0, "this$0");
        i_2.d(context, "context");
        this.controller = this$0;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Serialises rebuilds so two orientation events can't release and recreate the display at
        // the same time.
        synchronized (this) {
            Display display = ScreenshotController.getDisplay(controller);
            i_2.b(display);
            int rotation = display.getRotation();
            // Rebuild the capture surface when the display rotation changes
            if (rotation != ScreenshotController.getRotation(controller)) {
                // The rotation is stored before the rebuild, so a failed rebuild is not retried on
                // later sensor events; it waits for the next rotation change.
                ScreenshotController.setRotation(controller, rotation);
                try {
                    if (ScreenshotController.getVirtualDisplay(controller) != null) {
                        VirtualDisplay virtualDisplay = ScreenshotController.getVirtualDisplay(controller);
                        i_2.b(virtualDisplay);
                        virtualDisplay.release();
                    }
                    if (ScreenshotController.getImageReader(controller) != null) {
                        ImageReader imageReader = ScreenshotController.getImageReader(controller);
                        i_2.b(imageReader);
                        imageReader.setOnImageAvailableListener(null, null);
                    }
                    // createVirtualDisplay re-reads the real metrics, so width and height swap for
                    // the new orientation.
                    ScreenshotController.restartCapture(controller);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            s_2 unit = s_2.a;
        }
    }
}
